/*
 * Checks that the manifest's launch intent opens Actualites and that the opened screen is built in
 * full. The checks cover the application class, the custom bar with its menu and logo, the Menu
 * view as first child of the content, the loader layout and an ad view in the banner.
 */
package com.ixladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.ixladex.activities.Actualites;
import com.ixladex.serveurs.ServeurLocal;
import com.selvelor.advertising.SelvelorAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

	@Test
	public void lActiviteDeLancementSOuvreAvecSaBarreSonMenuSonChargeurEtLaPub() throws Exception {
		ServeurLocal.demarrer();
		Context context = RuntimeEnvironment.getApplication();
		Intent lancement = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch activity is read from the package manager, so this fails if the manifest
		// names another launcher.
		assertEquals(Actualites.class.getName(), lancement.getComponent().getClassName());

		Actualites activite = Robolectric.buildActivity(Actualites.class, lancement).setup().get();
		assertTrue(activite.getApplication() instanceof BaseApplication);

		ActionBar barre = activite.getSupportActionBar();
		assertTrue((barre.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0);
		assertNotNull(barre.getCustomView().findViewById(R.id.menu));
		assertNotNull(barre.getCustomView().findViewById(R.id.logo));

		ViewGroup contenu = (ViewGroup) activite.findViewById(android.R.id.content);
		// assertSame: the Menu field must be the very view placed first in the content, not just
		// an equal one.
		assertSame(activite.Menu, contenu.getChildAt(0));
		assertEquals(R.id.loaderLayout, activite.getLoading().getLoadingLayout().getId());

		// The banner is the first child of contenant, and the ad view must be the banner's first
		// child.
		ViewGroup bandeau = (ViewGroup) ((ViewGroup) activite.findViewById(R.id.contenant)).getChildAt(0);
		assertTrue(bandeau.getChildAt(0) instanceof SelvelorAdView);
	}
}
