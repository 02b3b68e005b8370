/*
 * A TV listing for a match. It splits one start text into a date part and a time part, and
 * converts the start timestamp from seconds to milliseconds.
 */
package com.ixladex.models;

/**
 * Programme TV d'un match
 */
public class Programme {

	private String date;
	private String match;
	private String competition;
	private String chaine;
	private String chaineLogo;
	private long datetime;
	private String heure;

	public Programme(String match, String competition, String chaine, String chaineLogo, long debut, String debut_complet) {
		this.match = match;
		this.competition = competition;
		this.chaine = chaine;
		this.chaineLogo = chaineLogo;
		// The constructor takes seconds and multiplies by 1000, while setDatetime stores its
		// argument unchanged, so setDatetime must be given milliseconds.
		datetime = debut*1000;
		// Removes every HH:MM match but keeps the surrounding spaces, so "Samedi 20:45" gives
		// "Samedi ". ProgrammesAdapter groups rows by this string.
		date = debut_complet.replaceAll("[0-9]{2}:[0-9]{2}", ""); // On enleve l'heure
		// Assumes the text ends with the five-character time; text shorter than five characters
		// throws StringIndexOutOfBoundsException.
		heure = debut_complet.substring(debut_complet.length() - 5); // On ne garde que l'heure
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	public String getMatch() {
		return match;
	}
	public void setMatch(String match) {
		this.match = match;
	}
	
	public String getCompetition() {
		return competition;
	}
	public void setCompetition(String competition) {
		this.competition = competition;
	}
	
	public String getChaine() {
		return chaine;
	}
	public void setChaine(String chaine) {
		this.chaine = chaine;
	}
	
	public String getChaineLogo() {
		return chaineLogo;
	}
	public void setChaineLogo(String chaineLogo) {
		this.chaineLogo = chaineLogo;
	}
	
	public long getDatetime() {
		return datetime;
	}
	public void setDatetime(long debut) {
		this.datetime = debut;
	}
	
	public String getHeure() {
		return heure;
	}
	public void setHeure(String heure) {
		this.heure = heure;
	}
}
