/*
 * Remplaçant du service social Socialize, qui n'est pas reconstruit : une barre au bas de l'écran
 * qui montre le nom de l'entité et, touchée, la passe au chargeur d'entités enregistré.
 */
package com.socialize;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.ui.actionbar.ActionBarOptions;

public class ActionBarUtils {

	private static SocializeEntityLoader entityLoader;

	public static void setEntityLoader(SocializeEntityLoader loader) {
		entityLoader = loader;
	}

	public static View showActionBar(final Activity activity, View view, final Entity entity, ActionBarOptions options) {
		LinearLayout ecran = new LinearLayout(activity);
		ecran.setOrientation(LinearLayout.VERTICAL);

		View contenu = view;
		if (options.isAddScrollView()) {
			ScrollView defilement = new ScrollView(activity);
			defilement.setFillViewport(true);
			defilement.addView(view);
			contenu = defilement;
		}
		ecran.addView(contenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		TextView barre = new TextView(activity);
		barre.setText(entity.getName());
		barre.setTextColor(options.getFillColor());
		barre.setBackgroundColor(options.getBackgroundColor());
		barre.setPadding(12, 12, 12, 12);
		LinearLayout cadre = new LinearLayout(activity);
		cadre.setBackgroundColor(options.getAccentColor());
		cadre.setPadding(0, 3, 0, 0);
		cadre.addView(barre, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		cadre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entityLoader != null && entityLoader.canLoad(activity, entity)) {
					entityLoader.loadEntity(activity, entity);
				}
			}
		});
		ecran.addView(cadre, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return ecran;
	}
}
