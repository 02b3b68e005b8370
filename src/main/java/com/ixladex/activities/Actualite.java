/*
 * Shows one news article chosen by the id_news extra, with previous and next buttons in the custom
 * action bar. onCreate lays out the screen with a Socialize header keyed on that id, then loadNews
 * runs MiseAJourUI. Online, the task downloads the article from the news feed. Offline, it only
 * reads the application's article map. onPostExecute fills the views and wires the two buttons,
 * which reopen this activity with a neighbouring id. The provider line opens VoirNews with the
 * article URL.
 */
package com.ixladex.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixladex.BaseSocializeActivity;
import com.ixladex.R;
import com.ixladex.json.JSONParser;
import com.ixladex.utils.ActionBarCustomMenu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category activities
 */
public class Actualite extends BaseSocializeActivity {

	private int idNews;
	private ActionBarCustomMenu.ActionBarCustomItem suivant;
    private ActionBarCustomMenu.ActionBarCustomItem precedent;
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, which is then sent to the feed as id_news=0.
		idNews = getIntent().getIntExtra("id_news", 0);
		// idNews must already be set here, because getEntityKey builds the Socialize key from it.
		setContentView(R.layout.actualite,true,getEntityKey(),getEntityName());

		loadNews();
	}

	private void loadNews() {
		if(getConnexion())
			{
				// The buttons are added only once. Offline they are never created, which is why
				// the task touches them only when cache is false.
				if(precedent == null || suivant == null)
				{
					precedent = getMenuBar().addMenuOption("precedent", R.drawable.actionbar_precedente, null);
					suivant = getMenuBar().addMenuOption("suivant", R.drawable.actionbar_suivante, null);
				}
				new MiseAJourUI(false).execute();
			}
			else
			{
				new MiseAJourUI(true).execute();
			}
	}
	
	private void setUI(com.ixladex.models.Actualite news)
	{
		((TextView)findViewById(R.id.titre)).setText(news.getTitre());
		((TextView)findViewById(R.id.date)).setText(news.getDate());
		((TextView)findViewById(R.id.fournisseur)).setText("Voir la suite sur "+news.getFournisseur());
		((TextView)findViewById(R.id.description)).setText(news.getDescription());
		// Uses the same grande key that doInBackground stores the first image under.
		getImageLoader().DisplayImage(news.getImage("grande"), (ImageView) findViewById(R.id.image));
		String url = news.getUrl();
		Log.d("TESTT",url);
		if(!url.startsWith("http://") && !url.startsWith("https://"))
		{
			url = "http://"+url;
		}
		 ((TextView)findViewById(R.id.fournisseur)).setOnClickListener(chargerUrl(url));
	}
    private View.OnClickListener chargerUrl(final String url)
    {
    	return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Actualite.this,VoirNews.class);
				i.putExtra("url_news", url);
				startActivity(i);
			}
		};
    }
    private View.OnClickListener changerArticle(final int id)
    {
    	return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			        // Reopens this same screen for the neighbouring article. With CLEAR_TOP, an
			        // Actualite already in the stack has the activities above it cleared instead
			        // of a new copy stacking.
			        Intent i = new Intent(Actualite.this, Actualite.class);
			        i.putExtra("id_news", id);
			    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(i);
				
			}
		};
    }
	
	   /**
     * Loads the article from the cache or from the news feed and shows it
     * */
    private class MiseAJourUI extends AsyncTask<Void, Void, com.ixladex.models.Actualite> {
    	/**
    	 * True means the article is read only from the application's map, with no network access
    	 * and no navigation buttons.
    	 */
    	private boolean cache;
    	public MiseAJourUI(boolean fromCache)
    	{
    		cache = fromCache;
    	}
    	/**
         * Starts the loader and disables the navigation buttons
         * */
        @Override
        protected void onPreExecute() {
            getLoading().demarrerLoading();
            if(!cache)
            {
            	// Both buttons are disabled during the download. onPostExecute re-enables only a
            	// side that has an id.
            	precedent.setClickable(false);
            	suivant.setClickable(false);
            }
        }
 
        /**
         * Reads the article from the cache or downloads it
         * */
        @Override
        protected com.ixladex.models.Actualite doInBackground(Void... args) {
        	com.ixladex.models.Actualite news = null;
        	// Offline, an id absent from the map leaves news null, which leads to the error
        	// message in onPostExecute.
        	if(cache && getBaseApplication().getActualitesList().containsKey(idNews))
        		news = getBaseApplication().getActualitesList().get(idNews);
        	else if(!cache)
        	{
        		JSONParser jParser = new JSONParser();
        		// For id 42 the request is the feed URL followed by ?id_news=42. Only the first
        		// entry of articles and its first image are used.
        		JSONObject json = jParser.getJSONFromUrl(getConfig(R.string.fluxActualites)+"?id_news="+String.valueOf(idNews));	
        		Log.d("URL",getConfig(R.string.fluxActualites)+"?id_news="+String.valueOf(idNews));
        		if(json != null)
        		{
        			try {
        				JSONObject c = json.getJSONArray("articles").getJSONObject(0);
        				JSONArray images = c.getJSONArray("images");
        				news = new com.ixladex.models.Actualite();

        				news.setTitre(c.getString("titre"));
        				news.setDate(c.getString("date"));
        				news.setFournisseur(c.getString("fournisseur"));
        				news.setDescription(c.getString("description"));
        				news.setImage("grande",images.getJSONObject(0).getString("url"));
        				news.setUrl(c.getString("url"));
        				news.setIdPrecedent(c.getString("id_precedente"));
        				news.setIdSuivant(c.getString("id_suivante"));
        			} catch (JSONException e) {
        				// An article lacking a field is not shown half filled
        				news = null;
        			}
        		}
        	}
        	return news;
            }
 
        /**
         * Shows the article and sets up the navigation buttons
         * **/
        @Override
        protected void onPostExecute(com.ixladex.models.Actualite news) {
        	// A null result covers an offline cache miss, a failed download and a missing JSON
        	// field alike.
        	if(news != null)
        	{
     			setUI(news);
        		if(!cache)
        		{
        			if(news.getIdPrecedent() != null){
         				precedent.setClickable(true);
        				precedent.setVisibility(View.VISIBLE);
            			precedent.setOnClickListener(changerArticle(news.getIdPrecedent()));
        			}
    				else
    				{ 	
    					// The hidden button loses its listener, so it keeps no stale target from
    					// an earlier article.
    					precedent.setOnClickListener(null);
    					precedent.setVisibility(View.GONE);
    				}
        			if(news.getIdSuivant() != null){
        				suivant.setClickable(true);
        				suivant.setVisibility(View.VISIBLE);
            			// The model has already parsed the id: one that is not a number, such as
            			// JSON null at the newest article, is null, and the button is hidden below.
            			suivant.setOnClickListener(changerArticle(news.getIdSuivant()));
        			}
    				else
    				{ 
    					
    					suivant.setOnClickListener(null);
    					suivant.setVisibility(View.GONE);
    				}
        		}
        	}
        	else
        	{
        		// The failure message is shown in the loader area, and the finirLoading below runs
        		// on both paths.
        		getLoading().setNoConnexionMessage(getString(R.string.impossibleChargementFlux));
        	}
        	getLoading().finirLoading();
        }
 
    }
    
    @Override
    protected String getEntityKey() {
    	// This must match the news prefix that SocializeEntity strips when it reopens the article.
    	// For example, id 42 gives news42.
    	return "news"+idNews;
    }
    @Override
    protected String getEntityName()
    {
    	// This is null when the caller did not pass a titre extra.
    	return getIntent().getStringExtra("titre");
    }
  
}
