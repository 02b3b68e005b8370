/*
 * Maps the slot position text to constants, ignoring case, and gives null for unknown text.
 */
package com.selvelor.advertising.http.response.enums;

public enum Position {
	BOTTOM("bottom"),
	TOP("top"),
	/**
	 * NONE matches the empty string, so a missing position key, which optString reads as "",
	 * becomes NONE rather than null.
	 */
	NONE(""),
	CENTER("center"),
	LEFT("left"),
	RIGHT("right");
	
	private final String position;

	Position(String position){
		this.position = position;
	}

	public static Position fromString(String str){
		Position[] positions = Position.values();
		if (str != null){
			for (Position position : positions){
				if (str.equalsIgnoreCase(position.position)){
					return position;
				}
			}
		}
		
		return null;
	}

	public String toString(){
		return position;
	}
}
