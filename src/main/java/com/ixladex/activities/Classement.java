/*
 * Shows the standings of the league named by the classementACharger config, read from a remote
 * feed or, offline, from a stored copy. The background task turns the matching league's rows into
 * Classement models, and onPostExecute inflates one row view per team into a LinearLayout. The row
 * of the configured team gets a highlighted background with white text.
 */
package com.ixladex.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixladex.BaseSocializeActivity;
import com.ixladex.R;
import com.ixladex.json.JSONParser;
import com.ixladex.models.Equipe;
import com.ixladex.utils.SauvegarderDonnees;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Classement extends BaseSocializeActivity{
	
	private static final String CACHE_CLASSEMENT = "CACHE_CLASSEMENT";
	
	private LinearLayout classementTable;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classement, true, getEntityKey(), getEntityName());
		
		classementTable = (LinearLayout) findViewById(R.id.classement);
		((TextView) findViewById(R.id.ligue)).setText(getConfig(R.string.classementACharger));
		loadClassement();
	}

	private void loadClassement(){
		if(getConnexion()){
    		new MiseAJourClassement(false).execute();
    	}else {
    		new MiseAJourClassement(true).execute();
	    	Toast.makeText(this, getString(R.string.pasDeConnexion), Toast.LENGTH_SHORT).show();
    	}
	}
	
	private class MiseAJourClassement extends AsyncTask<Void, Void, ArrayList<com.ixladex.models.Classement>>{
		
		private boolean cache;
    	
    	MiseAJourClassement (boolean c){
    		cache = c;
    	}
    	
		@Override
		protected ArrayList<com.ixladex.models.Classement> doInBackground(Void... params) {
			
			// One try covers the whole parse, so a JSONException at any point returns the rows
			// built so far.
			JSONObject json;
			ArrayList<com.ixladex.models.Classement> donneesClassement = new ArrayList<com.ixladex.models.Classement>();	
			String fichierCache;
			
			try {
				json = null;
				if (cache) {
					fichierCache = (String)SauvegarderDonnees.readObjectFromFile(Classement.this, CACHE_CLASSEMENT);
					if (fichierCache != null) {
						json = new JSONObject(fichierCache);
					}
				}else {
					JSONParser jParser = new JSONParser();
					json = jParser.getJSONFromUrl(getConfig(R.string.fluxClassements));
					// Only a successful fetch replaces the stored copy.
					if (json != null) {
						SauvegarderDonnees.writeObjectToFile(Classement.this, json.toString(), CACHE_CLASSEMENT);
					}
				}
				
				if(json != null){
					JSONArray classementJSON = json.getJSONArray("classements");

					for(int i = 0; i < classementJSON.length(); i++){
						JSONObject c = classementJSON.getJSONObject(i);
						JSONArray classementListe = c.getJSONArray("classement");

						// Only the league whose "nom" equals the configured string is read, and
						// every other league is skipped.
						if(c.getString("nom").equals(getResources().getString(R.string.classementACharger))){
							for(int y = 0; y < classementListe.length(); y++){
								JSONObject ligne = classementListe.getJSONObject(y);

								donneesClassement.add(
									new com.ixladex.models.Classement(ligne.getString("classement"), 
																	  new Equipe(Integer.parseInt(ligne.getString("id_equipe")), ligne.getString("equipe"), null, 35), 
																	  ligne.getString("points"),ligne.getString("gagnes"),ligne.getString("nuls"),
																	  ligne.getString("perdus"),ligne.getString("joues"),ligne.getString("bp"),
																	  ligne.getString("bc"),    ligne.getString("ga")
											       					 )
								);
							}
						}
					}
				}
			} catch(JSONException e){}
				
	        return(donneesClassement);
		}
		
		@Override
		protected void onPostExecute(ArrayList<com.ixladex.models.Classement> classement) {
			// An empty list covers both a failed load and a league name that matched nothing.
			if(classement.size() > 0){
				for(com.ixladex.models.Classement c: classement){
					View v = View.inflate(getBaseContext(), R.layout.classement_ligne, null);
					((TextView)v.findViewById(R.id.position)).setText(c.getPosition());
					((TextView)v.findViewById(R.id.equipe)).setText(c.getEquipe().getNom());
					((TextView)v.findViewById(R.id.points)).setText(c.getPoints());
					((TextView)v.findViewById(R.id.joues)).setText(c.getJoues());
					((TextView)v.findViewById(R.id.perdus)).setText(c.getPerdus());
					((TextView)v.findViewById(R.id.gagnes)).setText(c.getGagnes());
					((TextView)v.findViewById(R.id.nuls)).setText(c.getNuls());
					
					// Only direct TextView children of the row are recoloured, so text nested
					// deeper keeps its colour.
					if(c.getEquipe().getNom().equals(getConfig(R.string.equipeNom))){
						LinearLayout layoutEquipe = (LinearLayout)v.findViewById(R.id.ligne);
						layoutEquipe.setBackgroundResource(R.drawable.degrade_primaire);
						
						for (int i = 0; i < layoutEquipe.getChildCount(); i++) {
		                    if (layoutEquipe.getChildAt(i) instanceof TextView) {
		                    	TextView childView = (TextView) layoutEquipe.getChildAt(i);
		                        childView.setTextColor(getResources().getColor(R.color.blanc));
		                    }
		                }
					}
					
					// Logos load through the activity's shared image loader.
					getImageLoader().DisplayImage(c.getEquipe().getLogo(), (ImageView)v.findViewById(R.id.logo));					
					// Rows are appended in feed order, so the table is ordered as the feed lists
					// it.
					classementTable.addView(v);
				}
			}else {
				getLoading().setNoConnexionMessage(getString(R.string.impossibleChargementFlux));
			}
			getLoading().finirLoading();
		}
	}
	
	@Override
    protected String getEntityKey() {
        return "classement"+getConfig(R.string.equipeNom);
    }

	@Override
    protected String getEntityName() {
        return "Classement "+getConfig(R.string.equipeNom);
    }
}
