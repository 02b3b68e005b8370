/*
 * Maps the slot's click_redirection text to CTW or CTA, ignoring case. fromString returns null for
 * null or other text, including the empty string a missing key yields.
 */
package com.selvelor.advertising.http.response.enums;

public enum ClickRedirection{
	CTW("ctw"),
	CTA("cta");

	private final String clickRedirection;

	ClickRedirection(String clickRedirection){
		this.clickRedirection = clickRedirection;
	}

	public static ClickRedirection fromString(String str){
		ClickRedirection[] clickRedirections = ClickRedirection.values();
		if (str != null){
			for (ClickRedirection clickRedirection : clickRedirections){
				if (str.equalsIgnoreCase(clickRedirection.clickRedirection)){
					return clickRedirection;
				}
			}
		}

		return null;
	}

	public String toString(){
		return clickRedirection;
	}
}
