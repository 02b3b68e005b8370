/*
 * Serves the featured-news pager: each page is a fragment that shows one Actualite's large image,
 * title and date, and tapping the page opens the Actualite activity for that item. setSlides
 * replaces the whole list and notifies the pager. Because getItemPosition returns POSITION_NONE
 * for every page, the pager treats all current pages as gone on each notification. The fragment
 * reads its item from its arguments in onActivityCreated and fills the views that onCreateView
 * found earlier.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.ixladex.BaseActivity;
import com.ixladex.R;
import com.ixladex.models.Actualite;

import java.util.ArrayList;

/**
 * Implémentation de FragmentPagerAdapter permettant d'afficher chaque slide
 */

public class ActualitesSlideAdapter extends FragmentPagerAdapter {

	private ArrayList<Actualite> slides = new ArrayList<Actualite>();
	
	public ActualitesSlideAdapter(Context c, FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The position must be below getCount, which is slides.size().
		return ActualiteSlideFragment.newInstance(slides.get(position));
	}
	
	public ArrayList<Actualite> getSlides() {
		return slides;
	}
	
	public void setSlides(ArrayList<Actualite> slides) {
		// The caller's list object itself is stored, so getSlides returns that same list.
		this.slides = slides;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return slides.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	public static class ActualiteSlideFragment extends SherlockFragment {
		
		private ImageView image;
		private TextView titre;
		private TextView date;
		private View view;
		Actualite news;
	
		public static ActualiteSlideFragment newInstance(Actualite news) {
			ActualiteSlideFragment fragment = new ActualiteSlideFragment();
			// Kept in the arguments, which the system hands back to a fragment it recreates
			Bundle arguments = new Bundle();
			arguments.putSerializable("news", news);
			fragment.setArguments(arguments);
			return fragment;
		}
	
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.actualites_slide, null);   

			image = (ImageView) view.findViewById(R.id.image);
			titre = (TextView) view.findViewById(R.id.titre);
			date = (TextView) view.findViewById(R.id.date);
			
			// An alpha of 140 out of 255 leaves the image partly visible behind the title.
			titre.getBackground().setAlpha(140);
			
			return view;      
		}
		
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The views used here already exist, because onCreateView runs before
			// onActivityCreated.
			news = (Actualite) getArguments().getSerializable("news");
			date.setText(news.getDate());
			titre.setText(news.getTitre());
			
			view.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0) {
					Log.d("enabled", "clique sur slide"+news.getId());
					Intent intent = new Intent(getActivity(), com.ixladex.activities.Actualite.class);
					// The id and type travel as the "id_news" and "type" extras.
					intent.putExtra("id_news", news.getId());
					intent.putExtra("type", news.getType());
					startActivity(intent);
				}
				});  
			((BaseActivity) getActivity()).getImageLoader().DisplayImage(news.getImage("grande"), image);

		}
	}
}
