/*
 * Sends the ad request to the ad server and turns the reply into a CustomAd. It posts the request
 * text as a UTF-8 plain-text body through an HTTP client with 2-second connect and read timeouts,
 * and accepts only status 200. A response body from a 200 is decoded and parsed into an ad. Any
 * other status, network error or parse error gives an empty ad, so callers never receive null. A
 * second entry point fetches a URL with GET and returns the raw entity, which the image downloader
 * reads.
 */
package com.braneren.hydro.version.lite.ads.download;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class AdDownloader {
	
	private static final String SERVER_URL = "https://ads.vendor.example/?app=hydro";
	/**
	 * Both timeouts are in milliseconds, so a stalled server costs up to about 2 s to connect and
	 * up to 2 s more for each blocked read.
	 */
	private static final int SOCKET_TIMEOUT = 2000;
	private static final int CONNECTION_TIMEOUT = 2000;
	
    public static CustomAd requestAd(String request) {
    	final DefaultHttpClient httpClient = getHttpClient();
    	try {
    		final HttpPost httpPost = getHttpPost(request, SERVER_URL);
			final HttpResponse httpResponse = httpClient.execute(httpPost);
			// Returns true or throws and never returns false, so a non-200 status reaches the
			// catch and ends in an empty ad.
			if (statusCodeIsCorrect(httpResponse)) {
    			final String responseString = getResponseString(httpResponse);
    			return new CustomAd(responseString);
    		}
    	} catch (Exception e) {
    		/**
    		 * Parsing errors may occur if the server returns
    		 * an unexpected value. Do nothing.
    		 */
    	} finally {
    		// Runs after the body has been read or the attempt has failed, freeing the client's
    		// connections on every path.
    		httpClient.getConnectionManager().shutdown();
    	}
    	return new CustomAd();
    }
    
    private static String getResponseString(HttpResponse httpResponse) throws ParseException, IOException {
    	final HttpEntity httpEntity = httpResponse.getEntity();
    	final String responseString = EntityUtils.toString(httpEntity, "UTF-8");
    	// Releases the entity once its text has been read.
    	httpEntity.consumeContent();
    	return responseString;
    }
    
    private static boolean statusCodeIsCorrect(HttpResponse httpResponse) throws Exception {
		final StatusLine statusLine = httpResponse.getStatusLine();
		final int httpResponseCode = statusLine.getStatusCode();
	    if (httpResponseCode != HttpStatus.SC_OK) {
	    	throw new Exception("Incorrect status code! [" + httpResponseCode + "]");
	    }
	    return true;
    }
    
	private static HttpPost getHttpPost(String request, String urlAddress) {
		final HttpPost httpPost = new HttpPost(urlAddress);
	    // The body is the JSON built by AdRequest, which is an empty string if that build failed.
	    httpPost.addHeader(HTTP.CONTENT_ENCODING, "UTF-8");
	    httpPost.addHeader(HTTP.CONTENT_TYPE, "text/plain");
	    try {
	    	final StringEntity requestEntity = new StringEntity(request, "UTF-8");
	    	httpPost.setEntity(requestEntity);
	    } catch (UnsupportedEncodingException e) { }
	    return httpPost;
	}
	
	private static DefaultHttpClient getHttpClient() {
        final HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
        return new DefaultHttpClient(httpParameters);
	}
	
	/**
	 * Unlike requestAd, this lets exceptions propagate, so the caller handles failures.
	 */
	public static HttpEntity downloadEntitiyFromFeed(String targetUrl) throws Exception {
		final HttpClient httpClient = getHttpClient();	
        final HttpGet httpGet = new HttpGet(targetUrl);
        final HttpResponse httpResponse = httpClient.execute(httpGet);
		final StatusLine statusLine = httpResponse.getStatusLine();
		final int httpResponseCode = statusLine.getStatusCode();
	    if (httpResponseCode != HttpStatus.SC_OK) {
	    	// On a bad status the client is shut down here because no entity is returned.
	    	httpClient.getConnectionManager().shutdown();
	    	throw new HttpException("Incorrect server answer: " + httpResponseCode);
	    }
	    // On success the client stays open, because the caller reads and closes the entity's
	    // content stream afterwards.
	    return httpResponse.getEntity();
	}
	
}
