/*
 * Robolectric tests of the side menu, with Videos as the host screen. They check that the
 * action-bar button, the menu key and pausing open and close the menu, and that each of the nine
 * list entries starts its screen with FLAG_ACTIVITY_CLEAR_TOP. They also check that the menu takes
 * its widest row's width, that the logo opens Actualites, and that each of the four web screens
 * loads its own URL. Every test builds a fresh activity and reads the intents it started from the
 * activity's shadow.
 */
package com.ixladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixladex.activities.Actualites;
import com.ixladex.activities.Calendrier;
import com.ixladex.activities.Classement;
import com.ixladex.activities.Livescore;
import com.ixladex.activities.Programmes;
import com.ixladex.activities.Resultats;
import com.ixladex.activities.ResultatsFoot;
import com.ixladex.activities.Twitter;
import com.ixladex.activities.Videos;
import com.ixladex.adapter.MenuAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Idles the main looper first, so that posted visibility and layout work has run before the
	 * check. isShown is true only if the list and all of its ancestors are visible, so a hidden
	 * menu container also gives false.
	 */
	private static boolean ouvert(BaseActivity activite) {
		shadowOf(Looper.getMainLooper()).idle();
		return activite.MenuListView.isShown();
	}

	@Test
	public void leBoutonEtLaToucheMenuOuvrentEtFermentLeMenuQuiSeFermeEnQuittantLEcran() throws Exception {
		ActivityController<Videos> controleur = Robolectric.buildActivity(Videos.class).setup();
		Videos activite = controleur.get();
		assertFalse(ouvert(activite));
		activite.getSupportActionBar().getCustomView().findViewById(R.id.menu).performClick();
		assertTrue(ouvert(activite));
		// The menu key acts on ACTION_UP as a toggle: the first press closes the menu the button
		// opened, and the second press reopens it.
		activite.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertFalse(ouvert(activite));
		activite.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(ouvert(activite));
		// Pausing, as when leaving the screen, must close an open menu.
		controleur.pause();
		assertFalse(ouvert(activite));
	}

	@Test
	public void lesNeufEntreesOuvrentLeurEcranEtLeMenuALaLargeurDeSaPlusLargeLigne() throws Exception {
		ActivityController<Videos> controleur = Robolectric.buildActivity(Videos.class).setup();
		Videos activite = controleur.get();
		ListView liste = ((BaseActivity) activite).MenuListView;
		// The order must match the adapter's rows, because position i is expected to start
		// ecrans[i].
		Class<?>[] ecrans = {Actualites.class, Calendrier.class, Classement.class, Programmes.class, Videos.class,
				Resultats.class, ResultatsFoot.class, Livescore.class, Twitter.class};
		assertEquals(ecrans.length, liste.getAdapter().getCount());
		for (int i = 0; i < ecrans.length; i++) {
			// Each click passes a null view, with position i and id i. getNextStartedActivity
			// consumes the intent it returns, so each pass of the loop sees only the intent from
			// its own click.
			liste.performItemClick(null, i, i);
			Intent intent = shadowOf(activite).getNextStartedActivity();
			assertEquals(ecrans[i].getName(), intent.getComponent().getClassName());
			assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}

		// The width is checked only after the window gains focus and the looper has run, which is
		// when the menu is expected to take its width.
		controleur.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		int largeur = MenuAdapter.getWidestView(activite, liste.getAdapter());
		assertTrue(largeur > 0);
		// The container two levels above the list must have a layout width equal to the widest row
		// the adapter can draw.
		assertEquals(largeur, ((android.view.View) liste.getParent().getParent()).getLayoutParams().width);
	}

	@Test
	public void leLogoOuvreLesActualites() throws Exception {
		Videos activite = Robolectric.buildActivity(Videos.class).setup().get();
		activite.getSupportActionBar().getCustomView().findViewById(R.id.logo).performClick();
		assertEquals(Actualites.class.getName(), shadowOf(activite).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lesQuatreEcransWebDuMenuChargentLeurPage() throws Exception {
		// These two arrays run in parallel: ecrans[i] must load pages[i].
		Class<?>[] ecrans = {Resultats.class, ResultatsFoot.class, Livescore.class, Twitter.class};
		int[] pages = {R.string.urlResultats, R.string.urlResultatsFoot, R.string.urlLivescore, R.string.urlTwitter};
		Videos videos = Robolectric.buildActivity(Videos.class).setup().get();
		for (int i = 0; i < ecrans.length; i++) {
			((BaseActivity) videos).MenuListView.performItemClick(null, 5 + i, 5 + i);
			Intent intent = shadowOf(videos).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			BaseActivity ecran = Robolectric.buildActivity((Class<BaseActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
			assertEquals(ecran.getString(pages[i]), shadowOf((WebView) ecran.findViewById(R.id.page)).getLastLoadedUrl());
		}
	}
}
