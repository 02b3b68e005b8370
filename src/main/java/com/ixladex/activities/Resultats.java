package com.ixladex.activities;

import com.ixladex.R;

/**
 * Résultats des championnats, une page web du menu.
 */
public class Resultats extends VoirNews {

	@Override
	protected String getUrl()
	{
		// The address comes from the app's configuration, not from the intent extra.
		return getConfig(R.string.urlResultats);
	}
}
