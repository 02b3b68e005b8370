/*
 * Maps the asset format text to HTML or IMAGE, ignoring case, and gives null for null or unknown
 * text; toString returns the wire text.
 */
package com.selvelor.advertising.http.response.enums;

public enum Format {
	HTML("html"),
	IMAGE("image");
	
	private final String format;

	Format(String format){
		this.format = format;
	}

	public static Format fromString(String str){
		Format[] formats = Format.values();
		if (str != null){
			for (Format format : formats){
				if (str.equalsIgnoreCase(format.format)){
					return format;
				}
			}
		}
		
		return null;
	}

	public String toString(){
		return format;
	}
}
