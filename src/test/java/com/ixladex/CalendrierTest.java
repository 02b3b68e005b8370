/*
 * Checks the match calendar: a pager of three tabs that opens on the played matches, the Match
 * items of each tab, the stats screen that a tapped row opens with id_match, the offline file
 * fallback and an unknown match. Tabs are read through onglet, which idles the main looper and
 * finds the shown page's fragment by its tag, so it is called again after each setCurrentItem. The
 * stats test also waits for both team logos to be downloaded and checks the icon and side of each
 * action.
 */
package com.ixladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixladex.activities.Calendrier;
import com.ixladex.activities.CalendrierStats;
import com.ixladex.models.Match;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendrierTest {

	/**
	 * La liste de l'onglet montré.
	 */
	private static ListView onglet(Calendrier activite) {
		ViewPager pager = (ViewPager) activite.findViewById(R.id.pager);
		// Idling lets the pager attach the fragment of the shown page before it is looked up by
		// the tag FragmentPagerAdapter gives it, android:switcher:<pager id>:<position>.
		shadowOf(Looper.getMainLooper()).idle();
		String nom = "android:switcher:" + R.id.pager + ":" + pager.getCurrentItem();
		return (ListView) activite.getSupportFragmentManager().findFragmentByTag(nom).getView().findViewById(R.id.calendrier);
	}

	private static Intent toucher(Calendrier activite, int ligne) {
		ListView liste = onglet(activite);
		// Taps the row at the given position and returns the intent it launched toward
		// CalendrierStats.
		liste.performItemClick(liste.getChildAt(ligne), ligne, ligne);
		return Outils.lancee(activite, CalendrierStats.class);
	}

	@Test
	public void leCalendrierOuvreSurLesMatchsJouesAvecLeurScoreEtUnToucherOuvreLesStatistiques() throws Exception {
		Calendrier activite = Outils.ouvrir(Calendrier.class, null);
		ViewPager pager = (ViewPager) activite.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Tous", pager.getAdapter().getPageTitle(0));
		assertEquals("Déjà joués", pager.getAdapter().getPageTitle(1));
		assertEquals("A venir", pager.getAdapter().getPageTitle(2));
		// The screen opens on tab 1, the played matches, not on tab 0.
		assertEquals(1, pager.getCurrentItem());

		ListView joues = onglet(activite);
		assertEquals(4, joues.getAdapter().getCount());
		// A played match gives its score as home / away, here 2 / 1; a match to come gives " / ",
		// with both sides blank.
		assertEquals("2 / 1", ((Match) joues.getAdapter().getItem(0)).getScore());
		pager.setCurrentItem(2);
		assertEquals(2, onglet(activite).getAdapter().getCount());
		assertEquals(" / ", ((Match) onglet(activite).getAdapter().getItem(0)).getScore());

		pager.setCurrentItem(1);
		Match match = (Match) onglet(activite).getAdapter().getItem(2);
		// Row 2 must send its own match id as id_match; -1 is only the default for a missing
		// extra.
		assertEquals(match.getId(), toucher(activite, 2).getIntExtra("id_match", -1));

		// Recréés d'après l'état gardé (rotation), les onglets gardent leurs matchs.
		Bundle etat = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(activite, etat);
		Calendrier recree = Robolectric.buildActivity(Calendrier.class).setup(etat).get();
		String nom = "android:switcher:" + R.id.pager + ":1";
		ListView recrees = (ListView) recree.getSupportFragmentManager().findFragmentByTag(nom).getView().findViewById(R.id.calendrier);
		// After rebuilding, the played tab found by its tag still lists the same 4 matches.
		assertEquals(4, recrees.getAdapter().getCount());
	}

	@Test
	public void horsLigneLeCalendrierLitSonFichierGarde() throws Exception {
		Outils.ouvrir(Calendrier.class, null);
		Outils.horsLigne();
		Calendrier activite = Outils.ouvrir(Calendrier.class, null);
		assertEquals(4, onglet(activite).getAdapter().getCount());
	}

	@Test
	public void lesStatistiquesMontrentLeMatchEtSesActionsDeChaqueCoteMemeApresUnSecondCalendrier() throws Exception {
		// The calendar is opened twice and the row is tapped on the second one, which must still
		// lead to the stats of the right match.
		Outils.ouvrir(Calendrier.class, null);
		Intent intent = toucher(Outils.ouvrir(Calendrier.class, null), 0);
		CalendrierStats stats = Outils.ouvrir(CalendrierStats.class, intent);
		// A known match shows no message.
		assertEquals(null, Outils.message(stats));
		assertEquals("AS Talmenex", ((TextView) stats.findViewById(R.id.domicile)).getText().toString());
		assertEquals("FC Valmont", ((TextView) stats.findViewById(R.id.exterieur)).getText().toString());
		assertEquals("2 / 1", ((TextView) stats.findViewById(R.id.score)).getText().toString());
		assertEquals("Samedi 16 novembre 2013 20:00", ((TextView) stats.findViewById(R.id.date)).getText().toString());
		// Les logos servis (75 pixels de large) remplacent l'image par défaut (64).
		for (int id : new int[] {R.id.domicile_logo, R.id.exterieur_logo}) {
			final ImageView logo = (ImageView) stats.findViewById(id);
			assertTrue(Outils.attendre(new Callable<Boolean>() {
				public Boolean call() {
					return logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 75;
				}
			}));
		}

		ListView actions = (ListView) stats.findViewById(R.id.lv_actions);
		assertEquals(5, actions.getAdapter().getCount());
		int[] icones = {R.drawable.ic_but, R.drawable.ic_cartonjaune, R.drawable.ic_but, R.drawable.ic_cartonrouge, R.drawable.ic_but};
		// For each of the 5 actions, in order: its expected icon and whether it is a home action.
		boolean[] domicile = {true, false, false, false, true};
		for (int i = 0; i < icones.length; i++) {
			// A null convertView makes the adapter build a new row for each index, whatever is on
			// screen.
			ViewGroup ligne = (ViewGroup) actions.getAdapter().getView(i, null, actions);
			ImageView icone = (ImageView) ligne.findViewById(R.id.action);
			assertEquals(icones[i], shadowOf(icone.getDrawable()).getCreatedFromResId());
			// The side is read from layout order: a home action has its icon as the row's first
			// child, an away action does not.
			assertEquals(domicile[i], ligne.getChildAt(0) == icone);
		}
		ViewGroup rouge = (ViewGroup) actions.getAdapter().getView(3, null, actions);
		// Row 3, the red card, also shows its minute and player.
		assertEquals("77'", ((TextView) rouge.findViewById(R.id.temps)).getText().toString());
		assertEquals("Leroy", ((TextView) rouge.findViewById(R.id.joueur)).getText().toString());
	}

	@Test
	public void unMatchInconnuDitQuIlNYAPasDeConnexion() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendrierStats.class).putExtra("id_match", 9999);
		CalendrierStats stats = Outils.ouvrir(CalendrierStats.class, intent);
		// An unknown match id gives the pasDeConnexion message.
		assertEquals(stats.getString(R.string.pasDeConnexion), Outils.message(stats));
	}
}
