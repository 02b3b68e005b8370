/*
 * Shows videos as rows of date, match, league and thumbnail. A row is inflated only when no
 * recycled view is given, and its views are kept in a VideosHolder stored in the row's tag. The
 * thumbnail is handed to the hosting activity's image loader, so the context must be a
 * BaseActivity.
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

import com.ixladex.BaseActivity;
import com.ixladex.R;
import com.ixladex.models.Video;

/**
 * Adapter pour la liste des videos
 *
 */
public class VideosAdapter extends ArrayAdapter<Video> {
	
	private Context context;

	public VideosAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	@Override
	public View getView(int position, View ligne, ViewGroup parent) {
		VideosHolder videosHolder;
		
		if(ligne == null)
		{
			// The cast needs the context to be an Activity; any other context throws
			// ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			ligne = inflater.inflate(R.layout.videos_ligne, null);
			
			videosHolder = new VideosHolder(ligne);
			ligne.setTag(videosHolder);
		}
		else
			videosHolder = (VideosHolder) ligne.getTag();
		
		videosHolder.remplir(getItem(position));
		return ligne;
	}
	
	
	private final class VideosHolder
	{
		private TextView date;
		private TextView ligue;
		private TextView match;
		private ImageView image;

		public VideosHolder(View ligne) {
			date = (TextView) ligne.findViewById(R.id.date);
			ligue = (TextView) ligne.findViewById(R.id.ligue);
			image = (ImageView) ligne.findViewById(R.id.image);
			match = (TextView) ligne.findViewById(R.id.match);
		}
		
		/**
		 * Sets every field on each call, because a recycled row still shows the previous video's
		 * values.
		 */
		public void remplir(Video video)
		{
			date.setText(video.getDate());
			match.setText(video.getMatch());
			ligue.setText(video.getLigue());
			
			((BaseActivity) context).getImageLoader().DisplayImage(video.getImage(), image);
		}
	}

}
