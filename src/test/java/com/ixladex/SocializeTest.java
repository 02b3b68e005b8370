/*
 * Tests of how screens wrap their content in the Socialize action bar. Online, the content sits
 * above a bar that names its entity: Classement wraps it in a ScrollView and Calendrier does not.
 * Offline there is no bar, only the loading frame. Touching an article's bar goes through the
 * app's entity loader, which starts Actualite with the article's id, and keys that carry no
 * readable news id give id 0.
 */
package com.ixladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixladex.activities.Actualite;
import com.ixladex.activities.Calendrier;
import com.ixladex.activities.Classement;
import com.socialize.entity.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocializeTest {

	/**
	 * L'écran que le menu latéral enveloppe : la barre sociale et son contenu, ou le cadre de
	 * chargement seul.
	 */
	private static ViewGroup ecran(BaseActivity activite) {
		// Child 1 of the sliding menu is the front panel, which is added after the menu panel, and
		// its first child is the screen itself.
		return (ViewGroup) ((ViewGroup) activite.Menu.getChildAt(1)).getChildAt(0);
	}

	@Test
	public void enLigneLeContenuEstDansLaBarreDeSonEntite() throws Exception {
		Classement classement = Outils.ouvrir(Classement.class, null);
		ViewGroup ecran = ecran(classement);
		assertTrue(ecran.getChildAt(0) instanceof ScrollView);
		// In the Classement screen the ScrollView wraps the parent of R.id.contenant directly.
		assertSame(classement.findViewById(R.id.contenant).getParent(), ((ViewGroup) ecran.getChildAt(0)).getChildAt(0));
		assertTrue(Outils.textes(ecran.getChildAt(1)).contains("Classement AS Talmenex"));
		// The entity key is "classement" joined to the entity name with no separator.
		assertEquals("classementAS Talmenex", ((BaseSocializeActivity) classement).getEntityKey());

		Calendrier calendrier = Outils.ouvrir(Calendrier.class, null);
		// In the Calendrier screen there is no ScrollView, so the parent of R.id.contenant is the
		// screen's first child itself.
		assertSame(calendrier.findViewById(R.id.contenant).getParent(), ecran(calendrier).getChildAt(0));
		assertTrue(Outils.textes(ecran(calendrier).getChildAt(1)).contains("Calendrier AS Talmenex"));
	}

	@Test
	public void horsLigneIlNYAPasDeBarre() throws Exception {
		// Clearing the active network before opening the screen leaves only the loading frame,
		// with no bar.
		Outils.horsLigne();
		Classement classement = Outils.ouvrir(Classement.class, null);
		assertSame(classement.findViewById(R.id.contenant).getParent(), ecran(classement));
	}

	@Test
	public void toucherLaBarreDUnArticleOuvreCetArticle() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Actualite.class).putExtra("id_news", 42).putExtra("titre", "Un article");
		Actualite article = Outils.ouvrir(Actualite.class, intent);
		View barre = ecran(article).getChildAt(1);
		assertEquals("Un article", ((TextView) ((ViewGroup) barre).getChildAt(0)).getText().toString());
		barre.performClick();
		// The intent started by the bar's click must carry the id_news given in the original
		// intent.
		assertEquals(42, Outils.lancee(article, Actualite.class).getIntExtra("id_news", -1));
	}

	@Test
	public void uneCleSansNewsDonneLArticleZero() throws Exception {
		Actualite article = Outils.ouvrir(Actualite.class, null);
		// Both "match7", which does not start with "news", and "newsabc", whose suffix is not a
		// number, are expected to give id 0.
		new SocializeEntity().loadEntity(article, Entity.newInstance("match7", "Un match"));
		assertEquals(0, Outils.lancee(article, Actualite.class).getIntExtra("id_news", -1));
		new SocializeEntity().loadEntity(article, Entity.newInstance("newsabc", "Un article"));
		assertEquals(0, Outils.lancee(article, Actualite.class).getIntExtra("id_news", -1));
		// The final null check shows that each of the two loads started exactly one Actualite.
		assertNull(Outils.lancee(article, Actualite.class));
	}
}
