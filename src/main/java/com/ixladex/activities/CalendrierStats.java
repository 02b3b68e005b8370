/*
 * Shows one match's teams, logos, date, score and list of actions, taking the match from the
 * application's shared match map by the "id_match" extra instead of fetching it. When the map has
 * no entry for that id, the loading view shows the no-connection message.
 */
package com.ixladex.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixladex.BaseSocializeActivity;
import com.ixladex.R;
import com.ixladex.adapter.ActionsAdapter;
import com.ixladex.imageloader.ImageLoader;
import com.ixladex.models.Action;
import com.ixladex.models.Match;

import java.util.Map;

public class CalendrierStats extends BaseSocializeActivity {
	
	private ListView lv_actions;
    private ArrayAdapter<Action> lv_adapter;
    /**
     * The key into the application's match map, and part of the entity key.
     */
    private int idMatch;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 0 is used when no id is passed, which is the id of the first match built in the
		// process.
		idMatch = getIntent().getExtras().getInt("id_match", 0);
		
		// Runs after idMatch is set because getEntityKey and getEntityName, passed here, both read
		// it.
		setContentView(R.layout.calendrier_actions, true, getEntityKey(), getEntityName());
        loadMatch();
	}
	
	private void loadMatch(){
		Map<Integer, Match>listeMatch = getBaseApplication().getMatchsList();
		// Without an entry for this id, no view is filled in and the loading view shows the
		// message.
		if(listeMatch.containsKey(idMatch)){
			setUI(listeMatch.get(idMatch));
		}else {
			getLoading().setNoConnexionMessage(getResources().getString(R.string.pasDeConnexion));
		}
	}
	
	private void setUI(Match match){
		ImageLoader il = new ImageLoader(this);
		// Both team logos at their own size.
		il.setWidthScale(0);
		
		il.DisplayImage(match.getDomicile().getLogo(), (ImageView)findViewById(R.id.domicile_logo));
		il.DisplayImage(match.getExterieur().getLogo(), (ImageView)findViewById(R.id.exterieur_logo));
		((TextView) findViewById(R.id.date)).setText(match.getDate());
		((TextView) findViewById(R.id.domicile)).setText(match.getDomicile().getNom());
		((TextView) findViewById(R.id.exterieur)).setText(match.getExterieur().getNom());
		((TextView) findViewById(R.id.score)).setText(match.getScore());
		
		lv_adapter = new ActionsAdapter(this);
		lv_actions = (ListView) findViewById(R.id.lv_actions);
        lv_actions.setAdapter(lv_adapter);

		// The actions are added in the order stored on the match.
		for (int i=0; i<match.getActions().size(); i++){
            lv_adapter.add(match.getActions().get(i));
        }

        lv_adapter.notifyDataSetChanged();
		getLoading().finirLoading();
	}

	@Override
    protected String getEntityKey() {
        return "match"+idMatch;
    }

	@Override
    protected String getEntityName() {
        // Gives "home - away" team names, or an empty string when the match is not in the map.
        return (getBaseApplication().getMatchsList().containsKey(idMatch))?getBaseApplication().getMatchsList().get(idMatch).getDomicile().getNom()+" - "+getBaseApplication().getMatchsList().get(idMatch).getExterieur().getNom():"";
    }
}
