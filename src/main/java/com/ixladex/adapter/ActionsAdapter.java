/*
 * Builds one row per Action in a match's event list, choosing the layout from the team flag and
 * the icon from the action type. Every call inflates a fresh row, so convertView is not reused and
 * no view holder is kept.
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

import com.ixladex.R;
import com.ixladex.models.Action;

public class ActionsAdapter extends ArrayAdapter<Action> {

	Context context; 

    public ActionsAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
		
		Action action = getItem(position);
		
		// The context must be an Activity for this cast to supply the inflater.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		
		// getEquipe holds a number as text; 1 picks the home layout and any other number picks the
		// away layout.
		if(Integer.parseInt(action.getEquipe()) == 1) {
            convertView = inflater.inflate(R.layout.calendrier_action_domicile, null);
		}
		else {
			convertView = inflater.inflate(R.layout.calendrier_action_exterieur, null);
		}
		
		TextView joueur = (TextView) convertView.findViewById(R.id.joueur);
		joueur.setText(action.getJoueur());
		TextView temps = (TextView) convertView.findViewById(R.id.temps);
		temps.setText(action.getTemps());
		ImageView image = (ImageView) convertView.findViewById(R.id.action);
		// The comparison is exact and case-sensitive: only "Jaune" and "Rouge" get card icons, and
		// any other value, including a differently cased one, gets ic_but.
		if(action.getAction().equals("Jaune"))
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cartonjaune));
		else if(action.getAction().equals("Rouge"))
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cartonrouge));
		else
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_but));
		
		
		return convertView;
	}
}
