/*
 * Lazily creates one interstitial and one banner ad view and keeps them for the whole process. The
 * first getInstance call fixes the context and both codes. Later calls return the same pair and
 * ignore their arguments.
 */
package com.ixladex;

import android.content.Context;

import com.selvelor.advertising.SelvelorAdView;

public class SelveLorPub {

	private SelvelorAdView interstertial;
	private SelvelorAdView banner;
	public static SelveLorPub instance = null;
	
	private SelveLorPub(SelvelorAdView interstertial, SelvelorAdView banner)
	{
		super();
		this.interstertial = interstertial;
		this.banner = banner;
	}
	
	public static SelveLorPub getInstance(Context c, String interstertialCode, String bannerCode)
	{
		if(instance == null)
			instance = new SelveLorPub(new SelvelorAdView(c,interstertialCode), new SelvelorAdView(c, bannerCode));
		return instance;
	}
	public SelvelorAdView getInterstertial() {
		return interstertial;
	}

	
	public SelvelorAdView getBanner() {
		return banner;
	}
	

	
}
