package com.ixladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixladex.activities.Classement;
import com.ixladex.activities.Programmes;
import com.ixladex.activities.Videos;
import com.ixladex.serveurs.ServeurLocal;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Classement, programme télé et vidéos.
 */
@RunWith(RobolectricTestRunner.class)
public class EcransTest {

	@Test
	public void leClassementMontreSaSeuleTableEtLEquipeSurLeDegradeEnBlanc() throws Exception {
		Classement activite = Outils.ouvrir(Classement.class, null);
		ViewGroup table = (ViewGroup) activite.findViewById(R.id.classement);
		assertEquals("Ligue 1", ((TextView) activite.findViewById(R.id.ligue)).getText().toString());
		// Six rows in the single table; the club's row is index 1.
		assertEquals(6, table.getChildCount());
		for (int i = 0; i < table.getChildCount(); i++) {
			ViewGroup ligne = (ViewGroup) table.getChildAt(i).findViewById(R.id.ligne);
			TextView equipe = (TextView) ligne.findViewById(R.id.equipe);
			boolean nous = equipe.getText().toString().equals("AS Talmenex");
			assertEquals(nous, i == 1);
			// A row with no background counts as 0, which no resource id equals.
			int fond = ligne.getBackground() == null ? 0 : shadowOf(ligne.getBackground()).getCreatedFromResId();
			assertEquals(nous ? R.drawable.degrade_primaire : 0, fond);
			assertEquals(nous, equipe.getCurrentTextColor() == Color.WHITE);
			assertEquals(nous, ((TextView) ligne.findViewById(R.id.points)).getCurrentTextColor() == Color.WHITE);
		}
	}

	@Test
	public void horsLigneLeClassementLitSonFichierGardeEtPrevient() throws Exception {
		Outils.ouvrir(Classement.class, null);
		Outils.horsLigne();
		Classement activite = Outils.ouvrir(Classement.class, null);
		assertEquals(6, ((ViewGroup) activite.findViewById(R.id.classement)).getChildCount());
		assertEquals(activite.getString(R.string.pasDeConnexion), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leProgrammeGroupeParJourEtUnToucherProposeLEvenementDuMatch() throws Exception {
		Programmes activite = Outils.ouvrir(Programmes.class, null);
		ListView liste = (ListView) activite.findViewById(R.id.programmes);
		assertEquals(4, liste.getAdapter().getCount());
		boolean[] entetes = {true, false, true, true};
		for (int i = 0; i < entetes.length; i++) {
			// Type 0 marks the first row of a day; row 1 falls on the same day as row 0.
			assertEquals(entetes[i], liste.getAdapter().getItemViewType(i) == 0);
		}
		ViewGroup ligne = (ViewGroup) liste.getAdapter().getView(0, null, liste);
		// The trailing space is part of the expected text.
		assertEquals("Programme du Samedi 14 décembre ", ((TextView) ligne.findViewById(R.id.date)).getText().toString());
		assertEquals("Canal Sport - 20:00", ((TextView) ligne.findViewById(R.id.chaineEtHeure)).getText().toString());

		liste.performItemClick(null, 0, 0);
		Intent intent = Outils.lancee(activite, null);
		assertEquals(Intent.ACTION_EDIT, intent.getAction());
		// A one-hour event: the end is the start plus 3,600,000 ms.
		assertEquals(1387051200000L, intent.getLongExtra("beginTime", 0));
		assertEquals(1387051200000L + 3600000, intent.getLongExtra("endTime", 0));
		assertEquals("AS Talmenex - US Bellecombe - Ligue 1 [Canal Sport]", intent.getStringExtra("title"));
		// A single occurrence, no repetition.
		assertEquals("FREQ=DAILY;COUNT=1", intent.getStringExtra("rrule"));
	}

	@Test
	public void unProgrammeVideDitQuIlNYAAucunMatch() throws Exception {
		File donnees = Files.createTempDirectory("flux").toFile();
		// An empty programme array, not a missing feed.
		Files.write(new File(donnees, "fluxProgramme.json").toPath(), "{\"programme\": []}".getBytes("UTF-8"));
		ServeurLocal.remplacerFlux(donnees);
		try {
			Programmes activite = Outils.ouvrir(Programmes.class, null);
			assertEquals(activite.getString(R.string.aucunProgramme), Outils.message(activite));
		} finally {
			ServeurLocal.remplacerFlux(ServeurLocal.DONNEES);
		}
	}

	@Test
	public void lesVideosOntUneLigneParSourceEtUnToucherOuvreLaSource() throws Exception {
		Videos activite = Outils.ouvrir(Videos.class, null);
		ListView liste = (ListView) activite.findViewById(R.id.videos);
		assertEquals(4, liste.getAdapter().getCount());
		// Only the last row, index 3, carries the Autres label.
		assertTrue(Outils.textes(liste.getAdapter().getView(3, null, liste)).contains("Autres"));
		assertFalse(Outils.textes(liste.getAdapter().getView(1, null, liste)).contains("Autres"));

		liste.performItemClick(null, 2, 2);
		Intent intent = Outils.lancee(activite, null);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// A tap opens the source of row 2 with a plain view intent.
		assertEquals("http://videos.example/embed/talmenex-rochebrune-2", intent.getDataString());
	}

	@Test
	public void horsLigneLesVideosDisentQuEllesNePeuventEtreChargees() throws Exception {
		Outils.horsLigne();
		Videos activite = Outils.ouvrir(Videos.class, null);
		assertEquals(activite.getString(R.string.impossibleChargementFlux), Outils.message(activite));
	}
}
