package com.ixladex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixladex.serveurs.ServeurLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Aides des tests : les serveurs de stubs/, l'attente des tâches de fond, les écrans.
 */
public class Outils {

	/**
	 * Laisse tourner le fil principal jusqu'à ce que la condition tienne, dix secondes au plus.
	 */
	public static boolean attendre(Callable<Boolean> condition) throws Exception {
		// 200 rounds of 50 ms give the ten seconds. On timeout the method returns false instead of
		// throwing, so callers that ignore the result go on.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			// Sleeping lets background threads, such as network tasks, make progress between two
			// idles.
			Thread.sleep(50);
		}
		return false;
	}

	public static void horsLigne() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what makes the app treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * Ouvre un écran, les serveurs démarrés, et attend la fin de son chargement.
	 */
	public static <T extends BaseActivity> T ouvrir(Class<T> classe, Intent intent) throws Exception {
		// The servers start before the activity, so its first requests find them.
		ServeurLocal.demarrer();
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), classe);
		}
		// Comme sur un téléphone, la fenêtre montrée reçoit le focus (le menu prend alors sa largeur).
		final T activite = Robolectric.buildActivity(classe, intent).setup().windowFocusChanged(true).get();
		attendre(new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup loader = activite.getLoading().getLoadingLayout();
				// A loader that shows its message (child 1), such as an error, also counts as
				// finished.
				return loader.getVisibility() == View.GONE || loader.getChildAt(1).getVisibility() == View.VISIBLE;
			}
		});
		return activite;
	}

	/**
	 * La prochaine activité lancée de cette classe (sans classe si null), les autres passées
	 * (l'interstitiel, par exemple).
	 */
	public static Intent lancee(Activity activite, Class<?> classe) {
		Intent intent;
		// Each call consumes one started intent, so skipped intents are lost for later calls. A
		// null class matches only implicit intents, such as ACTION_VIEW.
		while ((intent = shadowOf(activite).getNextStartedActivity()) != null) {
			String nom = intent.getComponent() == null ? null : intent.getComponent().getClassName();
			if (classe == null ? nom == null : classe.getName().equals(nom)) {
				return intent;
			}
		}
		return null;
	}

	/**
	 * Les textes affichés sous la vue, dans l'ordre de l'arbre.
	 */
	public static List<String> textes(View vue) {
		List<String> textes = new ArrayList<String>();
		// Both GONE and INVISIBLE exclude the whole subtree.
		if (vue.getVisibility() != View.VISIBLE) {
			return textes;
		}
		// Empty texts are left out.
		if (vue instanceof TextView && ((TextView) vue).getText().length() > 0) {
			textes.add(((TextView) vue).getText().toString());
		}
		if (vue instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				textes.addAll(textes(((ViewGroup) vue).getChildAt(i)));
			}
		}
		return textes;
	}

	public static List<String> textes(Activity activite) {
		return textes(activite.getWindow().getDecorView());
	}

	/**
	 * Le message du chargeur, ou null s'il ne montre pas de message.
	 */
	public static String message(BaseActivity activite) {
		ViewGroup loader = activite.getLoading().getLoadingLayout();
		TextView message = (TextView) loader.getChildAt(1);
		return loader.getVisibility() == View.VISIBLE && message.getVisibility() == View.VISIBLE ? message.getText().toString() : null;
	}
}
