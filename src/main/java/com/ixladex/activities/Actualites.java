/*
 * Shows a paged news list from a remote feed and falls back to a stored copy when offline. load()
 * starts a MiseAJourDonnees task, whose background step takes feed URLs from manageFlux, fetches
 * or reads each one, and parses its "articles" into Actualite objects. onPostExecute appends those
 * objects to the adapter and advances total. The task and the scroll listener share total, which
 * is the offset of the next page, and loading, which blocks a second fetch while one is running.
 * Reaching the bottom of the list requests another page only while the last page was full and
 * total stays under limiteScroll.
 */
package com.ixladex.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.service.MarketService;
import com.ixladex.BaseActivity;
import com.ixladex.R;
import com.ixladex.adapter.ActualitesAdapter;
import com.ixladex.json.JSONParser;
import com.ixladex.utils.SauvegarderDonnees;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Actualites extends BaseActivity {
	
	/**
	 * Holds the slide-feed articles from the last load that returned any slides; it is assigned
	 * only in onPostExecute.
	 */
	public ArrayList<com.ixladex.models.Actualite> donneesSlide;
	
	private static final String CACHE_SLIDES = "CACHE_SLIDES";
	private static final String CACHE_ACTUALITES = "CACHE_ACTUALITES";
	
    private ActualitesAdapter lv_adapter;
    private boolean loading = false;
    /**
     * Counts the news items loaded so far and is sent as the "from" offset, so it must grow only
     * after a page has arrived.
     */
    private int total = 0;
    
    private ListView lv_news;
    /**
     * limite is the page size. limiteScroll caps scrolling: with 20 and 100, the fifth full page
     * brings total to 100, which fails total < limiteScroll and removes the listener.
     */
    private int limite = 20;
    private int limiteScroll = 100;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actualites);
		// The version check runs only with a connection.
		if (getConnexion()) {
            new MarketService(this).level(1).checkVersion();
        }
        
        lv_news = (ListView) findViewById(R.id.lv_news);
		lv_news.setOnItemClickListener(suiteNewsListener());
        lv_adapter = new ActualitesAdapter(this);
        lv_news.setAdapter(lv_adapter);
        
		load();
	}
	
	/**
	 * The map keys name each feed and also serve as its cache file name. The slide feed is
	 * requested only for the first page: with total 40, only the news URL is built, ending in
	 * "&from=40&limite=20".
	 */
	private Map<String, String> manageFlux(){
		Map<String, String> flux = new HashMap<String, String>();
		
		if (total == 0) {
			flux.put(CACHE_SLIDES, getConfig(R.string.fluxActualitesSlide)+"&id_categorie="+getConfig(R.string.idCategorie));
		}
		flux.put(CACHE_ACTUALITES, getConfig(R.string.fluxActualites)+"?id_categorie="+getConfig(R.string.idCategorie)+"&from="+total+"&limite="+limite);
		return flux;
    }
	
    public void load() {
    	// Offline, the cached first page is read only into an empty list, so it is never appended
    	// twice. The toast shows in both offline cases.
    	if (getConnexion()) {
    		new MiseAJourDonnees(false).execute();
    	}else {
    		if (lv_adapter.getCount() == 0) {
    			new MiseAJourDonnees(true).execute();
    		}
    		Toast.makeText(this, getResources().getString(R.string.pasDeConnexion), Toast.LENGTH_SHORT).show();    		
    	}
    }
    
    public AbsListView.OnScrollListener infiniteScrolling() {
	    return new AbsListView.OnScrollListener() {
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		    
		    }
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		    	// The bottom counts as reached when the visible rows end at the last item, for
		    	// example 10 + 10 == 20.
		    	if (firstVisibleItem + visibleItemCount == totalItemCount) {
		    		// onScroll fires repeatedly while scrolling, so the loading flag keeps it from
		    		// starting overlapping page requests.
		    		if (!loading && getConnexion() && lv_adapter.getCount() != 0) {
		    			load();
		    		}
		    	}
		    }
	    };
	}
    
    /**
     * Resetting total and clearing the adapter make the next load fetch the first page again,
     * slides included.
     */
    private void rafraichir() {
		total = 0;
		lv_adapter.clear();
		getLoading().demarrerLoading();
		load();
	}
    
    private AdapterView.OnItemClickListener suiteNewsListener() {
        return new AdapterView.OnItemClickListener() {
        @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {             
                Intent suite = new Intent(Actualites.this,Actualite.class);
                suite.putExtra("id_news", lv_adapter.getItem(position).getId());
                suite.putExtra("titre", lv_adapter.getItem(position).getTitre());
                startActivity(suite);
            }
        };
    }
    
    private class MiseAJourDonnees extends AsyncTask<Void, Void, Map<String, ArrayList<com.ixladex.models.Actualite>>>{
    	
    	/**
    	 * The size of the news feed from this run only, which onPostExecute uses both to advance
    	 * total and to decide whether another page may exist.
    	 */
    	private int nbItemsLoaded = 0;
    	private boolean cache = false;
    	
    	MiseAJourDonnees (boolean c){
    		this.cache = c;
    	}
    	
    	@Override
        protected void onPreExecute() {
    		// Set before the background step so the scroll listener stops starting tasks. With
    		// total 20, the toast reads "Chargement news 20 à 40".
    		loading = true;
    		if(total > 0){
        		Toast.makeText(Actualites.this, "Chargement news "+total+" à "+(total+limite), Toast.LENGTH_SHORT).show();
        	}
    	}
    	
		@Override
		protected Map<String, ArrayList<com.ixladex.models.Actualite>> doInBackground(Void... values) {
			
			Map<String, ArrayList<com.ixladex.models.Actualite>> donnees = new HashMap<String, ArrayList<com.ixladex.models.Actualite>>();
			
			// Feeds are handled one after another, and each result is stored under its own key,
			// whatever the order of the map.
			for(Map.Entry<String, String> f: manageFlux().entrySet()){
				ArrayList<com.ixladex.models.Actualite> news = recupereNews(f.getKey(), f.getValue());
				donnees.put(f.getKey(), news);
				
				if (f.getKey().equals(CACHE_ACTUALITES)) {
					nbItemsLoaded = news.size();
				}
			}
			
			return donnees;
		}
		
		private ArrayList<com.ixladex.models.Actualite> recupereNews(String nom_flux, String flux){
			JSONObject json = null;
			ArrayList<com.ixladex.models.Actualite> ActualitesLoaded = new ArrayList<com.ixladex.models.Actualite>();	
			String fichierCache;
			
			// In cache mode the stored string is read under the feed key. A missing or unparseable
			// copy leaves json null, which gives an empty list.
			if (this.cache) {
				fichierCache = (String)SauvegarderDonnees.readObjectFromFile(Actualites.this, nom_flux);
				if (fichierCache != null) {
					try {
						json = new JSONObject(fichierCache);
					} catch (JSONException e) {
					}
				}
			}else {
				JSONParser jParser = new JSONParser();
				json = jParser.getJSONFromUrl(flux);
				// Only the first page is cached, so an offline start shows the top of the list
				// rather than a later page. A failed fetch writes nothing, which keeps the
				// cached copy.
				if(total == 0){
					SauvegarderDonnees.writeObjectToFile(Actualites.this, json != null ? json.toString() : null, nom_flux);
				}
			}
	        
	        // A JSONException partway through the array keeps the articles that were already
	        // parsed.
	        if(json != null){
		        try {
		        	JSONArray news = json.getJSONArray("articles");
		        	
		        	for(int i = 0; i < news.length(); i++){
		        		com.ixladex.models.Actualite actualiteJSON = com.ixladex.models.Actualite.addViaJSON(news.getJSONObject(i));
		        		ActualitesLoaded.add(actualiteJSON);
		        		
		        		// Each article also goes into the application-wide map keyed by its id, so
		        		// that other screens can find it.
		        		getBaseApplication().getActualitesList().put(actualiteJSON.getId(), actualiteJSON);
		        	}
	        	} catch (JSONException e) {}
	        }
	        
	        return(ActualitesLoaded);
		}
		
		@Override
		protected void onPostExecute(Map<String, ArrayList<com.ixladex.models.Actualite>> donnees) {
			// recupereNews always returns a list, and manageFlux always adds CACHE_ACTUALITES, so
			// this block runs on every completion, even when the list is empty.
			if(donnees.get(CACHE_ACTUALITES) != null){
				total += nbItemsLoaded;
				
				if(donnees.get(CACHE_SLIDES) != null && donnees.get(CACHE_SLIDES).size() > 0){
					donneesSlide = donnees.get(CACHE_SLIDES);
					// When slides arrived, an empty Actualite is added ahead of the page's news,
					// which puts it at position 0 on a first load.
					lv_adapter.add(new com.ixladex.models.Actualite());
				}
				
				if(donnees.get(CACHE_ACTUALITES).size() > 0){
					for(com.ixladex.models.Actualite actualite: donnees.get(CACHE_ACTUALITES)){
						lv_adapter.add(actualite);
					}
				}
				
				// For example, 20 items with total at 40 keep infinite scrolling on, while a short
				// page of 12 items turns it off.
				if(nbItemsLoaded == limite && total < limiteScroll){
					lv_news.setOnScrollListener(infiniteScrolling());
				}else {
					lv_news.setOnScrollListener(null);
				}
				
				lv_adapter.notifyDataSetChanged();
			}
			
			// Nothing was counted and the list is empty, so the loading view shows the feed error
			// instead.
			if(total == 0 && lv_news.getAdapter().getCount() == 0){
				getLoading().setNoConnexionMessage(getString(R.string.impossibleChargementFlux));
			}
			
			getLoading().finirLoading();
			// Cleared last, so the scroll listener cannot start a new load before this page has
			// been added.
			loading = false;
		}
    }
}
