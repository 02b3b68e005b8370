/*
 * Keeps two process-wide maps keyed by integer id, one of matches and one of news articles.
 * Activities reach them through getBaseApplication, and the getters hand back the live maps.
 */
package com.ixladex;

import android.app.Application;

import com.ixladex.models.Actualite;
import com.ixladex.models.Match;

import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {

	private Map<Integer,Match> matchsList = new HashMap<Integer, Match>();
	private Map<Integer,Actualite> actualitesList = new HashMap<Integer, Actualite>();

	public Map<Integer, Match> getMatchsList() {
		return matchsList;
	}
	public Map<Integer,Actualite> getActualitesList()
	{
		return actualitesList;
	}
	
}
