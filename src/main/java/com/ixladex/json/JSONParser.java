package com.ixladex.json;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Télécharge un flux et le lit en JSON, hors du thread de l'interface.
 */
public class JSONParser {

	/**
	 * Returns null on any failure: no network, a status other than 200 or a body that is not a
	 * JSON object.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try {
			HttpResponse reponse = new DefaultHttpClient().execute(new HttpGet(url));
			// Any status but 200 yields null, even when its body is JSON.
			if(reponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			// UTF-8 is used only when the response declares no charset.
			return new JSONObject(EntityUtils.toString(reponse.getEntity(), "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}
