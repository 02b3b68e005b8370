/*
 * Pages a map of match lists into tabs, each page being a fragment that lists one of those lists
 * through a CalendrierAdapter. getItem and getPageTitle both index titres, so page 0 shows the map
 * entry "Tous", page 1 "Déjà joués" and page 2 "A venir", and the map is looked up by those exact
 * strings. Each fragment gets its list as a serialised argument, fills a new adapter with it in
 * onActivityCreated, and opens CalendrierStats for a tapped match.
 */
package com.ixladex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.ixladex.R;
import com.ixladex.activities.CalendrierStats;
import com.ixladex.models.Match;

import java.util.ArrayList;
import java.util.Map;

public class CalendrierSlideAdapter extends FragmentPagerAdapter {

    /**
     * This array fixes the page order, and its strings must equal the caller's map keys, accents
     * included.
     */
    private final String[] titres = {"Tous", "Déjà joués", "A venir"};
    private Map<String, ArrayList<Match>> matchs;
    
    private static final String INTITULE_TOUS = "Tous";
    private static final String INTITULE_JOUES = "Déjà joués";
    private static final String INTITULE_VENIR = "A venir";
    
    public CalendrierSlideAdapter(FragmentManager fm, Map<String, ArrayList<Match>> matchs) {
    	super(fm);
    	this.matchs = matchs;
    }
    @Override
    public Fragment getItem(int position) {
        // The position selects a title, and that title selects the list from the map.
        return CalendrierPagerFragment.newInstance(matchs.get(titres[position]));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titres[position];
    }

    @Override
    public int getCount() {
        // The page count comes from the map's size while positions index the three titles, so the
        // map must hold at most three entries.
        return matchs.size();
    }
    
    public static class CalendrierPagerFragment extends SherlockFragment {

    	ArrayList<Match> matchs;
    	ListView calendrier;
    	ArrayAdapter<Match> adapter;
    	View view;
    	
    	public static CalendrierPagerFragment newInstance(ArrayList<Match> match) {
    		CalendrierPagerFragment fragment = new CalendrierPagerFragment();
    		// Kept in the arguments, which the system hands back to a fragment it recreates
    		Bundle arguments = new Bundle();
    		arguments.putSerializable("matchs", match);
    		fragment.setArguments(arguments);
    		return fragment;
    	}
    	
    	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		view = inflater.inflate(R.layout.calendrier_viewpager, null);
    		calendrier = (ListView) view.findViewById(R.id.calendrier);
    		return view;      
    	}
    	
    	public void onActivityCreated(Bundle savedInstanceState) {
    		super.onActivityCreated(savedInstanceState);    		
    		adapter = new CalendrierAdapter(getActivity());
    		// The same list fills the adapter and serves the click listener below, so the row
    		// positions in both agree: tapping row 2 opens matchs.get(2).
    		matchs = (ArrayList<Match>) getArguments().getSerializable("matchs");
    		for(Match m : matchs) {
    			adapter.add(m);
    		}
    		adapter.notifyDataSetChanged();
    		calendrier.setAdapter(adapter);
    		calendrier.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
    				Intent intent = new Intent(getActivity(), CalendrierStats.class);
    				// The match id is passed to CalendrierStats as the "id_match" extra.
    				intent.putExtra("id_match", matchs.get(pos).getId());
    				startActivity(intent);
    			}
    		});
    	}
    }
}
