/*
 * A plain holder for one match video, filled once through the constructor and read through
 * getters. VideosAdapter shows its date, match, league and image.
 */
package com.ixladex.models;

/**
 * Vidéo d'un match
 */
public class Video {
	
	private int id;
	private String date;
	private String match;
	private String ligue;
	private String image;
	private String code;
	
	public Video(int id, String date, String match, String ligue, String image, String code) {
		this.id = id;
		this.date = date;
		this.match = match;
		this.ligue = ligue;
		this.image = image;
		this.code = code;
	}
	
	public int getId() {
		return id;
	}
	
	public String getDate() {
		return date;
	}

	public String getMatch() {
		return match;
	}
	
	public String getLigue() {
		return ligue;
	}
	
	public String getImage() {
		return image;
	}
	
	public String getCode() {
		return code;
	}
}
