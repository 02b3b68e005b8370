/*
 * Static helpers for network state and screen measures. getDimensions reads the display once and
 * keeps the pixel and dp sizes in a shared map. The conversion and density methods read the
 * metrics on every call.
 */
package com.ixladex.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ixladex.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Données utiles
 */
public class Utils {
	
	/**
	 * Filled on the first getDimensions call and then reused for the life of the process, so a
	 * later change in screen size is not reflected.
	 */
	private static Map<String, Double> dimensions = null;
	
	public static boolean connectivite(Activity ctx) {
		ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting already counts as available.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		        Log.d("CONNEXION_STATUS", "ON");
		        return true;
		    } else {
		    	Log.d("CONNEXION_STATUS", "OFF");
		        return false;
		    }
	}
	
	public static Map<String, Double> getDimensions(Context context) {
		if(dimensions == null) {
			dimensions = new HashMap<String, Double>();
			
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			double density = context.getResources().getDisplayMetrics().density;
			// A 1080 px wide screen at density 3.0 gives 360 dp.
			double width = displayMetrics.widthPixels/density;
			double height = displayMetrics.heightPixels/density;
			double widthPx = displayMetrics.widthPixels;
			double heightPx = displayMetrics.heightPixels;
			
			dimensions.put("width", widthPx);
			dimensions.put("height", heightPx);
			dimensions.put("widthDP", width);
			dimensions.put("heightDP", height);
		}
		return dimensions;
	}
	
	/**
	 * 10 dp at density 2.0 give 20 px.
	 */
	public static double conversionDPaPX(Context context, double dp) {
		double density = context.getResources().getDisplayMetrics().density;
		
		return dp*density;
	}
	
	/**
	 * The context must be a BaseActivity, or the cast throws. Density 3.0 reports 480 dpi, which
	 * is 160 × 3.
	 */
	public static int getDensiteY(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((BaseActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.densityDpi;
	}

}
