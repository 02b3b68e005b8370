/*
 * Lists videos fetched from a JSON feed and hands a tapped video's address to whatever app handles
 * ACTION_VIEW. onCreate sets the heading from the configured team name, wires a VideosAdapter and
 * runs MiseAJourVideos only when online; offline it only sets a message on the loading view. The
 * task starts the loading view, downloads and parses the feed in the background, and onPostExecute
 * appends the results to the adapter before finishing the loading view. Each address is taken from
 * the src attributes of the HTML snippet in an entry's "code" field.
 */
package com.ixladex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixladex.BaseActivity;
import com.ixladex.R;
import com.ixladex.adapter.VideosAdapter;
import com.ixladex.json.JSONParser;
import com.ixladex.models.Video;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Videos extends BaseActivity {

	private ArrayAdapter<Video> adapter;

    private ListView videos;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.videos);
        
        TextView intitule = (TextView) findViewById(R.id.intitule);
        intitule.setText("Vidéos " + getConfig(R.string.equipeNom));

        videos = (ListView) findViewById(R.id.videos);
        adapter = new VideosAdapter(this);
        videos.setAdapter(adapter);
        videos.setOnItemClickListener(suiteVideo());
        
        loadVideos();
    }

	private void loadVideos() {
    	if(getConnexion()) {
    		new MiseAJourVideos().execute();
    	}
    	else {
    		getLoading().setNoConnexionMessage(getString(R.string.impossibleChargementFlux));
    	}

    }
    
    private AdapterView.OnItemClickListener suiteVideo() {
    	return new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// getCode holds the address extracted by the task, not the raw snippet.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.getItem(pos).getCode())));
			}
    	};
    }
	    
    private class MiseAJourVideos extends AsyncTask<Void, Void, ArrayList<Video>> {
		
		@Override
		protected void onPreExecute() {
			getLoading().demarrerLoading();
		}

		@Override
		protected ArrayList<Video> doInBackground(Void... voids) {
        	JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(getConfig(R.string.fluxVideos));
            ArrayList<Video> listeVideos = new ArrayList<Video>();
            try {
            	if(json != null) {
	            	JSONArray video = json.getJSONArray("videos");
	            	for (int i = 0; i < video.length(); i++) {
	            		JSONObject c = video.getJSONObject(i);
	                
	            		String code = c.getString("code");
	                
	            		// The non-greedy group stops each match at the first closing quote, so a
	            		// snippet with two src attributes yields two Video objects that share
	            		// every other field.
	            		Pattern p = Pattern.compile("src=\"(.+?)\"");
	            		Matcher m = p.matcher(code);
	                
	            		while (m.find()) {
	            			// A "ligue" holding the literal text "null" is shown as "Autres".
	            			listeVideos.add(new Video(Integer.parseInt(c.getString("id")), c.getString("date_l"), c.getString("match"), c.getString("ligue").equals("null") ? "Autres" : c.getString("ligue"), c.getString("image"), m.group(1)));
	            		}
	            	} 
            	}
            	else {
            		return listeVideos;
            	}
            } catch (JSONException e) {
            	// A JSON error ends the loop, and the videos parsed before it are still returned.
            	e.printStackTrace();
            }
            return listeVideos;
		}
			
		@Override
		protected void onPostExecute(ArrayList<Video> donnees) {
			// Videos are appended to whatever the adapter already holds.
			if(donnees.size() > 0)  {
	        	for(int i=0; i < donnees.size(); i++) {
	        		adapter.add(donnees.get(i));
	        	}
	        	adapter.notifyDataSetChanged();
	        }
			getLoading().finirLoading();
		}	
    }
}
