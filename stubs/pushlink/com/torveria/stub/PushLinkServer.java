// Stand-in for the PushLink server that com.torveria.android talks to, on this machine: the TLS line connection on
// port 6670 (a subscribe line, then bare-newline heartbeats; each line is answered with a new-version line {"mt":"0","msg":hash}
// when the subscriber's hash is not the published one, or {"mt":"1","msg":text} for an unknown api key or package),
// and HTTPS on httpPort: GET /download (the published package) and POST /exception (reports, kept in exceptions).
// Its data: the packages given to publish. Its key is the one in javax.net.ssl.trustStore (target/stub.jks).
package com.torveria.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class PushLinkServer {

	public final List<String> exceptions = new CopyOnWriteArrayList<String>(); // stack trace of each report received
	public final int httpPort;
	private final Map<String, byte[]> apks = new ConcurrentHashMap<String, byte[]>(); // "apiKey package" -> apk

	public PushLinkServer() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		final ServerSocket lines = tls.getServerSocketFactory().createServerSocket(6670, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					Socket socket = lines.accept();
					new Thread(() -> serve(socket)).start();
				}
			} catch (IOException e) {
			}
		}).start();
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/download", this::download);
		https.createContext("/exception", this::exception);
		https.start();
		httpPort = https.getAddress().getPort();
	}

	public void publish(String apiKey, String packageName, byte[] apk) {
		apks.put(apiKey + " " + packageName, apk);
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			JSONObject subscriber = null;
			for (String line; (line = in.readLine()) != null; ) {
				if (!line.isEmpty()) {
					subscriber = new JSONObject(line);
				}
				if (subscriber == null) {
					continue;
				}
				byte[] apk = apks.get(subscriber.getString("apiKey") + " " + subscriber.getString("package"));
				JSONObject answer = new JSONObject();
				if (apk == null) {
					answer.put("mt", "1").put("msg", "Unknown api key or package");
				} else if (!md5(apk).equals(subscriber.getString("hash"))) {
					answer.put("mt", "0").put("msg", md5(apk));
				} else {
					continue;
				}
				s.getOutputStream().write((answer + "\n").getBytes("UTF-8"));
			}
		} catch (Exception e) {
		}
	}

	private void download(HttpExchange exchange) throws IOException {
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		byte[] apk = apks.get(query.get("api_key") + " " + query.get("package"));
		if (apk == null || md5(apk).equals(query.get("hash"))) {
			reply(exchange, "text/plain", apk == null ? "Unknown api key or package" : "No new version");
		} else {
			reply(exchange, "application/vnd.android.package-archive", apk);
		}
	}

	private void exception(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		if (apks.containsKey(form.get("api_key") + " " + form.get("package"))) {
			exceptions.add(form.get("st[]"));
			reply(exchange, "text/plain", "Exception of " + form.get("package") + " received");
		} else {
			reply(exchange, "text/plain", "Unknown api key or package");
		}
	}

	// a query or form body; the values of a repeated name are joined by newlines
	private static Map<String, String> form(String encoded) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : encoded.split("&")) {
			String[] nameValue = pair.split("=", 2);
			form.merge(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "", (a, b) -> a + "\n" + b);
		}
		return form;
	}

	private static void reply(HttpExchange exchange, String type, Object body) throws IOException {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String md5(byte[] bytes) throws IOException {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
