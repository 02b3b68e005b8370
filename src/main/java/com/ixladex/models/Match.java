/*
 * A serializable football match between a home team and an away team. Scores are kept as display
 * strings, and the list of actions starts empty and can be changed through getActions.
 */
package com.ixladex.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Match de football, contient deux equipes
 *
 */
public class Match implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * A counter shared by all instances. Each constructor call takes its current value as the id
	 * and then increments it, so ids follow creation order from 0 within one process.
	 */
	private static int compte = 0;
	private int id;
	private String competition;
	private Equipe domicile;
	private String score_domicile;
	private Equipe exterieur;
	private String score_exterieur;
	private String date;
	private ArrayList<Action> actions;
	
	public Match(String competition, Equipe dom, Equipe ext, String dat, Integer scodo, Integer scoex)
	{
		id = compte;
		compte++;
		
		this.competition = competition;
		domicile = dom;
		// A null score becomes an empty string, so getScore shows " / " for an unplayed match and
		// "2 / 1" for scores 2 and 1.
		score_domicile = (scodo == null) ? "":Integer.toString(scodo);
		exterieur = ext;
		score_exterieur = (scoex == null) ? "":Integer.toString(scoex);
		date = dat;
		actions = new ArrayList<Action>();
	}
	
	public int getId()
	{
		return id;
	}
	public String getCompetition()
	{
		return competition;
	}
	public Equipe getDomicile()
	{
		return domicile;
	}
	public Equipe getExterieur()
	{
		return exterieur;
	}
	public String getDate()
	{
		return date;
	}
	public String getScore_domicile()
	{
		return score_domicile;
	}
	public String getScore_exterieur()
	{
		return score_exterieur;
	}
	public String getScore()
	{
		return score_domicile + " / " + score_exterieur;
	}
	public ArrayList<Action> getActions()
	{
		return actions;
	}
}
