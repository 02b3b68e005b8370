/*
 * Maps the asset type text to constants, ignoring case, and gives null when unknown.
 * RequestHttpTask compares the toString text lexically.
 */
package com.selvelor.advertising.http.response.enums;

public enum Type {
	INTERSTITIAL("interstitial"),
	STANDARD("standard"),
	EXPAND("expand");
	
	private final String type;

	Type(String type){
		this.type = type;
	}

	public static Type fromString(String str){
		Type[] types = Type.values();
		if (str != null){
			for (Type type : types){
				if (str.equalsIgnoreCase(type.type)){
					return type;
				}
			}
		}
		
		return null;
	}
	
	public String toString(){
		return type;
	}
}
