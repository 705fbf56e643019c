/*
 * Downloads the body of a URL with a blocking HTTP GET and returns it as bytes, or null when the
 * status is not 200 OK or anything throws. Each call creates its own client and shuts it down, so
 * no connection is reused between calls.
 */
package com.doodlemobile.gamecenter.net;

import android.content.Context;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class FetchManager {

	static Context mContext = null;

	
	public static byte[] getImageFromNet(String url) {
		
		byte[] result = null;
		HttpClient httpclient = null;
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // Http Connection  
			httpclient = new DefaultHttpClient();
			URI uri = new URI(url);
			// The request URI keeps the scheme, host, port and path of url and takes its query
			// from nameValuePairs, which is empty here.
			URI uri2 = URIUtils.createURI(uri.getScheme(), uri.getHost(), uri
					.getPort(), uri.getPath(), URLEncodedUtils.format(
					nameValuePairs, HTTP.UTF_8), null);
			HttpGet httpget = new HttpGet(uri2);
			
			HttpResponse response;
			response = httpclient.execute(httpget);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			// Aborting drops the response without reading its body.
			httpget.abort();
			return null;
		} else {
			result = EntityUtils.toByteArray(response.getEntity());
			
		}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success, on failure and on early return alike, so every client created here
			// is shut down.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown(); // shut down
																// connection
			}

		}

		return result;
		
	}
}
