/*
 * Checks the article screen and the helpers it uses: the fields shown for an id_news, the previous
 * and next buttons of the custom bar, the load failure message for unknown or incomplete articles,
 * the offline copy, opening the article page in VoirNews, and the null results of JSONParser.
 * Expected ids and texts come from the data served by ServeurLocal, which the network tests start
 * on port 8089 first. The last test checks that ImageLoader puts a downloaded image on a view.
 */
package com.ixladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixladex.activities.Actualite;
import com.ixladex.activities.Actualites;
import com.ixladex.activities.VoirNews;
import com.ixladex.imageloader.ImageLoader;
import com.ixladex.json.JSONParser;
import com.ixladex.serveurs.ServeurLocal;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActualiteTest {

	private static Actualite article(int id) throws Exception {
		// The screen is opened with only the id_news extra, as the list does when a row is tapped.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Actualite.class).putExtra("id_news", id);
		return Outils.ouvrir(Actualite.class, intent);
	}

	private static View bouton(Actualite activite, int index) {
		// Buttons are found by position in the custom_menu group of the bar: index 0 is previous
		// and index 1 is next.
		return ((ViewGroup) activite.getSupportActionBar().getCustomView().findViewById(R.id.custom_menu)).getChildAt(index);
	}

	@Test
	public void lArticleMontreSesChampsEtOuvreSesVoisins() throws Exception {
		Actualite activite = article(102);
		assertEquals("Le groupe pour le déplacement à Rochebrune", ((TextView) activite.findViewById(R.id.titre)).getText().toString());
		assertEquals("12/12/2013 17:00", ((TextView) activite.findViewById(R.id.date)).getText().toString());
		assertEquals("Voir la suite sur talmenex.example", ((TextView) activite.findViewById(R.id.fournisseur)).getText().toString());
		assertTrue(((TextView) activite.findViewById(R.id.description)).getText().toString().startsWith("Résumé : le groupe"));

		View precedent = bouton(activite, 0);
		View suivant = bouton(activite, 1);
		assertEquals(View.VISIBLE, precedent.getVisibility());
		// From article 102, next must open 103 and previous 101, each through an intent carrying
		// FLAG_ACTIVITY_CLEAR_TOP.
		suivant.performClick();
		Intent intent = Outils.lancee(activite, Actualite.class);
		assertEquals(103, intent.getIntExtra("id_news", 0));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		precedent.performClick();
		assertEquals(101, Outils.lancee(activite, Actualite.class).getIntExtra("id_news", 0));
	}

	@Test
	public void surLePremierArticlePrecedentEstCache() throws Exception {
		Actualite activite = article(101);
		// 101 has no previous article, so that button is GONE, not just invisible, while next
		// stays shown.
		assertEquals(View.GONE, bouton(activite, 0).getVisibility());
		assertEquals(View.VISIBLE, bouton(activite, 1).getVisibility());
	}

	@Test
	public void unArticleInconnuOuIncompletDitQuIlNePeutEtreCharge() throws Exception {
		// 999 is not in the served data, so the screen shows impossibleChargementFlux.
		Actualite activite = article(999);
		assertEquals(activite.getString(R.string.impossibleChargementFlux), Outils.message(activite));

		File donnees = Files.createTempDirectory("flux").toFile();
		// A feed of one article whose other fields are left blank; opening it must give the same
		// load failure message, so an incomplete article is handled like a missing one.
		Files.write(new File(donnees, "articles.json").toPath(), ("{\"articles\": [{\"id_news\": \"201\", \"id_categorie\": \"1\", \"titre\": \"Sans lien\","
				+ " \"date\": \"\", \"fournisseur\": \"\", \"description\": \"\", \"images\": [{\"url\": \"\"}]}]}").getBytes("UTF-8"));
		// The feed is swapped only inside the try, and the finally puts ServeurLocal.DONNEES back
		// so later tests see the usual data even when the assertion fails.
		ServeurLocal.remplacerFlux(donnees);
		try {
			activite = article(201);
			assertEquals(activite.getString(R.string.impossibleChargementFlux), Outils.message(activite));
		} finally {
			ServeurLocal.remplacerFlux(ServeurLocal.DONNEES);
		}
	}

	@Test
	public void horsLigneLArticleVientDeLaCopieGardeeParLApplication() throws Exception {
		// The list is opened once before Outils.horsLigne, so article 105 is then read from the
		// copy kept by the app, as the test name says, with no message shown.
		Outils.ouvrir(Actualites.class, null);
		Outils.horsLigne();
		Actualite activite = article(105);
		assertEquals("Retour sur le match nul à Saint-Aubrac", ((TextView) activite.findViewById(R.id.titre)).getText().toString());
		assertNull(Outils.message(activite));
	}

	@Test
	public void leLienOuvreLaPageDeLArticleDansLApplication() throws Exception {
		Actualite activite = article(103);
		activite.findViewById(R.id.fournisseur).performClick();
		Intent intent = Outils.lancee(activite, VoirNews.class);
		assertEquals("http://www.talmenex.example/actualites/103", intent.getStringExtra("url_news"));

		// Built from the very intent the tap launched, so the same url_news reaches
		// VoirNews.getUrl and is loaded.
		VoirNews page = Robolectric.buildActivity(VoirNews.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.page);
		assertEquals("http://www.talmenex.example/actualites/103", shadowOf(web).getLastLoadedUrl());
		// The loader stays visible until the WebViewClient's onPageFinished runs; calling it by
		// hand shows that it hides the loader.
		assertEquals(View.VISIBLE, page.getLoading().getLoadingLayout().getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, page.getLoading().getLoadingLayout().getVisibility());
	}

	@Test
	public void horsLigneLaPageDitQuElleNePeutEtreChargee() throws Exception {
		Outils.horsLigne();
		VoirNews page = Outils.ouvrir(VoirNews.class, new Intent(RuntimeEnvironment.getApplication(), VoirNews.class).putExtra("url_news", "http://a.example"));
		assertEquals(page.getString(R.string.impossibleChargementFlux), Outils.message(page));
		// When there is no connection, VoirNews loads nothing into the WebView, so no url is
		// recorded.
		assertNull(shadowOf((WebView) page.findViewById(R.id.page)).getLastLoadedUrl());
	}

	@Test
	public void leParseurRendNullPourUnCorpsQuiNEstPasDuJsonOuUneConnexionRefusee() throws Exception {
		ServeurLocal.demarrer();
		// Only fluxVideos gives a JSON object; the PNG body, the unknown path and the refused
		// connection on port 1 all end in null.
		assertNotNull(new JSONParser().getJSONFromUrl("http://localhost:8089/fluxVideos"));
		assertNull(new JSONParser().getJSONFromUrl("http://localhost:8089/images/petite.png"));
		assertNull(new JSONParser().getJSONFromUrl("http://localhost:8089/inconnu"));
		assertNull(new JSONParser().getJSONFromUrl("http://localhost:1/fluxVideos"));
	}

	@Test
	public void leChargeurDImagesMetLImageServieSurLaVue() throws Exception {
		ServeurLocal.demarrer();
		final ImageView vue = new ImageView(RuntimeEnvironment.getApplication());
		new ImageLoader(RuntimeEnvironment.getApplication()).DisplayImage("http://localhost:8089/images/petite.png", vue);
		// The download runs on the loader's own threads and the image is posted back later, so the
		// test polls with Outils.attendre until the view holds a BitmapDrawable 64 pixels wide.
		assertTrue(Outils.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return vue.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) vue.getDrawable()).getBitmap().getWidth() == 64;
			}
		}));
	}
}
