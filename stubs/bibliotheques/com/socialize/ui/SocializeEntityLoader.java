/*
 * Remplaçant du service social Socialize : ouvre l'écran d'une entité touchée dans la barre.
 */
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {
	public void loadEntity(Activity activity, Entity entity);
	public boolean canLoad(Context context, Entity entity);
}
