/*
 * Keeps one shared TLS socket to PushLink.host and PushLink.tcpPort and exchanges
 * newline-terminated lines over it. getNewHash opens the socket lazily, sends a JSON subscribe
 * line once per connection, then blocks for the next line. heartbeat writes a bare newline only
 * after that subscribe line has gone out. Failures go to connectionReset, which closes and clears
 * the socket so the next getNewHash reconnects.
 */
package com.torveria.android;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Semaphore;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class TcpHandler
	{
	private static BufferedReader reader;
	private static Socket socket;
	// messages already logged since the last successful handshake
	private static Set<String> logOnce = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * One fair permit lets only one thread run a reset at a time; other callers return at once
	 * without closing or logging.
	 */
	private static final Semaphore semaphore = new Semaphore(1, true);

	protected static boolean handshakePackageSent = false;

	private TcpHandler()
		{
		}

	protected static String getNewHash()
		{
		String result = null;
		try
			{
			connectionHandshake();
			if (reader != null)
				{
				result = reader.readLine();
				// readLine returns null at end of stream, so a server-side close is handled like
				// an error and the caller gets null.
				if (result == null)
					connectionReset(new Exception("Connection reseted by server"));
				}
			}
		catch (Throwable t)
			{
			connectionReset(t);
			}
		return result;
		}

	protected static void heartbeat()
		{
		try
			{
			Socket current = socket;
			if (current != null && handshakePackageSent)
				{
				current.getOutputStream().write("\n".getBytes());
				current.getOutputStream().flush();
				}
			}
		catch (Throwable t)
			{
			connectionReset(t);
			}
		}

	private static void connectionHandshake() throws IOException, UnknownHostException, UnsupportedEncodingException, JSONException
		{
		if (socket == null)
			{
			handshakePackageSent = false;
			Socket newSocket = SSLSocketFactory.getDefault().createSocket(PushLink.host, PushLink.tcpPort);
			try
				{
				org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(PushLink.host, (SSLSocket) newSocket);
				}
			catch (IOException e)
				{
				// The unverified socket is closed before rethrowing, and the socket field stays
				// null, so the next call retries from scratch.
				newSocket.close();
				throw e;
				}
			reader = new BufferedReader(new InputStreamReader(newSocket.getInputStream(), "UTF-8"));
			synchronized (TcpHandler.class)
				{
				socket = newSocket;
				}
			}
		Socket current = socket;
		if (!handshakePackageSent && current != null)
			{
			current.getOutputStream().write(getSubscribeMessage().getBytes("UTF-8"));
			current.getOutputStream().flush();
			handshakePackageSent = true;
			// Clearing after a successful subscribe lets the same error message be logged again
			// after a later failure.
			logOnce.clear();
			}
		}

	private static void connectionReset(Throwable t)
		{
		// if another thread is already resetting the connection, skip
		if (semaphore.tryAcquire())
			{
			try
				{
				Socket closing = socket;
				if (closing != null)
					{
					try
						{
						closing.close();
						}
					catch (IOException e)
						{
						}
					}
				synchronized (TcpHandler.class)
					{
					// Clears the field only if it still holds the socket closed here, so a socket
					// published meanwhile by another handshake is kept.
					if (socket == closing)
						{
						socket = null;
						handshakePackageSent = false;
						}
					}
				String msg = Thread.currentThread().getName() + " --> " + ExceptionHandler.toShortString(t);
				if (!logOnce.contains(msg))
					{
					logOnce.add(msg);
					Log.e("PUSHLINK", msg);
					}
				}
			finally
				{
				semaphore.release();
				}
			}
		}

	private static String getSubscribeMessage() throws JSONException
		{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceId", PushLink.deviceId);
		jsonObject.put("apiKey", PushLink.apiKey);
		jsonObject.put("package", PushLink.context.getPackageName());
		jsonObject.put("hash", HashHandler.installedHash);
		jsonObject.put("plVersion", PushLink.pushLinkVersion);
		jsonObject.put("pid", String.valueOf(android.os.Process.myPid()));
		jsonObject.put("metadata", new JSONObject(PushLink.metadata));
		// The trailing newline ends the message for the line-based protocol.
		return jsonObject.toString() + "\n";
		}
	}
