/*
 * Checks the news list screen: the slides in its first row, the first page of articles, loading
 * further pages while scrolling until a short page ends the paging, the two offline cases, and
 * that a tapped row or slide opens Actualite with its id_news. The last test also rebuilds the
 * screen from its saved state and checks that the slide keeps its article.
 */
package com.ixladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixladex.activities.Actualite;
import com.ixladex.activities.Actualites;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActualitesTest {

	private static ListView liste(Actualites activite) {
		return (ListView) activite.findViewById(R.id.lv_news);
	}

	@Test
	public void laListeMontreLesSlidesPuisLaPremierePageEtUnToucherOuvreLArticle() throws Exception {
		Actualites activite = Outils.ouvrir(Actualites.class, null);
		ListView liste = liste(activite);
		assertEquals(3, activite.donneesSlide.size());
		// 21 items, because row 0 holds the slide pager (see toucherUnSlideOuvreSonArticle); row 1
		// is the first article and row 2, tapped below, is article 102.
		assertEquals(21, liste.getAdapter().getCount());
		assertTrue(Outils.textes(liste.getChildAt(1)).contains("Victoire à domicile face à Valmont"));
		assertTrue(Outils.textes(liste.getChildAt(1)).contains("12/12/2013 18:00"));

		liste.performItemClick(liste.getChildAt(2), 2, 2);
		Intent intent = Outils.lancee(activite, Actualite.class);
		assertEquals(102, intent.getIntExtra("id_news", 0));
	}

	@Test
	public void defilerJusquAuBoutChargeLaPageSuivanteJusquAUnePageCourte() throws Exception {
		Actualites activite = Outils.ouvrir(Actualites.class, null);
		final ListView liste = liste(activite);
		// Selecting the last item, index 20, reaches the end of the list and asks for the next
		// page; the count changes later, so the test waits for it.
		liste.setSelection(20);
		assertTrue(Outils.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return liste.getAdapter().getCount() == 27;
			}
		}));
		// The toast names the range asked for; the next page adds only 27 - 21 = 6 articles, the
		// last with id 126, and the scroll listener must then be removed so no further page is
		// asked for.
		assertEquals("Chargement news 20 à 40", ShadowToast.getTextOfLatestToast());
		assertEquals(126, ((com.ixladex.models.Actualite) liste.getAdapter().getItem(26)).getId());
		assertNull(shadowOf(liste).getOnScrollListener());
	}

	@Test
	public void horsLigneLaListeReprendLaPremierePageGardee() throws Exception {
		Outils.ouvrir(Actualites.class, null);
		// The first opening keeps the first page; after Outils.horsLigne the second opening shows
		// the same 21 items and toasts pasDeConnexion.
		Outils.horsLigne();
		Actualites activite = Outils.ouvrir(Actualites.class, null);
		assertEquals(21, liste(activite).getAdapter().getCount());
		assertEquals(activite.getString(R.string.pasDeConnexion), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void horsLigneSansRienDeGardeLaListeDitQuElleNePeutRienCharger() throws Exception {
		Outils.horsLigne();
		Actualites activite = Outils.ouvrir(Actualites.class, null);
		assertEquals(activite.getString(R.string.impossibleChargementFlux), Outils.message(activite));
	}

	@Test
	public void toucherUnSlideOuvreSonArticle() throws Exception {
		Actualites activite = Outils.ouvrir(Actualites.class, null);
		ViewPager pager = (ViewPager) liste(activite).getChildAt(0).findViewById(R.id.pager);
		// The pager adds its fragment views through work posted to the main looper, so the looper
		// is idled before the first child is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(pager.getChildAt(0));
		assertTrue(Outils.textes(pager.getChildAt(0)).contains("Victoire à domicile face à Valmont"));
		// Le fragment du slide peut être enveloppé par le gestionnaire de fragments.
		View slide = pager.getChildAt(0);
		// Goes down through first children until it finds the view that holds the click listener,
		// however deep the fragment's view is wrapped.
		while (!slide.hasOnClickListeners()) {
			slide = ((ViewGroup) slide).getChildAt(0);
		}
		slide.performClick();
		Intent intent = Outils.lancee(activite, Actualite.class);
		assertEquals(101, intent.getIntExtra("id_news", 0));

		// Recréé d'après l'état gardé (rotation), le slide garde son article.
		Bundle etat = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(activite, etat);
		// setup(etat) rebuilds the screen from the saved bundle, as after a rotation; the slide
		// fragment is found by the tag that FragmentPagerAdapter gives page 0,
		// android:switcher:<pager id>:0.
		Actualites recree = Robolectric.buildActivity(Actualites.class).setup(etat).get();
		Fragment fragment = recree.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		assertTrue(Outils.textes(fragment.getView()).contains("Victoire à domicile face à Valmont"));
	}
}
