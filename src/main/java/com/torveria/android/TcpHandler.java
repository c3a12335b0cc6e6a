package com.torveria.android;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Semaphore;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class TcpHandler
	{
	private static BufferedReader reader;
	private static Socket socket;
	// messages already logged since the last successful handshake
	private static Set<String> logOnce = new HashSet<String>();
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
				// A null line means the server closed the stream; reset so the next call
				// reconnects. The method then returns null.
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
			// Sends a bare newline only after subscribing, so a keep-alive never goes ahead of the
			// subscribe message.
			if (socket != null && handshakePackageSent)
				{
				socket.getOutputStream().write("\n".getBytes());
				socket.getOutputStream().flush();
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
			// A new socket has not received the subscribe message yet, so the flag is cleared to
			// force it to be sent below.
			handshakePackageSent = false;
			socket = SSLSocketFactory.getDefault().createSocket(PushLink.host, PushLink.tcpPort);
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			}
		if (!handshakePackageSent)
			{
			socket.getOutputStream().write(getSubscribeMessage().getBytes("UTF-8"));
			socket.getOutputStream().flush();
			handshakePackageSent = true;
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
				if (socket != null)
					{
					try
						{
						socket.close();
						}
					catch (IOException e)
						{
						}
					}
				socket = null;
				handshakePackageSent = false;
				String msg = Thread.currentThread().getName() + " --> " + ExceptionHandler.toShortString(t);
				// The key includes the thread name, so each thread logs a given error once until
				// the next successful handshake clears the set.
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
		// The JSON is sent as a single newline-terminated line.
		return jsonObject.toString() + "\n";
		}
	}
