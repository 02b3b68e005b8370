/*
 * A full-size list with no dividers and the menu background colour. Whenever its window focus
 * changes, it sets the SlidingMenu's behind width to the widest row of its adapter, so the menu
 * fits its longest entry.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixladex.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Liste du menu fixe
 *
 */
public class MenuListView extends ListView {
	public SlidingMenu menu;
	public Context context;
	public Adapter adapter;
	
	public MenuListView(Context context, SlidingMenu menu, Adapter adapt) {
		super(context);
		this.menu = menu;
		this.context = context;
        this.adapter = adapt;

		this.setBackgroundResource(R.color.menu);
		this.setDivider(null);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		menu.setBehindWidth(MenuAdapter.getWidestView(context, adapter));
    }
}
