/*
 * Shows TV listings in which some rows open a new day. The first row, and any row whose date
 * differs from the row before it, uses a layout with a date header; other rows use a plain layout.
 * getItemViewType picks the kind for each position, and getView inflates the matching layout once
 * and keeps its views in a CacheView. The CacheView fills the text and starts the channel logo
 * load.
 */
package com.ixladex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixladex.BaseActivity;
import com.ixladex.R;
import com.ixladex.models.Programme;

/**
 * Adapter pour la liste des programmes
 *
 */
public class ProgrammesAdapter extends ArrayAdapter<Programme> {
	
	private Context context;
	
	private static final int DATE = 0;
	private static final int NORMAL = 1;
	
	/**
	 * The context must be an Activity, and a BaseActivity for the logo load, because getView and
	 * CacheView cast it.
	 */
	public ProgrammesAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	@Override
	public View getView(int position, View ligne, ViewGroup parent) {
		int type = getItemViewType(position);
		CacheView Cache;
		
		if(ligne == null)
		{
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			if(type == DATE)
				ligne = inflater.inflate(R.layout.programme_date, null);
			else
				ligne = inflater.inflate(R.layout.programme, null);
			
			Cache = new CacheView(ligne, type);
			ligne.setTag(Cache);
		}
		else
			Cache = (CacheView) ligne.getTag();
		
		Cache.remplir(getItem(position));
		return ligne;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int pos) {
		if(pos == 0)
			return DATE;
		return (getItem(pos).getDate().equals(getItem(pos - 1).getDate())) ? NORMAL : DATE;
	}
	
	
	private final class CacheView
	{
		private TextView match;
		private TextView competition;
		private TextView chaineEtHeure;
		private ImageView chaineLogo;
		private TextView date;
		
		private int type;

		/**
		 * The date view is looked up only for DATE rows, so remplir checks the type before setting
		 * it.
		 */
		public CacheView(View ligne, int type) {
			this.type = type;
			
			if(type == DATE)
				date = (TextView) ligne.findViewById(R.id.date);
			competition = (TextView) ligne.findViewById(R.id.competition);
			match = (TextView) ligne.findViewById(R.id.match);
			chaineLogo = (ImageView) ligne.findViewById(R.id.chaineLogo);
			chaineEtHeure = (TextView) ligne.findViewById(R.id.chaineEtHeure);
		}

		public void remplir(Programme programme) {
			if(type == DATE)
				date.setText("Programme du " + programme.getDate());
			match.setText(programme.getMatch());
			competition.setText(programme.getCompetition());
			chaineEtHeure.setText(programme.getChaine() + " - " + programme.getHeure());
			((BaseActivity) context).getImageLoader().DisplayImage(programme.getChaineLogo(), chaineLogo);
			}
	}

}
