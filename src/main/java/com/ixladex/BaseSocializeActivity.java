package com.ixladex;

import android.os.Bundle;

import com.socialize.ActionBarUtils;

/**
 * Base of the screens that carry the Socialize bar: each gives the key and the name of its entity,
 * and a tap on the bar opens the entity through SocializeEntity.
 */
public abstract class BaseSocializeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Set again on every create, so a tap on the bar always finds a loader whichever of these
		// screens opened last.
		ActionBarUtils.setEntityLoader(new SocializeEntity());
	}

	protected abstract String getEntityKey();
	protected abstract String getEntityName();
}
