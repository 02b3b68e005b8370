/*
 * Shows one list row per Match, with the competition, date, score, both team names and their
 * logos. getView inflates the row layout only when no view is being recycled and keeps the row's
 * child views in a CacheCalendrierView stored in the tag, so refilling a row comes down to setText
 * calls and image loads. The context must be an Activity for the inflater and a BaseActivity for
 * its shared image loader.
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
import com.ixladex.models.Match;

public class CalendrierAdapter extends ArrayAdapter<Match> {

	private Context context;
	
    public CalendrierAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is taken from the tag of a recycled view, or created and stored in the tag of
		// a newly inflated one.
		CacheCalendrierView Cache;
		
		if(convertView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.calendrier_match, null);
			Cache = new CacheCalendrierView(convertView);
			convertView.setTag(Cache);
		}
		else {
			Cache = (CacheCalendrierView) convertView.getTag();
		}
		
		Cache.remplir(getItem(position));
		
		return convertView;
	}


	private final class CacheCalendrierView {
	
        private TextView competition;
        private TextView date;
        private TextView score;
        private TextView domicile;
        private ImageView domicile_logo;
        private TextView exterieur;
        private ImageView exterieur_logo;
        
        public CacheCalendrierView(View v) {
        	competition = (TextView) v.findViewById(R.id.competition);
        	date = (TextView) v.findViewById(R.id.date);
        	score = (TextView) v.findViewById(R.id.score);
        	domicile = (TextView) v.findViewById(R.id.domicile);
        	domicile_logo = (ImageView) v.findViewById(R.id.domicile_logo);
        	exterieur = (TextView) v.findViewById(R.id.exterieur);
        	exterieur_logo = (ImageView) v.findViewById(R.id.exterieur_logo);
        }
        
        /**
         * Every field is rewritten, so nothing from the row's previous match remains.
         */
        public void remplir(Match match) {
        	competition.setText(match.getCompetition());
        	date.setText(match.getDate());
        	score.setText(match.getScore());
        	// getDomicile and getExterieur are used without a null check, so every Match needs
        	// both teams set.
        	domicile.setText(match.getDomicile().getNom());
        	exterieur.setText(match.getExterieur().getNom());
        	
        	// A team id of 0 has no logo: the default image replaces that of a recycled row's
        	// previous match.
        	if(match.getDomicile().getId() != 0) {
        		((BaseActivity) context).getImageLoader().DisplayImage(match.getDomicile().getLogo(), domicile_logo);
        	}
        	else {
        		((BaseActivity) context).getImageLoader().DisplayImage(null, domicile_logo);
        	}
        	// The away team follows the same rule, so its id of 0 also clears the logo.
        	if(match.getExterieur().getId() != 0) {
        		((BaseActivity) context).getImageLoader().DisplayImage(match.getExterieur().getLogo(), exterieur_logo);
        	}
        	else {
        		((BaseActivity) context).getImageLoader().DisplayImage(null, exterieur_logo);
        	}
        }	
	}
}
