/*
 * Shows a loading overlay whose first child spins and whose second child is a message TextView
 * used when there is no connection. The isLoading flag makes repeated start or finish calls do
 * nothing, and the constructor starts the loading state at once. setNoConnexionMessage swaps the
 * spinner for the message in the same layout.
 */
package com.ixladex.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

/**
 * Données de chargement.
 */
public class Loading {
	
	private ViewGroup loadingLayout;
	
	private boolean isLoading = false;
	
	public Loading(View view, Context ctx) {
		this.loadingLayout = (ViewGroup)view;
		
		demarrerLoading();
	}
	
	public void demarrerLoading() {
		if(!isLoading) {
			isLoading = true;
			
			loadingLayout.setVisibility(View.VISIBLE);
			// Child 0 is expected to be the spinning view; the animation is rebuilt on each start.
			loadingLayout.getChildAt(0).startAnimation(setLoadingAnimation());
		}
	}
	
	public void finirLoading() {
		if(isLoading) {
			isLoading = false;
			
			loadingLayout.setVisibility(View.GONE);
			loadingLayout.getChildAt(0).setAnimation(null);
		}
	}

	public void setLoadingLayout(ViewGroup loadingLayout) {
		this.loadingLayout = loadingLayout;
	}

	public ViewGroup getLoadingLayout() {
		return loadingLayout;
	}
	
	/**
	 * When loading is running the layout is already visible. Clearing the flag here means a later
	 * finirLoading leaves the message shown.
	 */
	public void setNoConnexionMessage() {
		if(!isLoading) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		
		isLoading = false;
		
		loadingLayout.getChildAt(0).setAnimation(null);
		loadingLayout.getChildAt(0).setVisibility(View.GONE);
		loadingLayout.getChildAt(1).setVisibility(View.VISIBLE);
	}
	
	public void setNoConnexionMessage(String message) {
		setNoConnexionMessage();
		((TextView)loadingLayout.getChildAt(1)).setText(message);
	}

	private RotateAnimation setLoadingAnimation() {
		// 3600 degrees is ten turns over 7500 ms, so 0.75 s per turn at constant speed, pivoting
		// on the view's centre.
		RotateAnimation rotate = new RotateAnimation(0, 3600,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		
		rotate.setDuration(7500);
		rotate.setRepeatCount(RotateAnimation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		
		return rotate;
	}

}
