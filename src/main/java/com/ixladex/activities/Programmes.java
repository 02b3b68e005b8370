/*
 * Shows a list of broadcast programme entries read from a JSON feed, or from the copy of that feed
 * saved in a file when there is no connection. onCreate wires a ProgrammesAdapter to the list and
 * calls loadProgramme, which picks the source and starts chargementProgramme. That task parses the
 * entries off the UI thread, and onPostExecute either adds them to the adapter or sets a message
 * on the loading view. Whenever a JSON object was obtained, its text is written back to the cache
 * file, so the offline path reads the last feed loaded. Tapping a row opens a calendar edit screen
 * prefilled from that entry.
 */
package com.ixladex.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixladex.BaseSocializeActivity;
import com.ixladex.R;
import com.ixladex.adapter.ProgrammesAdapter;
import com.ixladex.json.JSONParser;
import com.ixladex.models.Programme;
import com.ixladex.utils.SauvegarderDonnees;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Programmes extends BaseSocializeActivity {

	private ArrayAdapter<Programme> programmesAdapter;
	/**
	 * Key of the file, handled by SauvegarderDonnees, that holds the last feed text; the same key
	 * is used for both reading and writing.
	 */
	private static final String CACHE_PROGRAMMES = "CACHE_PROGRAMMES";

    private ListView programmes;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Passes the entity key and name built at the end of this class to the base class's layout
        // setup.
        setContentView(R.layout.programmes, true, getEntityKey(), getEntityName());
        programmesAdapter = new ProgrammesAdapter(this);
        programmes = (ListView) findViewById(R.id.programmes);
        programmes.setAdapter(programmesAdapter);
        programmes.setOnItemClickListener(ajouterCalendrier());
        
        loadProgramme();
    }
    
    /**
     * With a connection the feed is downloaded; without one the cached copy is loaded and a short
     * toast is shown as well.
     */
    private void loadProgramme() {
    	if(getConnexion()) {
    		new chargementProgramme(false).execute();
    	}
    	else {
    		new chargementProgramme(true).execute();
        	Toast.makeText(this, getString(R.string.pasDeConnexion), Toast.LENGTH_SHORT).show();
    	}
    }
    
    private AdapterView.OnItemClickListener ajouterCalendrier() {
    	return new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The position indexes the adapter, whose rows are in the order onPostExecute
				// added them.
				Programme programme = (Programme) programmes.getAdapter().getItem(pos);
				
	            Intent intent = new Intent(Intent.ACTION_EDIT);
	            intent.setType("vnd.android.cursor.item/event");
	            intent.putExtra("beginTime", programme.getDatetime());
	            intent.putExtra("allDay", false);
	            // The recurrence rule has a single occurrence: the match happens once.
	            intent.putExtra("rrule", "FREQ=DAILY;COUNT=1");
	            // getDatetime is used as a millisecond timestamp, and the event lasts one hour:
	            // 60*60*1000 = 3,600,000 ms is added to the start.
	            intent.putExtra("endTime", programme.getDatetime()+60*60*1000);
	            // The title has the form "match - competition [chaine]", built from the entry's
	            // three fields.
	            intent.putExtra("title", programme.getMatch() + " - " + programme.getCompetition() + " [" + programme.getChaine() + "]");
	            startActivity(intent);
			}
    	};
    }
    
    
	private class chargementProgramme extends AsyncTask<Void, Void, ArrayList<Programme>> {
		
		/**
		 * true reads the cached file; false downloads the configured feed.
		 */
		private boolean cache;
		
		chargementProgramme(boolean cache) {
			this.cache = cache;
		}

		@Override
		protected ArrayList<Programme> doInBackground(Void... params) {
			JSONObject json = null;
			ArrayList<Programme> programmes = new ArrayList<Programme>();
			if(cache) {
				// A missing or unparsable cache leaves json null, and the task then returns an
				// empty list.
				String fichierCache = (String) SauvegarderDonnees.readObjectFromFile(Programmes.this, CACHE_PROGRAMMES);
				if(fichierCache != null) {
					try {
						json = new JSONObject(fichierCache);
					} catch (JSONException e1) {
					}
				}
			}
			else {
				JSONParser jParser = new JSONParser();
				json = jParser.getJSONFromUrl(getConfig(R.string.fluxProgramme));
			}
			if(json != null) {
				try {
					// The cache is written before the "programme" array is read, so a feed without
					// that array is still saved even though it yields no entries.
					SauvegarderDonnees.writeObjectToFile(Programmes.this, json.toString(), CACHE_PROGRAMMES);
		            JSONArray JSONProgramme = json.getJSONArray("programme");
		            for(int i = 0; i < JSONProgramme.length(); i++) {
		            	JSONObject c = JSONProgramme.getJSONObject(i);
		            	Log.d("Programme", c.toString());
		            	long date;
		            	try {
		            		// An entry whose "date" is not a plain number, or that lacks a field, is
		            		// skipped; the entries after it are still read.
		            		date = Long.parseLong(c.getString("date"));
		            		Programme programme = new Programme(c.getString("match"), c.getString("evenement"), c.getString("chaine"), c.getString("logo"), date, c.getString("date_fr"));
		            		programmes.add(programme);
		            	}
		            	catch(NumberFormatException n) {
		            	}
		            	catch(JSONException e) {
		            	}
		            }
		        } 
				catch (JSONException e) {
				}
			}
			// The result is never null; an empty list stands for every failure.
			return programmes;
		}
			
		@Override
		protected void onPostExecute(ArrayList<Programme> programmes) {
			// Rows are appended to whatever the adapter already holds.
			if(programmes.size() > 0) {
				for(Programme p : programmes) {
					programmesAdapter.add(p);
				}
				programmesAdapter.notifyDataSetChanged();
			}
			else {
				// When nothing was loaded, the message depends on the connection state at this
				// moment: the aucunProgramme string when online, impossibleChargementFlux
				// otherwise.
				if(getConnexion()) {
					getLoading().setNoConnexionMessage(getResources().getString(R.string.aucunProgramme));
				}
				else {
					getLoading().setNoConnexionMessage(getString(R.string.impossibleChargementFlux));
				}
			}
			// The loading view is finished on both branches.
			getLoading().finirLoading();
		}	
    }
    @Override
	protected String getEntityKey() {
		// The key and the name differ only by the space before the team name.
		return "Programme" +getConfig(R.string.equipeNom);
	}

	@Override
	protected String getEntityName() {
		return "Programme "+getConfig(R.string.equipeNom);
	}
}
