package com.ixladex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Le démarrage de l'application sous Robolectric, hors des tests :
 * mvn -B test -Dtest=Lancement [-Decran=Calendrier]. Les serveurs de stubs/ démarrés, il ouvre
 * l'activité de lancement du manifeste (ou l'écran nommé), attend la fin du chargement, écrit les
 * textes de l'écran et en garde une image sous target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lancement {

	@Test
	@SuppressWarnings("unchecked")
	public void lancer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// An empty "ecran" property opens the launcher activity. Otherwise it is a simple class
		// name under com.ixladex.activities, so -Decran=Calendrier opens
		// com.ixladex.activities.Calendrier.
		String ecran = System.getProperty("ecran", "");
		Intent intent = ecran.isEmpty()
				? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				: new Intent(context, Class.forName("com.ixladex.activities." + ecran));
		// The class is read back from the intent's component so both branches are handled the same
		// way. The launcher activity must therefore extend BaseActivity.
		Class<? extends BaseActivity> classe = (Class<? extends BaseActivity>) Class.forName(intent.getComponent().getClassName());
		BaseActivity activite = Outils.ouvrir(classe, intent);

		System.out.println("== " + classe.getSimpleName() + " ==");
		for (String texte : Outils.textes(activite)) {
			System.out.println(texte);
		}

		View decor = activite.getWindow().getDecorView();
		int largeur = context.getResources().getDisplayMetrics().widthPixels;
		int hauteur = context.getResources().getDisplayMetrics().heightPixels;
		// The decor is measured and laid out by hand at the display size, so that draw has a
		// non-zero size to paint.
		decor.measure(View.MeasureSpec.makeMeasureSpec(largeur, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(hauteur, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, largeur, hauteur);
		Bitmap image = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(image));
		// The path is relative to the working directory, and each run overwrites the image of the
		// same screen.
		File fichier = new File("target/ecran-" + classe.getSimpleName() + ".png");
		FileOutputStream sortie = new FileOutputStream(fichier);
		image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		sortie.close();
		System.out.println("Image de l'écran : " + fichier.getAbsolutePath());
	}
}
