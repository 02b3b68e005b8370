/*
 * Remplaçant du service social Socialize : les couleurs de la barre et l'ajout d'un défilement.
 */
package com.socialize.ui.actionbar;

public class ActionBarOptions {

	private int fillColor;
	private int accentColor;
	private int backgroundColor;
	private boolean addScrollView = true;

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public int getFillColor() {
		return fillColor;
	}

	public void setAccentColor(int accentColor) {
		this.accentColor = accentColor;
	}

	public int getAccentColor() {
		return accentColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}

	public boolean isAddScrollView() {
		return addScrollView;
	}
}
