/*
 * A serializable row of a league table: a team with its position, points and match counts. Every
 * stat is kept as the string it was given, with no parsing or checks.
 */
package com.ixladex.models;

import java.io.Serializable;

public class Classement implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String position;
	private Equipe equipe;
	private String points;
	private String gagnes;
	private String nuls;
	private String perdus;
	private String joues;
	private String bp;
	private String bc;
	private String ga;
	
	/**
	 * Argument order matters because all arguments except equipe are strings: position, team,
	 * points, gagnes, nuls, perdus, joues, then bp, bc, ga. Swapping two of them still compiles.
	 */
	public Classement(String position, Equipe equipe, String points, String gagnes, String nuls, String perdus,String joues, String bp, String bc, String ga)
	{
		this.position = position;
		this.equipe = equipe;
		this.points = points;
		this.gagnes = gagnes;
		this.nuls = nuls;
		this.perdus = perdus;
		this.joues = joues;
		this.bp = bp;
		this.bc = bc;
		this.ga = ga;
	}
	
	public String getPosition()
	{
		return position;
	}
	
	public Equipe getEquipe()
	{
		return equipe;
	}
	
	public String getPoints()
	{
		return points;
	}

	public String getGagnes()
	{
		return gagnes;
	}

	public String getNuls()
	{
		return nuls;
	}

	public String getJoues()
	{
		return joues;
	}
	
	public String getPerdus()
	{
		return perdus;
	}
	
	public String getBp()
	{
		return bp;
	}
	
	public String getBc()
	{
		return bc;
	}

	public String getGa()
	{
		return ga;
	}
}
