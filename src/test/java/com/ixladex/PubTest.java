/*
 * Tests of the selvelor advertising library as the app uses it: the banner on Classement, the
 * listener's events, the Actualites interstitial, an HTML interstitial, the SelveLorPub single
 * instance and the rules applied to ad requests. The ads come from local servers started through
 * ServeurLocal or built as ServeurPub. Outils.attendre waits for background tasks by idling the
 * main looper. avancer moves the looper's simulated clock forward so that refresh timers and
 * display delays fire without real waiting.
 */
package com.ixladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.ixladex.activities.Actualites;
import com.ixladex.activities.Classement;
import com.ixladex.serveurs.ServeurLocal;
import com.ixladex.serveurs.ServeurPub;
import com.selvelor.advertising.SelveLorAdListener;
import com.selvelor.advertising.SelvelorAdActivity;
import com.selvelor.advertising.SelvelorAdView;
import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.delegates.ImageHttpDelegate;
import com.selvelor.advertising.http.delegates.RequestHttpDelegate;
import com.selvelor.advertising.http.response.AssetResponse;
import com.selvelor.advertising.http.response.DataResponse;
import com.selvelor.advertising.http.response.SlotResponse;
import com.selvelor.advertising.http.response.enums.Animation;
import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.response.enums.Position;
import com.selvelor.advertising.http.response.enums.Type;
import com.selvelor.advertising.http.tasks.ImageHttpTask;
import com.selvelor.advertising.http.tasks.RequestHttpTask;
import com.selvelor.advertising.utils.Tools;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PubTest {

	/**
	 * idleFor runs every main-looper task that falls due within the given simulated time, so a
	 * 30-second refresh fires immediately in real time.
	 */
	private static void avancer(int secondes) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondes));
	}

	/**
	 * True only when the view holds a BitmapDrawable that wraps an actual bitmap, that is, when an
	 * image was decoded and set.
	 */
	private static boolean image(ImageView vue) {
		return vue.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) vue.getDrawable()).getBitmap() != null;
	}

	@Test
	public void laBanniereMontreSonImageAvecSaTransitionSeRafraichitEtOuvreSaRedirection() throws Exception {
		Classement activite = Outils.ouvrir(Classement.class, null);
		// The banner's SelvelorAdView is the first child of the first child of R.id.contenant; the
		// test relies on this nesting.
		ViewGroup bandeau = (ViewGroup) ((ViewGroup) activite.findViewById(R.id.contenant)).getChildAt(0);
		final SelvelorAdView pub = (SelvelorAdView) bandeau.getChildAt(0);
		assertTrue(Outils.attendre(new Callable<Boolean>() {
			public Boolean call() {
				// The banner is ready once its single child is a ViewFlipper that has moved on to
				// its second child, meaning the transition to the loaded image has happened.
				return pub.getChildCount() == 1 && ((ViewFlipper) pub.getChildAt(0)).getDisplayedChild() == 1;
			}
		}));
		final ViewFlipper flipper = (ViewFlipper) pub.getChildAt(0);
		assertTrue(image((ImageView) flipper.getChildAt(0)));
		assertTrue(image((ImageView) flipper.getChildAt(1)));
		assertTrue(flipper.getInAnimation() instanceof AlphaAnimation);

		// Thirty simulated seconds trigger a refresh. The flipper returns to child 0, so the two
		// children alternate between successive images.
		avancer(30);
		assertTrue(Outils.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return flipper.getDisplayedChild() == 0;
			}
		}));

		pub.performClick();
		// A null class makes lancee return the next intent that has no component, here the
		// implicit VIEW intent for the redirection, skipping any other intents.
		Intent intent = Outils.lancee(activite, null);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Only the start of the redirection URL is checked, because the value of the last
		// parameter is not fixed by the test.
		assertTrue(intent.getDataString().startsWith("http://annonceur.example/offre?pub=1&emei="));
	}

	@Test
	public void lesErreursArriventAEcouteurEtLaPubNeSeRafraichitQueMontree() throws Exception {
		ServeurLocal.demarrer();
		final List<String> evenements = new ArrayList<String>();
		SelveLorAdListener ecouteur = new SelveLorAdListener() {
			public void failureLoadingAd(View view, ErrorType errorType) {
				evenements.add(errorType.name());
			}
			public void adWillShow(View view) {
				evenements.add("montree");
			}
			public void adDidShow(View view) {}
			public void adWillClose(View view) {}
			public void adDidClose(View view) {}
			public void adClicked(View view) {}
		};
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		// The slot "inconnu" is expected to end in REQUEST_ERROR and "banniere-talmenex" in
		// adWillShow. The order of the two requests is not fixed, so the test checks membership
		// rather than order.
		SelvelorAdView erreur = new SelvelorAdView(activite, "inconnu");
		erreur.setListener(ecouteur);
		SelvelorAdView banniere = new SelvelorAdView(activite, "banniere-talmenex");
		banniere.setListener(ecouteur);
		assertTrue(Outils.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return evenements.size() == 2;
			}
		}));
		assertTrue(evenements.contains("REQUEST_ERROR") && evenements.contains("montree"));
		// Pas encore montrées, elles ne redemandent rien...
		avancer(10);
		avancer(30);
		assertFalse(Outils.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return evenements.size() > 2;
			}
		}));
		// ... jusqu'à ce qu'elles le soient.
		LinearLayout cadre = new LinearLayout(activite);
		cadre.addView(erreur);
		cadre.addView(banniere);
		// Once the views are attached, another 30 seconds makes each one request again, which must
		// give exactly two new events, one per view.
		activite.setContentView(cadre);
		avancer(30);
		assertTrue(Outils.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return evenements.size() == 4;
			}
		}));
		assertTrue(evenements.subList(2, 4).contains("REQUEST_ERROR") && evenements.subList(2, 4).contains("montree"));
	}

	@Test
	public void lInterstitielDesActualitesSAfficheSeFermeableApresSonDelaiEtSeFermeSeul() throws Exception {
		final Actualites actualites = Outils.ouvrir(Actualites.class, null);
		final Intent[] intent = new Intent[1];
		// Actualites starts the interstitial after it opens. The check polls because the start is
		// asynchronous, and lancee skips any other intents started in the meantime.
		assertTrue(Outils.attendre(new Callable<Boolean>() {
			public Boolean call() {
				intent[0] = Outils.lancee(actualites, SelvelorAdActivity.class);
				return intent[0] != null;
			}
		}));
		// The captured intent is turned into a real SelvelorAdActivity here, because Robolectric
		// does not launch it.
		ActivityController<SelvelorAdActivity> controleur = Robolectric.buildActivity(SelvelorAdActivity.class, intent[0]).setup();
		SelvelorAdActivity interstitiel = controleur.get();
		final ViewGroup cadre = (ViewGroup) ((ViewGroup) interstitiel.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(Outils.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return image((ImageView) cadre.getChildAt(0));
			}
		}));
		assertNotNull(ShadowToast.getLatestToast());
		// At first the frame holds only the image. A second child is expected after two simulated
		// seconds, and the activity is expected to be finishing three seconds after that, five
		// seconds in all.
		assertEquals(1, cadre.getChildCount());
		avancer(2);
		assertEquals(2, cadre.getChildCount());
		assertFalse(interstitiel.isFinishing());
		avancer(3);
		assertTrue(interstitiel.isFinishing());
		// Stopping and destroying the interstitial keeps it from remaining active during other
		// tests.
		controleur.stop().destroy();
	}

	@Test
	public void unInterstitielHtmlEstChargeDansSaPageWeb() throws Exception {
		String html = "<html><body><a href=\"http://annonceur.example.com/offre\">Offre</a></body></html>";
		// The ad data is built by hand, with no server involved: an HTML interstitial asset whose
		// content is the html string above.
		DataResponse data = new DataResponse(new SlotResponse(false, 0, null, 320, 480, 0, 0, Position.CENTER, Animation.NONE),
				new AssetResponse(Type.INTERSTITIAL, Format.HTML, "", 3, html, 0, 5, "http://annonceur.example/offre", "", false));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelvelorAdActivity.class).putExtra("data", data);
		ActivityController<SelvelorAdActivity> controleur = Robolectric.buildActivity(SelvelorAdActivity.class, intent).setup();
		WebView page = pageWeb(controleur.get().getWindow().getDecorView());
		assertEquals(html, shadowOf(page).getLastLoadDataWithBaseURL().data);
		// The expected base URL is the scheme and host of the link inside the HTML followed by a
		// slash. It is not the redirection field, which names a different host.
		assertEquals("http://annonceur.example.com/", shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
		// Un lien de redirection s'ouvre au-dehors, sans que la page web le charge aussi.
		String lien = "http://annonceur.example.com/offre?mbsdkredirect=1";
		// Returning true tells the WebView not to load the URL itself; the link is expected to be
		// started as an outside intent instead.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, lien));
		assertEquals(lien, Outils.lancee(controleur.get(), null).getDataString());
		// Un seul interstitiel à la fois : celui-ci doit s'arrêter pour que les autres tests en voient un.
		controleur.pause().stop().destroy();
	}

	/**
	 * Depth-first search that returns the first WebView met in tree order, or null if the tree has
	 * none.
	 */
	private static WebView pageWeb(View vue) {
		if (vue instanceof WebView) {
			return (WebView) vue;
		}
		if (vue instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				WebView page = pageWeb(((ViewGroup) vue).getChildAt(i));
				if (page != null) {
					return page;
				}
			}
		}
		return null;
	}

	@Test
	public void selveLorPubGardeLaPremiereInstance() throws Exception {
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		// Later calls must return the first instance even when they pass another context and other
		// slot names.
		SelveLorPub premiere = SelveLorPub.getInstance(activite, "interstitiel-talmenex", "banniere-talmenex");
		assertSame(premiere, SelveLorPub.getInstance(RuntimeEnvironment.getApplication(), "autre", "autre"));
		assertNotNull(premiere.getBanner());
		assertNotNull(premiere.getInterstertial());
	}

	/**
	 * La réponse de RequestHttpTask pour l'URL : le type d'erreur, ou "succes".
	 */
	private static String reponse(String url) throws Exception {
		// A one-element array lets the anonymous delegate store its result. If no callback arrives
		// within attendre's ten seconds, the method returns null, because the result of the wait
		// is ignored.
		final String[] resultat = new String[1];
		new RequestHttpTask(new RequestHttpDelegate() {
			public void onRequestSuccess(DataResponse data) {
				resultat[0] = "succes";
			}
			public void onRequestError(ErrorType errorType) {
				resultat[0] = "erreur " + errorType.name();
			}
			public void onRequestFailure(Throwable throwable, ErrorType errorType) {
				resultat[0] = "echec " + errorType.name();
			}
		}).execute(url);
		Outils.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return resultat[0] != null;
			}
		});
		return resultat[0];
	}

	@Test
	public void lesReglesDeLaRequeteDePub() throws Exception {
		ServeurLocal.demarrer();
		// Each pub/<slot>.json file becomes the reply that the ServeurPub on port 8090 gives for
		// that slot.
		File donnees = Files.createTempDirectory("pub").toFile();
		new File(donnees, "pub").mkdir();
		Files.write(new File(donnees, "pub/vide.json").toPath(), "{\"data\": {\"slot\": {}, \"asset\": {\"type\": \"interstitial\", \"id\": 0}}}".getBytes("UTF-8"));
		Files.write(new File(donnees, "pub/standard.json").toPath(), "{\"data\": {\"slot\": {}, \"asset\": {\"type\": \"standard\", \"id\": 0}}}".getBytes("UTF-8"));
		Files.write(new File(donnees, "pub/sanstype.json").toPath(), "{\"data\": {\"slot\": {}, \"asset\": {\"id\": 0}}}".getBytes("UTF-8"));
		Files.write(new File(donnees, "pub/typeinconnu.json").toPath(), "{\"data\": {\"slot\": {}, \"asset\": {\"type\": \"video\", \"id\": 4}}}".getBytes("UTF-8"));
		ServeurPub serveur = new ServeurPub(8090, donnees, true);
		try {
			// Expected outcomes: an unknown slot is an error; an interstitial with id 0 finds no
			// ad, while a standard asset with id 0 succeeds; a missing type finds no ad, and so
			// does the unknown type "video" even with id 4; a PNG body is a BAD_DATA failure; and
			// a closed port is a REQUEST_ERROR failure.
			assertEquals("erreur REQUEST_ERROR", reponse("https://api.adservice.example/advertising/mobile.json/?slot=inconnu"));
			assertEquals("succes", reponse("https://api.adservice.example/advertising/mobile.json/?slot=banniere-talmenex"));
			assertEquals("erreur NO_AD_FOUND", reponse("https://localhost:8090/advertising/mobile.json/?slot=vide"));
			assertEquals("succes", reponse("https://localhost:8090/advertising/mobile.json/?slot=standard"));
			assertEquals("erreur NO_AD_FOUND", reponse("https://localhost:8090/advertising/mobile.json/?slot=sanstype"));
			assertEquals("erreur NO_AD_FOUND", reponse("https://localhost:8090/advertising/mobile.json/?slot=typeinconnu"));
			assertEquals("echec BAD_DATA", reponse("http://localhost:8089/images/petite.png"));
			assertEquals("echec REQUEST_ERROR", reponse("http://localhost:1/advertising/mobile.json/?slot=inconnu"));
		} finally {
			// The server stops even if an assertion fails, which frees port 8090.
			serveur.arreter();
		}
		// Une image de publicité introuvable est un échec, pas une image vide (comme sur un
		// téléphone, un corps qui n'est pas une image ne se décode pas).
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		final ErrorType[] erreur = new ErrorType[1];
		new ImageHttpTask(new ImageView(RuntimeEnvironment.getApplication()), new ImageHttpDelegate() {
			public void onImageSuccess(ImageView imageView) {}
			public void onImageFailure(Throwable throwable, ErrorType errorType) {
				erreur[0] = errorType;
			}
		}).execute("http://api.adservice.example/advertising/images/absente.png");
		assertTrue(Outils.attendre(new Callable<Boolean>() {
			public Boolean call() {
				// The wait succeeds only on AD_ERROR specifically, not on just any failure.
				return erreur[0] == ErrorType.AD_ERROR;
			}
		}));
		// Une tablette de dix pouces demande ses publicités comme une tablette.
		RuntimeEnvironment.setQualifiers("xlarge");
		assertTrue(Tools.isTablet(RuntimeEnvironment.getApplication()));
	}
}
