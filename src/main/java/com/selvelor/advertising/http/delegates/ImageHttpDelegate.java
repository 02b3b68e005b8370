/*
 * Callbacks for an image load: success returns the filled view, failure the cause and the error
 * kind.
 */
package com.selvelor.advertising.http.delegates;

import android.widget.ImageView;

import com.selvelor.advertising.error.ErrorType;

public interface ImageHttpDelegate{
	public void onImageSuccess(ImageView imageView);
	public void onImageFailure(Throwable throwable, ErrorType errorType);
}
