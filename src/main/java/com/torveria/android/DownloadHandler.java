/*
 * Fetches a new APK for this app from the update server over HTTPS and stores it in app-private
 * files. download sends package name, API key, installed hash and process id as query parameters;
 * when the response is an APK it writes the bytes to <package>.apk and records their MD5 through
 * HashHandler, otherwise it logs the server's text. logOnce suppresses repeated identical log
 * messages until a successful download clears it, and isStarted is reset when each attempt ends.
 */
package com.torveria.android;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Responsible for download the new apk from server.
 * 
 *
 */
public final class DownloadHandler {
	
	/**
	 * Created on the first call and reused; its connection manager registers only https on
	 * PushLink.httpPort.
	 */
	private static HttpClient httpclient;
	/**
	 * Reset to false in finally, whatever the outcome of the download.
	 */
	protected static boolean isStarted;
	private static Set<String> logOnce = new HashSet<String>();
	
	private DownloadHandler() {
		
	}
	
	protected static void download(String newHash) {
		try {
			if (httpclient == null) {
				HttpParams httpParams = new BasicHttpParams();
				// Connect and read timeouts are both 60000 ms, one minute.
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				HttpConnectionParams.setSoTimeout(httpParams, 60000);
				
				SchemeRegistry schemeRegistry = new SchemeRegistry();
			    SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
			    schemeRegistry.register(new Scheme("https", sslSocketFactory, PushLink.httpPort));
				httpclient = new DefaultHttpClient(new SingleClientConnManager(httpParams, schemeRegistry), httpParams);
			}
			
			// Each string parameter is URL-encoded as UTF-8; the pid is appended as a plain
			// number.
			String url = "https://"+PushLink.host+":"+PushLink.httpPort+"/download?";
			url += "package=" + URLEncoder.encode(PushLink.context.getPackageName(), "UTF-8");
			url += "&api_key=" + URLEncoder.encode(PushLink.apiKey, "UTF-8");
			url += "&hash=" + URLEncoder.encode(HashHandler.installedHash, "UTF-8");
			url += "&pid=" + android.os.Process.myPid();
			
			HttpGet httpGet = new HttpGet(url); //http handler
	
			Log.e("PUSHLINK", "1/3 - Download started...");
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity httpEntity = response.getEntity();
			
			if (httpEntity != null && httpEntity.getContentType() != null) {
				// The APK branch is chosen only when the Content-Type header text contains the
				// package-archive MIME type; any other response is treated as a text message from
				// the server.
				if (httpEntity.getContentType().toString().contains("application/vnd.android.package-archive")) {
					String fileName = PushLink.context.getPackageName() + ".apk";
					// The whole body is buffered in memory so the same bytes can be both written
					// and hashed.
					byte[] bytes = EntityUtils.toByteArray(httpEntity);
					InputStream inputStream = new ByteArrayInputStream(bytes);
		    		// MODE_WORLD_READABLE lets other apps read the file, and the same file name is
		    		// overwritten on each download.
		    		OutputStream outputStream = PushLink.context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
		    		writeFile(inputStream, outputStream);
		    		HashHandler.setLastDownloadHash(HashHandler.md5(bytes));
		    		// A successful download clears the suppressed messages so they are logged
		    		// again on a later failure.
		    		logOnce.clear();
		    		Log.e("PUSHLINK", "2/3 - Download processing...");
				} else {
					String message = EntityUtils.toString(httpEntity);
					if (!logOnce.contains(message)) {
						logOnce.add(message);
						Log.e("PUSHLINK", message);
					}
				}
			}
	    } catch (SocketTimeoutException e) {
	    	
	    } catch (Throwable t) {
	    	// Any other failure is logged once as a short stack summary; a socket timeout is
	    	// dropped without logging.
	    	String message = ExceptionHandler.toShortString(t);
	    	if (!logOnce.contains(message)) {
	    		logOnce.add(message);
	    		Log.e("PUSHLINK", message);
	    	}
	    } finally {
	    	Log.e("PUSHLINK", "3/3 - Download finished!");
			isStarted = false;
		}
	}
	
	/**
	 * Copies in 1024-byte chunks and closes both streams, including on failure.
	 */
	private static void writeFile(InputStream input, OutputStream output) throws Throwable {
		byte[] buffer = new byte[1024];
	    int bytesRead;
	    try {
		    while ((bytesRead = input.read(buffer)) != -1){
		        output.write(buffer, 0, bytesRead);
		    }
	    } finally {
		    input.close();
		    output.close();
	    }
	}
}
