/*
 * Opens the news article screen when Socialize asks to load an entity, turning the entity key back
 * into the article id. canLoad accepts every entity.
 */
package com.ixladex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixladex.activities.Actualite;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;

public class SocializeEntity implements SocializeEntityLoader{
	@Override
	public void loadEntity(Activity activity, Entity entity) 
	{
		Intent i = new Intent(activity, Actualite.class);
		// entity keys are built as "news" + id, the activity expects the numeric id
		String key = entity.getKey();
		int id = 0;
		if(key != null && key.startsWith("news"))
		{
			try {
				// For the key news42, substring(4) gives 42. A key without the prefix, or with a
				// non-numeric tail, leaves id at 0.
				id = Integer.parseInt(key.substring(4));
			} catch (NumberFormatException e) {
			}
		}
		 i.putExtra("id_news", id);
	        activity.startActivity(i);
	}
	
	@Override
	public boolean canLoad(Context context, Entity entity)
	{
		return true;
	}

}
