/*
 * A serializable team whose getLogo builds an image address from a size folder and the team id,
 * with the size limited to a fixed set.
 */
package com.ixladex.models;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Equipe d'un match de football
 *
 */
public class Equipe implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private static Integer[] logoTailles = {35, 75, 150};
	
	private int id;
	private String nom;
	private String pays;
	private Integer logoTaille;

	public Equipe(int id, String nom, String pays, Integer logoTaille)
	{
		this.id = id;
		this.nom = nom;
		this.pays = pays;
		this.logoTaille = logoTaille;
	}
	
	
	public int getId()
	{
		return id;
	}
	public String getNom()
	{
		return nom;
	}
	public String getLogo()
	{
		return "http://www.footlogos.example/images/icones/" + getLogoTaille(logoTaille) + "/" + id + ".png";
	}
	/**
	 * Accepts only 35, 75 or 150, compared with equals, so 150 gives "150x150" while null or 100
	 * give "75x75".
	 */
	public static String getLogoTaille(Integer logoTaille) {
		return Arrays.asList(Equipe.logoTailles).contains(logoTaille) ? logoTaille + "x" + logoTaille : "75x75";
	}
	public String getPays()
	{
		return pays;
	}
}
