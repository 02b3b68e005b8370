/*
 * Callbacks for an ad request: parsed data on success, an error kind for a server-reported error,
 * or a cause and kind on failure.
 */
package com.selvelor.advertising.http.delegates;

import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.response.DataResponse;

public interface RequestHttpDelegate{
	public void onRequestSuccess(DataResponse data);
	public void onRequestError(ErrorType errorType);
	public void onRequestFailure(Throwable throwable, ErrorType errorType);
}
