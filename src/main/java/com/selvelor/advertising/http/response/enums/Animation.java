/*
 * Maps animation names in the slot JSON to constants. fromString ignores case, so "FADE" gives
 * FADE. It returns null for null or unknown text, including the empty string.
 */
package com.selvelor.advertising.http.response.enums;

public enum Animation{
	FLIP_FROM_LEFT("flipfromleft"),
	FLIP_FROM_RIGHT("flipfromright"),
	FADE("fade"),
	CURLUP("curlup"),
	SLIDEUP("slideup"),
	SLIDEDOWN("slidedown"),
	CURLDOWN("curldown"),
	SLIDELEFT("slideleft"),
	SLIDERIGHT("slideright"),
	NONE("none");

	private final String animation;

	Animation(String animation){
		this.animation = animation;
	}

	public static Animation fromString(String str){
		Animation[] animations = Animation.values();
		if (str != null){
			for (Animation animation : animations){
				if (str.equalsIgnoreCase(animation.animation)){
					return animation;
				}
			}
		}

		return null;
	}

	public String toString(){
		return animation;
	}
}
