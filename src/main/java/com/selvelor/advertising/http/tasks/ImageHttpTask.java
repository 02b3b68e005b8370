package com.selvelor.advertising.http.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.delegates.ImageHttpDelegate;
import com.selvelor.advertising.utils.Logger;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads one image off the UI thread and sets it on the view given at construction.
 */
public class ImageHttpTask extends AsyncTask<String, Void, Bitmap> {
	private ImageView bmImage;
	private ImageHttpDelegate imageHttpDelegate;
	/**
	 * Written on the background thread and read in onPostExecute, so it is volatile.
	 */
	private volatile Exception mError;
	
	public ImageHttpTask(ImageView bmImage, ImageHttpDelegate imageHttpDelegate) {
		this.bmImage = bmImage;
		this.imageHttpDelegate = imageHttpDelegate;
	}

	protected Bitmap doInBackground(String... urls) {
		// Only the first URL is used, and calling with none throws before the try block.
		String urldisplay = urls[0];
		Bitmap bitmap = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			client.getCredentialsProvider().setCredentials(AuthScope.ANY,
					new UsernamePasswordCredentials("YOUR_USERNAME",
							"YOUR_PASSWORD"));
			HttpGet get = new HttpGet(urldisplay);
			HttpResponse res = client.execute(get);
			HttpEntity entity = res.getEntity();
			InputStream stream = entity.getContent();

			// decodeStream returns null without throwing for a body that is not an image, such as
			// an error page; onPostExecute reports that as a failure.
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (Exception e) {
			mError = e;
			bitmap = null;
		} finally {
			// Closes the connection, and with it the stream, whether the image was read or not.
			client.getConnectionManager().shutdown();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// Success needs a decoded bitmap: an exception or a body that is not an image fails.
		if (mError == null && result != null) {
			bmImage.setImageBitmap(result);
			raiseOnSuccess(bmImage);
		} else {
			raiseOnFailure(mError != null ? mError : new Exception("The ad image could not be read."), ErrorType.AD_ERROR);
		}
	}

	private void raiseOnSuccess(ImageView bmImage){
		if (this.imageHttpDelegate != null){
			this.imageHttpDelegate.onImageSuccess(bmImage);
		} else {
			Logger.d("Successfull image received.");
		}
	}

	private void raiseOnFailure(Throwable error, ErrorType errorType) {
		if (this.imageHttpDelegate != null) {
			this.imageHttpDelegate.onImageFailure(error, errorType);
		} else {
			// Without a delegate a failure is only logged, and only when it carries a message.
			if (error.getMessage() != null)
				Logger.d(error.getMessage());
		}
	}
}
