/*
 * Collects app crashes and reported exceptions into the DAO queue and later posts them to the
 * server's /exception endpoint. uncaughtException and sendAsyncException only queue a record
 * (throwable, metadata, last 100 logcat lines); sendLazyException reads every queued record, sends
 * it with sendSyncException and deletes it only after a 2xx reply. Failed sends stay queued for
 * the next drain, with each failing record id logged once through logOnce. The HTTPS client is
 * static, created on the first send and reused.
 */
package com.torveria.android;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Exception handler used to collect exceptions for the developer to analyze.
 * 
 *
 */
public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * The handler that was in place before this one; each uncaught exception is passed on to it
	 * after queueing.
	 */
	private Thread.UncaughtExceptionHandler systemUncaughtExceptionHandler;
	private static HttpClient httpclient;
	/**
	 * Ids of queued records whose send failure has already been logged; an id is removed once that
	 * record is sent.
	 */
	private static Set<String> logOnce = new HashSet<String>();

	protected ExceptionHandler(Thread.UncaughtExceptionHandler systemUncaughtExceptionHandler) {
		this.systemUncaughtExceptionHandler = systemUncaughtExceptionHandler;
	}

	public void uncaughtException(Thread thread, Throwable throwable) {
		// With exception notification off nothing is stored, but the previous handler is still
		// called.
		if (PushLink.exceptionNotification) {
			try {
				ArrayList<String> logcat = new ArrayList<String>();
				fillLogcat(logcat);
				// Only stores locally; queueing errors are logged and never stop the handoff to
				// the previous handler.
				DAO.insert(throwable, PushLink.metadata, logcat);
			} catch (Exception e) {
				Log.e("PUSHLINK", "", e);
			}
		}
		systemUncaughtExceptionHandler.uncaughtException(thread, throwable);
	}
	
	protected static void sendLazyException() throws IOException, ClassNotFoundException {
		for (DAO.ExceptionMsg exceptionMsg : DAO.findAll()) {
			try {
				// The shared PushLink.exceptionHandler instance makes the network call; this
				// static method only drives the queue.
				String retorno = PushLink.exceptionHandler.sendSyncException(exceptionMsg.getThrowable(), exceptionMsg.getMetadata(), exceptionMsg.getLogcat());
				// Reached only when sendSyncException returns, which requires a 2xx status, so
				// unsent records are never deleted.
				DAO.delete(exceptionMsg);
				logOnce.remove(exceptionMsg.getId().toString());
				Log.e("PUSHLINK", retorno);
			} catch (Throwable t) {
				// A record that keeps failing is logged once per id, not on every drain.
				if (!logOnce.contains(exceptionMsg.getId().toString())) {
					logOnce.add(exceptionMsg.getId().toString());
					String msg = "Exception not sent but queued due to: " + toShortString(t);
					Log.e("PUSHLINK", msg);
				}
			}
		}
	}
	
	protected String sendSyncException(Throwable throwable, Map<String, String> metadata, ArrayList<String> logcat) throws Throwable {
		if (httpclient == null) {
			HttpParams httpParams = new BasicHttpParams();
			// Connect and read timeouts are 10000 ms each.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			
			SchemeRegistry schemeRegistry = new SchemeRegistry();
		    SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		    schemeRegistry.register(new Scheme("https", sslSocketFactory, PushLink.httpPort));
			httpclient = new DefaultHttpClient(new SingleClientConnManager(httpParams, schemeRegistry), httpParams);
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("package", PushLink.context.getPackageName()));
		nameValuePairs.add(new BasicNameValuePair("api_key", PushLink.apiKey));
    	nameValuePairs.add(new BasicNameValuePair("hash", HashHandler.installedHash));
    	
    	// Form order is package, api_key and hash, then metadata, stack trace lines and logcat
    	// lines.
    	appendMetadata(metadata, nameValuePairs);
    	appendStackTrace(throwable, nameValuePairs);
    	appendLogCat(logcat, nameValuePairs);

		HttpPost httppost = new HttpPost("https://"+PushLink.host+":"+PushLink.httpPort+"/exception");
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		
		HttpResponse response = httpclient.execute(httppost);
		
		// The body is read before the status check so it can go into the error, for example "HTTP
		// 500: " followed by the body.
		String rs = EntityUtils.toString(response.getEntity());
		int status = response.getStatusLine().getStatusCode();
		if (status < 200 || status >= 300) {
			throw new IOException("HTTP " + status + ": " + rs);
		}
		// A blank 2xx body is reported as "Exception sent.".
		if (rs.trim().length() <= 0) {
			rs = "Exception sent.";
		}
		
		return rs;
	}
	
	/**
	 * Queues the record on a new thread rather than sending it; delivery happens in
	 * sendLazyException.
	 */
	protected void sendAsyncException(final Throwable throwable, final HashMap<String, String> metadata) {
		new Thread(new Runnable() {
			public void run() {
				try {
					ArrayList<String> logcat = new ArrayList<String>();
					fillLogcat(logcat);
					DAO.insert(throwable, metadata, logcat);
				} catch (Exception e) {
					Log.e("PUSHLINK", "", e);
				}
			}
		}).start();
	}

	/**
	 * Newlines become " | ", then the text is cut to 80 characters and "..." is appended: a
	 * 30-character trace yields 33 characters, a 200-character trace yields 83.
	 */
	protected static String toShortString(Throwable t) {
		String msg = Log.getStackTraceString(t);
		msg = msg.replace("\n", " | ");
		int size = msg.length();
		if (size < 80) {
			msg = msg.substring(0, size);
		} else {
			msg = msg.substring(0, 80);	
		}
		msg += "...";
		return msg;
	}

	private void fillLogcat(ArrayList<String> logcat) {
		try {
    		// -d dumps the current log and exits, so the read loop ends; -v time adds timestamps.
    		Process process = Runtime.getRuntime().exec("logcat -v time -d");
    		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
    		String line = bufferedReader.readLine();
        	LinkedList<String> ll = new LinkedList<String>();
	        while (line != null) {
        		ll.addLast(line);
        		if (ll.size() > 100) { //100 lines is more than enough to analyze the stack trace.
        			ll.removeFirst();
        		}
	        	line = bufferedReader.readLine();
	        }
	        bufferedReader.close();
	        for (String latestLine : ll) {
        		logcat.add(latestLine);
	        }
		} catch (Throwable t) {
			// On failure the list stays empty, since lines are copied into it only after the whole
			// dump has been read.
			Log.e("PUSHLINK", "Can not read LogCat. ", t);
		}
	}

	/**
	 * Each entry becomes two fields under one name, key then value: {"user": "42"} as the first
	 * entry gives userInfo0[]=user and userInfo0[]=42; numbering follows the map's iteration
	 * order.
	 */
	private void appendMetadata(Map<String, String> metadata, List<NameValuePair> nameValuePairs) {
		int count = 0;
		for (Map.Entry<String, String> entry : metadata.entrySet()) {
	    	nameValuePairs.add(new BasicNameValuePair("userInfo"+count+"[]", entry.getKey()));
	    	nameValuePairs.add(new BasicNameValuePair("userInfo"+count+"[]", entry.getValue()));
	    	count++;
		}
	}

	private void appendStackTrace(Throwable throwable, List<NameValuePair> nameValuePairs) {
		StringWriter sw = new StringWriter();
    	PrintWriter pw = new PrintWriter(sw);
    	throwable.printStackTrace(pw);
    	// Each printed trace line, including cause sections, becomes its own st[] field.
    	String[] sts = sw.toString().split("\n");
    	pw.close();
    	try {
			sw.close();
		} catch (IOException e1) {
		}
    	for (String st : sts) {
        	nameValuePairs.add(new BasicNameValuePair("st[]", st));
		}
	}
	
	/**
	 * One lc[] field per stored logcat line, in log order.
	 */
	private void appendLogCat(ArrayList<String> logcat, List<NameValuePair> nameValuePairs) {
		for (String line : logcat) {
	    	nameValuePairs.add(new BasicNameValuePair("lc[]", line));
		}
	}
}
