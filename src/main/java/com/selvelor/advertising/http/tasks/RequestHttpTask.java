/*
 * Fetches an ad description over HTTP on a background thread, then on the UI thread turns the JSON
 * into a DataResponse for the delegate. doInBackground returns the body or null. onPostExecute
 * maps null to a REQUEST_ERROR failure and an "error" key to onRequestError. A "data" object goes
 * to slot and asset parsing, and anything else to BAD_DATA. Each outcome calls exactly one
 * delegate method, or logs when no delegate was given.
 */
package com.selvelor.advertising.http.tasks;

import android.os.AsyncTask;

import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.delegates.RequestHttpDelegate;
import com.selvelor.advertising.http.response.AssetResponse;
import com.selvelor.advertising.http.response.DataResponse;
import com.selvelor.advertising.http.response.SlotResponse;
import com.selvelor.advertising.http.response.enums.Animation;
import com.selvelor.advertising.http.response.enums.ClickRedirection;
import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.response.enums.Position;
import com.selvelor.advertising.http.response.enums.Type;
import com.selvelor.advertising.utils.Logger;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RequestHttpTask extends AsyncTask<String, String, String>{
	/**
	 * May be null; every _raise method then logs instead of calling back.
	 */
	private RequestHttpDelegate requestHttpDelegate = null;
	public static final String DEFAULT_ERROR_MESSAGE = "Please contact Adbrook for further informations.";
	
	public RequestHttpTask(RequestHttpDelegate requestHttpDelegate){
        this.requestHttpDelegate = requestHttpDelegate;
    }
    
    /**
     * Runs off the UI thread; only the first URI is used.
     */
    protected String doInBackground(String... uri) {
    	return this._request(uri);
    }

    protected void onPostExecute(String result) {
    	// _request gives null for any exception and for any status other than 200, so both read
    	// here as a connection problem.
    	if (result == null){
    		this._raiseOnFailure(new Exception("You do not seem connected or your slot is maybe wrong."), ErrorType.REQUEST_ERROR);
    	} else {
    		super.onPostExecute(result);
    	
    		try{
    			// Malformed JSON, or a data object missing slot or asset, throws JSONException and
    			// ends in BAD_DATA.
    			JSONTokener tokener = new JSONTokener(result);
    			JSONObject jsonResult = new JSONObject(tokener);
    			
    			// An "error" key wins even when "data" is also present.
    			if (jsonResult.has("error")){
    				this._raiseOnError(ErrorType.REQUEST_ERROR);
    			} else if (jsonResult.has("data")){
    				JSONObject data = jsonResult.getJSONObject("data");
    				// Both parts are parsed before any check, so a missing slot object fails the
    				// whole response even when the asset is complete.
    				DataResponse dataResponse = new DataResponse(this.getSlotResponse(data), this.getAssetResponse(data));
    				// A missing id becomes 0 through optInt, so it falls through to the type
    				// check, as does a missing or unknown type, which fromString gives as null.
    				if (dataResponse.getAsset().getId() > 0 && dataResponse.getAsset().getType() != null) {
    					_raiseOnSuccess(dataResponse);
					} else {
						// A lexical comparison: of the known types only "standard" sorts after
						// "interstitial", so "expand", "interstitial" and a null type report
						// NO_AD_FOUND.
						if (dataResponse.getAsset().getType() != null && dataResponse.getAsset().getType().toString().compareTo("interstitial") > 0) {
							_raiseOnSuccess(dataResponse);
						} else {
							_raiseOnError(ErrorType.NO_AD_FOUND);
						}
					}
    			} else {
    				this._raiseOnFailure(new Exception(DEFAULT_ERROR_MESSAGE), ErrorType.BAD_DATA);
    			}
    		} catch (JSONException e){
    			this._raiseOnFailure(e, ErrorType.BAD_DATA);
    		}
    	}
    }
    
    /**
     * Reads slot settings with opt getters, so missing keys never throw: booleans become false,
     * numbers NaN and strings "". The enum lookups turn "" into null, except Position, which maps
     * it to NONE. The arguments are positional and must follow the SlotResponse constructor order.
     */
    private SlotResponse getSlotResponse(JSONObject data) throws JSONException{
    	JSONObject slot = data.getJSONObject("slot");
    	
    	SlotResponse slotResponse = new SlotResponse(
			slot.optBoolean("resizable"),
			slot.optDouble("refresh_time"),
			ClickRedirection.fromString(slot.optString("click_redirection")),
			slot.optDouble("width"),
			slot.optDouble("height"),
			slot.optDouble("offset_x"),
			slot.optDouble("offset_y"),
			Position.fromString(slot.optString("position")),
			Animation.fromString(slot.optString("animation"))
		);
		
		return slotResponse;
    }
    
    /**
     * Builds the asset the same way; a missing id or time_close_button becomes 0 and missing
     * strings become "" rather than null.
     */
    private AssetResponse getAssetResponse(JSONObject data) throws JSONException{
    	JSONObject asset = data.getJSONObject("asset");
    	
    	AssetResponse assetResponse = new AssetResponse(
			Type.fromString(asset.optString("type")),
			Format.fromString(asset.optString("format")),
			asset.optString("network"),
			asset.optInt("id"),
			asset.optString("html"),
			asset.optInt("time_close_button"),
			asset.optDouble("time_before_closed"),
			asset.optString("redirection_url"),
			asset.optString("url"),
			asset.optBoolean("mraid")
		);
		
		return assetResponse;
    }
    
    /**
     * Builds a fresh client for each call, with http on port 80 and https on port 443. It sends a
     * GET with a referer header and returns the body only for status 200.
     */
    private String _request(String... uri){
		String responseString = null;
		BasicHttpParams params = new BasicHttpParams();

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		final SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

		// A new client and connection manager are built on every call, and shut down at its end.
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

		DefaultHttpClient httpclient = new DefaultHttpClient(cm, params);

		HttpResponse response;

		try {
			httpclient.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials("YOUR_USERNAME", "YOUR_PASSWORD"));
			HttpGet httpGet = new HttpGet(uri[0]);

			httpGet.addHeader("referer", "http://customer.example");

			response = httpclient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			// For 200 the whole body is buffered and decoded with the platform default charset.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				responseString = out.toString();
			} else {
				// For other statuses the body is still closed, so the connection is released
				// before shutdown.
				response.getEntity().getContent().close();
			}
		} catch (Exception e) {
			// Any failure, such as a malformed URI or a network error, yields null rather than
			// propagating.
			responseString = null;
		} finally {
			// Runs on every path, so no connection outlives the call.
			cm.shutdown();
		}

		return responseString;
	}
    
    private void _raiseOnSuccess(DataResponse response){
    	if (this.requestHttpDelegate != null){
            this.requestHttpDelegate.onRequestSuccess(response);
        } else {
            Logger.d("Successfull response received.");
        }
    }
    
    /**
     * With no delegate, the log line pairs the constant name with its message, e.g. "NO_AD_FOUND:
     * No ad found for your slot."
     */
    private void _raiseOnError(ErrorType errorType){
    	if (this.requestHttpDelegate != null){
            this.requestHttpDelegate.onRequestError(errorType);
        } else {
            Logger.d(errorType.name() + ": " + errorType.toString());
        }
    }
    
    /**
     * Logs only when the throwable has a message, so a failure without a message and without a
     * delegate leaves no trace.
     */
    private void _raiseOnFailure(Throwable throwable, ErrorType errorType){
    	if (this.requestHttpDelegate != null){
            this.requestHttpDelegate.onRequestFailure(throwable, errorType);
        } else {
            if (throwable.getMessage() != null)
                Logger.d(throwable.getMessage());
        }
    }
}
