package com.ixladex.activities;

import com.ixladex.R;

/**
 * Fil Twitter du club, une page web du menu.
 */
public class Twitter extends VoirNews {

	@Override
	protected String getUrl()
	{
		// The address comes from the app's configuration, not from the intent extra.
		return getConfig(R.string.urlTwitter);
	}
}
