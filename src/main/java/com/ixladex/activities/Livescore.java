package com.ixladex.activities;

import com.ixladex.R;

/**
 * Scores en direct, une page web du menu.
 */
public class Livescore extends VoirNews {

	@Override
	protected String getUrl()
	{
		// The address comes from the app's configuration, not from the intent extra.
		return getConfig(R.string.urlLivescore);
	}
}
