package com.ixladex.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ixladex.R;
import com.ixladex.utils.Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Affiche les images des flux : l'image par défaut tout de suite, puis l'image téléchargée hors du
 * thread de l'interface, gardée en mémoire par URL.
 */
public class ImageLoader {

	private Map<String, Bitmap> memoire = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * The URL each view asks for last: list rows are recycled, so a late download must not land
	 * on a row that shows another item by then.
	 */
	private Map<ImageView, String> vues = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Shared by every loader of the process, so screens that come and go leave no threads behind.
	 */
	private static ExecutorService telechargements = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private int widthScale;

	public ImageLoader(Context context) {
		this(context, 0);
	}

	public ImageLoader(Context context, int widthScale) {
		this.context = context;
		this.widthScale = widthScale;
	}

	/**
	 * Above 0, the percentage of the screen width the image is shown at; 0 shows it at its own
	 * size.
	 */
	public void setWidthScale(int widthScale) {
		this.widthScale = widthScale;
	}

	public void DisplayImage(final String url, final ImageView vue) {
		// Recorded first, even for a null URL, so a download still pending for this view's
		// previous URL is dropped.
		vues.put(vue, url);
		Bitmap bitmap = (url == null) ? null : memoire.get(url);
		if(bitmap != null) {
			afficher(vue, bitmap);
			return;
		}
		// Shown while the download runs, so a recycled row never keeps the previous item's image.
		vue.setImageResource(R.drawable.image_defaut);
		if(url == null) {
			return;
		}
		telechargements.execute(new Runnable() {
			public void run() {
				final Bitmap telechargee = telecharger(url);
				// A failed download is not cached, so the next request for this URL tries again.
				if(telechargee == null) {
					return;
				}
				memoire.put(url, telechargee);
				handler.post(new Runnable() {
					public void run() {
						// Checked on the main thread: the view may have asked for another URL
						// since.
						if(url.equals(vues.get(vue))) {
							afficher(vue, telechargee);
						}
					}
				});
			}
		});
	}

	private Bitmap telecharger(String url) {
		try {
			InputStream flux = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(flux);
			} finally {
				flux.close();
			}
		} catch (Exception e) {
			// Any failure, including a stream that is not an image, yields null.
			return null;
		}
	}

	private void afficher(ImageView vue, Bitmap bitmap) {
		// A zero width would divide by zero in the height below.
		if(widthScale > 0 && bitmap.getWidth() > 0) {
			// At 50 on a 720-pixel screen the width is 360, and the height keeps the ratio, so
			// 64x48 becomes 360x270.
			int largeur = (int) (Utils.getDimensions(context).get("width") * widthScale / 100);
			bitmap = Bitmap.createScaledBitmap(bitmap, largeur, bitmap.getHeight() * largeur / bitmap.getWidth(), true);
		}
		vue.setImageBitmap(bitmap);
	}
}
