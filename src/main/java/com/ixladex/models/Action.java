/*
 * A serializable record of one match event: the minute, the event text, the player and the team,
 * with the minute stored already suffixed.
 */
package com.ixladex.models;

import java.io.Serializable;

/**
 * Action reliee a un match
 *
 */
public class Action implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String joueur;
	private String equipe;
	private String action;
	private String temps;
	
	public Action(String temps, String action, String joueur, String equipe)
	{
		// Appends an apostrophe for display, so "45" is stored and returned as "45'".
		this.temps = temps + "'";
		this.action = action;
		this.joueur = joueur;
		this.equipe = equipe;
	}
	
	public String getTemps()
	{
		return temps;
	}
	
	public String getAction()
	{
		return action;
	}
	
	public String getJoueur()
	{
		return joueur;
	}
	
	public String getEquipe()
	{
		return equipe;
	}
}
