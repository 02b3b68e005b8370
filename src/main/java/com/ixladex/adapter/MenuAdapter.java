/*
 * Binds menu entries to rows that show each entry's tag text, reusing recycled rows through a
 * holder stored in the row's tag. The static getWidestView measures every row an adapter produces
 * and returns the largest width, which MenuListView uses to size the sliding menu.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixladex.BaseActivity;
import com.ixladex.R;

import java.util.ArrayList;

/**
 * Adapter pour la liste du menu fixe
 *
 */
public class MenuAdapter extends ArrayAdapter<BaseActivity.MenuItem> {
	Context context;
	ArrayList<BaseActivity.MenuItem> menuElements;
	
	public MenuAdapter(Context context, ArrayList<BaseActivity.MenuItem> objects) {
		super(context, 0, objects);
		this.context = context;
		menuElements = objects;
	}

	@Override
	public View getView(int position, View ligne, ViewGroup parent) {
		Cache menuHolder;
		
		if(ligne == null)
		{
			ligne = LayoutInflater.from(getContext()).inflate(R.layout.menu_ligne, null);
			menuHolder = new Cache(ligne);
			ligne.setTag(menuHolder);
		}
		else
			menuHolder = (Cache) ligne.getTag();
		
		menuHolder.remplir(getItem(position));
		return(ligne);
	}
	
	
	/**
	 * Holds the row's TextView so that refilling a recycled row skips the view lookup.
	 */
	final class Cache
	{
		private TextView tag;

		Cache(View ligne) {
			tag = (TextView) ligne.findViewById(R.id.tag);
		}
		
		public void remplir(BaseActivity.MenuItem item)
		{
			tag.setText(item.tag);
		}
	}
	
	/**
	 * Passes the previous row back as the recycled view, so one view is refilled and remeasured
	 * per item; the FrameLayout only gives getView a parent. UNSPECIFIED lets each row take its
	 * natural width: widths 120, 180 and 150 give 180, and an empty adapter gives 0.
	 */
	public static int getWidestView(Context c, Adapter adapter) {
	    int maxWidth = 0;
	    View view = null;
	    FrameLayout fakeParent = new FrameLayout(c);

	    int count = adapter.getCount();
	    for (int i = 0; i < count; i++) {
	        view = adapter.getView(i, view, fakeParent);
	        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
	        int width = view.getMeasuredWidth();
	        if (width > maxWidth)
	            maxWidth = width;
	    }
	    return maxWidth;
	}
	
}
