/*
 * Feeds the news list, whose first row can be a swipeable pager of featured items while the other
 * rows are plain news entries. Row 0 is the pager exactly when the Actualites activity's
 * donneesSlide field is non-null; getItemViewType, isEnabled and getView all test this, so the
 * context must be an Actualites activity. The pager's height is fixed once in the constructor from
 * the screen height and density. Plain rows keep their child views in a Cache stored in the view's
 * tag, so a recycled row is refilled without looking its views up again.
 */
package com.ixladex.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixladex.R;
import com.ixladex.activities.Actualites;
import com.ixladex.imageloader.ImageLoader;
import com.ixladex.models.Actualite;
import com.ixladex.utils.Utils;
import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * Implémentation d'ArrayAdapter permettant l'affichage des news
 */

public class ActualitesAdapter extends ArrayAdapter<Actualite> {
	
	/**
	 * These are the two values returned by getItemViewType; they must stay below the 2 returned by
	 * getViewTypeCount.
	 */
	private final static int VUE_VIEWPAGER = 0;
	private final static int VUE_NORMALE = 1;
	
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader; 
	private int tailleViewPager;
	public ActualitesSlideAdapter slidesAdapter;
	
    public ActualitesAdapter(Context c){
        super(c, 0);
        context = c;
		imageLoader = new ImageLoader(((Activity) context).getApplicationContext());
		inflater = ((Activity) context).getLayoutInflater();
		slidesAdapter = new ActualitesSlideAdapter((Actualites) context, ((Actualites) context).getSupportFragmentManager());
		
		//Taille du viewpager, pourcentage des dimensions de l'écran soumis à la densité de l'écran
		float f = Utils.getDensiteY(context) > 320 ? 0.5f : 0.3f;
		// For example, a density above 320 with a screen height of 1920 gives 1920*0.5 = 960 px; a
		// density of 320 or less would give 0.3 of the height, 576 px.
		tailleViewPager = (int) (Utils.getDimensions(context).get("height")*f);
    }
    
    public int getViewTypeCount() {
        return 2;
    }
    
    public ActualitesSlideAdapter getSlidesAdapter() {
    	return slidesAdapter;
    }
    
    /**
	 * On retourne VUE_VIEWPAGER si c'est le premier élément et si le viewpager est instancié
	 */
    
    public int getItemViewType(int position) {
        return (position == 0 && ((Actualites) context).donneesSlide != null) ? VUE_VIEWPAGER : VUE_NORMALE;
    }
    
    public boolean isEnabled(int position) {
        // This keeps the pager row from being selected as a list item, so taps reach only the
        // slide fragments' own click listeners.
        return ((position == 0 && ((Actualites) context).donneesSlide != null)) ? false : true;
    }
    
    /**
     * Returning false makes the ListView ask isEnabled for each row, which is needed because row 0
     * may be disabled.
     */
    public boolean areAllItemsEnabled()
    {
        return false;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(getItemViewType(position) == VUE_VIEWPAGER) {
			// A recycled pager row is returned as it is; the pager is wired and setSlides runs
			// only when the row is first inflated.
			if (convertView == null) {
	        	convertView = inflater.inflate(R.layout.actualites_vp, null);
	        	ViewPager slidePager = (ViewPager) convertView.findViewById(R.id.pager);
	            UnderlinePageIndicator slideIndicator = (UnderlinePageIndicator) convertView.findViewById(R.id.indicator);
	            slidePager.setAdapter(slidesAdapter);
	            slidePager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, tailleViewPager));
	            slideIndicator.setViewPager(slidePager);
	            slidesAdapter.setSlides(((Actualites) context).donneesSlide);
	        }
		}
		else {
			Cache NewsHolder;
	        
	        if (convertView == null) {
	        	convertView = inflater.inflate(R.layout.actualites_ligne, null);
	        	NewsHolder = new Cache(convertView);
	        	convertView.setTag(NewsHolder);
	        }
	        else {
	        	NewsHolder = (Cache) convertView.getTag();
	        }
	        // Every field is rewritten on each call, so a recycled row shows nothing of its
	        // previous item.
	        NewsHolder.remplir( getItem(position) );
		}

    	return convertView;
	}
	
	/**
	 * Cache des vues d'une ligne, conservé dans le tag de la vue pour sa ré-utilisation
	 */
	
	final class Cache {

        private TextView date;
        private TextView titre;
        private ImageView image;
        private TextView description;

        public Cache(View v) {
        	date = (TextView) v.findViewById(R.id.date);
        	titre = (TextView) v.findViewById(R.id.titre);
            image = (ImageView) v.findViewById(R.id.image);
            description = (TextView) v.findViewById(R.id.description);
        }
        
        public void remplir(Actualite news) {
        	date.setText(news.getDate());
        	titre.setText(news.getTitre());
        	description.setText(news.getDescription());
        	// The list rows use the "petite" image variant, while the slide fragment uses
        	// "grande".
        	imageLoader.DisplayImage(news.getImage("petite"), image);
        }

    }
}
