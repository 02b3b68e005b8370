/*
 * Remplacement de la bibliothèque SlidingMenu, qu'aucun dépôt ne sert : seulement les membres que
 * BaseActivity et MenuListView appellent. Le menu s'ouvre à gauche, le contenu glissant à côté de
 * lui ; le glissement au doigt n'est pas repris.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;

	private FrameLayout derriere;
	private FrameLayout dessus;
	private boolean ouvert = false;
	private float fadeDegree = 0;

	public SlidingMenu(Context context) {
		super(context);
		derriere = new FrameLayout(context);
		derriere.setVisibility(View.GONE);
		dessus = new FrameLayout(context);
		addView(derriere, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(dessus, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Seul le menu de gauche existe.
	 */
	public void setMode(int mode) {
	}

	/**
	 * Le menu ne s'ouvre que par toggle, quel que soit le mode de toucher.
	 */
	public void setTouchModeAbove(int mode) {
	}

	/**
	 * Part dont le contenu s'assombrit quand le menu est ouvert.
	 */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/**
	 * Déplace le contenu de l'activité dans le volet du dessus, le menu restant derrière lui.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored here: the content always moves as with SLIDING_CONTENT. The
		// library can also move the whole window for SLIDING_WINDOW.
		ViewGroup contenu = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contenu.getChildCount() > 0) {
			View vue = contenu.getChildAt(0);
			contenu.removeViewAt(0);
			dessus.addView(vue);
		}
		contenu.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		derriere.removeAllViews();
		derriere.addView(menu);
	}

	public void setBehindWidth(int largeur) {
		derriere.getLayoutParams().width = largeur;
		derriere.requestLayout();
	}

	public void toggle() {
		if (ouvert) {
			showContent();
		} else {
			ouvert = true;
			derriere.setVisibility(View.VISIBLE);
			dessus.setAlpha(1 - fadeDegree);
			requestLayout();
		}
	}

	public void showContent() {
		ouvert = false;
		derriere.setVisibility(View.GONE);
		dessus.setAlpha(1);
		dessus.setTranslationX(0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Le contenu s'écarte de toute la largeur du menu ouvert.
		dessus.setTranslationX(ouvert ? derriere.getWidth() : 0);
	}
}
