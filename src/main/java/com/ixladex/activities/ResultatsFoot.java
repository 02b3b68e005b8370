package com.ixladex.activities;

import com.ixladex.R;

/**
 * Résultats du foot, une page web du menu.
 */
public class ResultatsFoot extends VoirNews {

	@Override
	protected String getUrl()
	{
		// The address comes from the app's configuration, not from the intent extra.
		return getConfig(R.string.urlResultatsFoot);
	}
}
