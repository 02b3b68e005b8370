package com.ixladex.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixladex.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Construction de l'actionbar et de ses différentes options
 */
public class ActionBarCustomMenu {
	
	private ViewGroup menu;
	private Context context;
	
	private Map<String, ActionBarCustomItem> buttons = new HashMap<String, ActionBarCustomItem>();

	public ActionBarCustomMenu(Context ctx, ViewGroup view) {
		this.context = ctx;
		this.menu = view;
	}
	
	/**
	 * Ajout d'une option à partir de l'id d'un bouton ($identifiant),
	 * de l'id de l'image de ce bouton ($idImage)
	 */
	public ActionBarCustomItem addMenuOption(String identifiant, int idImage, View.OnClickListener listener) {
		ActionBarCustomItem button;
		// A repeated identifier returns the existing button unchanged; the new image and listener
		// are ignored and no second view is added.
		if(!buttons.containsKey(identifiant)) {
			button = new ActionBarCustomItem(idImage, listener);
			menu.addView(button);
			buttons.put(identifiant, button);
		} else {
			button = buttons.get(identifiant);
		}
		return button;
	}
	
	/**
	 * Inner class so each button is built with the menu's context.
	 */
	public class ActionBarCustomItem extends ImageButton {
		
		public ActionBarCustomItem(int idImage, View.OnClickListener listener) {
			super(context);
			setImageDrawable(context.getResources().getDrawable(idImage));
			// Transparent background leaves only the drawable visible.
			setBackgroundResource(R.color.transparent);
			setOnClickListener(listener);
		}
		
	}

}
