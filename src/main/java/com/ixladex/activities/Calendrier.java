/*
 * Loads the team's match calendar from a remote feed, or from a stored copy when offline, and
 * sorts the matches into three lists shown as pages of a ViewPager with a title indicator.
 * MiseAJourCalendrier parses the JSON in the background and stores every match in the
 * application's shared match map. onPostExecute builds CalendrierSlideAdapter from the three
 * lists, or shows an error when none were parsed. The entity key and name, both based on the
 * configured team name, are supplied to the base activity.
 */
package com.ixladex.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ixladex.BaseSocializeActivity;
import com.ixladex.R;
import com.ixladex.adapter.CalendrierSlideAdapter;
import com.ixladex.json.JSONParser;
import com.ixladex.models.Action;
import com.ixladex.models.Equipe;
import com.ixladex.models.Match;
import com.ixladex.utils.SauvegarderDonnees;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Calendrier extends BaseSocializeActivity{
	
	/**
	 * These labels are also the keys of the map that is handed to the pager adapter.
	 */
	private static final String INTITULE_TOUS = "Tous";
	private static final String INTITULE_JOUES = "Déjà joués";
	private static final String INTITULE_VENIR = "A venir";
	
	/**
	 * Public cache key, which is also the name of the stored file.
	 */
	public static final String CACHE_CALENDRIER = "CACHE_CALENDRIER";
	
	private ViewPager calendrierPager;
	private TitlePageIndicator calendrierIndicator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendrier, true, getEntityKey(), getEntityName());
		
		this.calendrierPager = (ViewPager) findViewById(R.id.pager);
        this.calendrierIndicator = (TitlePageIndicator)findViewById(R.id.indicator);
        loadCalendrier();
	}	
	
	private void loadCalendrier(){
		if(getConnexion()){
    		new MiseAJourCalendrier(false).execute();
    	}else {
    		new MiseAJourCalendrier(true).execute();
    	}
	}
	
	private class MiseAJourCalendrier extends AsyncTask<Void, Void, Map<String, ArrayList<Match>>>{
		
    	private boolean cache;
    	
    	MiseAJourCalendrier (boolean c){
    		cache = c;
    	}
    	
		@Override
		protected Map<String, ArrayList<Match>> doInBackground(Void... params) {
			
			JSONObject json = null;
			String fichierCache;
			// All three lists exist before any parsing, so the later get calls never return null,
			// even when the feed is empty or fails.
			Map<String, ArrayList<Match>> calendrier = new HashMap<String, ArrayList<Match>>();
			calendrier.put(INTITULE_TOUS, new ArrayList<Match>());
			calendrier.put(INTITULE_JOUES, new ArrayList<Match>());
    		calendrier.put(INTITULE_VENIR, new ArrayList<Match>());
    		
    		if (cache) {
    			fichierCache = (String)SauvegarderDonnees.readObjectFromFile(Calendrier.this, CACHE_CALENDRIER);
				if (fichierCache != null) {
					try {
						json = new JSONObject(fichierCache);
					} catch (JSONException e) {}
				}
	        }else {
	        	JSONParser jParser = new JSONParser();
				json = jParser.getJSONFromUrl(getConfig(R.string.fluxCalendrier));
	        }
	        
	        if(json != null){
		        try {
		        	// Written back whenever json is non-null, including when it was just read from
		        	// the cache.
		        	SauvegarderDonnees.writeObjectToFile(Calendrier.this, json.toString(), CACHE_CALENDRIER);
		        	JSONArray JSONCalendrier = json.getJSONArray("calendrier");

		        	for(int i = 0; i < JSONCalendrier.length(); i++) {
		        		JSONObject c = JSONCalendrier.getJSONObject(i);
		        		
		        		Integer score_domicile;
		        		Integer score_exterieur;
		        		
		        		// Scores are read only for status "FT". Any other status leaves both
		        		// scores null, which marks the match as not yet played.
		        		if(c.getString("statut").equals("FT")){
		        			score_domicile = Integer.parseInt(c.getJSONObject("score").getString("domicile"));
		        		}else {
		        			score_domicile = null;
		        		}
		        		
		        		if(c.getString("statut").equals("FT")){
		        			score_exterieur = Integer.parseInt(c.getJSONObject("score").getString("exterieur"));
		        		}else {
		        			score_exterieur = null;
		        		}
		        		
		        		// Logos at 150x150 here, where the standings show them at 35x35.
		        		Equipe domicile = new Equipe(Integer.parseInt(c.getJSONObject("domicile").getString("id")), c.getJSONObject("domicile").getString("nom"), null, 150);
		        		Equipe exterieur = new Equipe(Integer.parseInt(c.getJSONObject("exterieur").getString("id")), c.getJSONObject("exterieur").getString("nom"), null, 150);
		        		
		        		Match match = new Match(c.getString("competition"), domicile, exterieur, c.getString("date_l"), score_domicile, score_exterieur);
		        		
		        		// A "FT" match goes to "Déjà joués" and any other goes to "A venir", and
		        		// every match is also added to "Tous".
		        		if(score_domicile != null){
		        			calendrier.get(INTITULE_JOUES).add(match);
		        		}else{
		        			calendrier.get(INTITULE_VENIR).add(match);
		        		}
		        		
		        		calendrier.get(INTITULE_TOUS).add(match);
		        		
	                    // Each stats entry is itself an array, read by position into an Action.
	                    JSONArray actions = c.getJSONArray("stats");
	                    for (int ii = 0; ii < actions.length();ii++){
	                    	JSONArray action = actions.getJSONArray(ii);
	                    	// Each stats entry is [action, équipe, minute, joueur].
	                    	match.getActions().add(new Action(action.get(2).toString(), action.get(0).toString(), action.get(3).toString(), action.get(1).toString()));
	                    }
	                    
	                    // Matches are keyed by their id, which the list later passes as id_match
	                    // to CalendrierStats.
	                    getBaseApplication().getMatchsList().put(match.getId(), match);
		        	}
		        } catch (JSONException e) {}
	        }
	        
			// A JSONException stops parsing, but the matches already sorted stay in the lists.
			return calendrier;
		}
		
		@Override
		protected void onPostExecute(Map<String, ArrayList<Match>> calendrier) {
			
			// "Tous" holds every parsed match, so an empty list means nothing loaded.
			if(!calendrier.get(INTITULE_TOUS).isEmpty()){
				CalendrierSlideAdapter adapter = new CalendrierSlideAdapter(getSupportFragmentManager(), calendrier);
	    		calendrierPager.setAdapter(adapter);
	    		calendrierIndicator.setViewPager(calendrierPager);
	    		// Opens on page index 1 rather than the first page.
	    		calendrierIndicator.setCurrentItem(1);
			}else {
				getLoading().setNoConnexionMessage(getString(R.string.impossibleChargementFlux));
			}
			
			getLoading().finirLoading();
		}
	}
	
	@Override
    protected String getEntityKey() {
        // The key combines a fixed prefix with the configured team name.
        return "calendrier"+getConfig(R.string.equipeNom);
    }

	@Override
    protected String getEntityName() {
        return "Calendrier "+getConfig(R.string.equipeNom);
    }
}
