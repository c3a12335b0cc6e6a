package casino;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

/**
 * Stands in for the hosts the app downloads its new builds from, over plain HTTP on port 80
 * (stubs/hosts points their names at this machine): downloads.example/builds/<skin>/<app>.apk
 * (the update dialog, LoginActivity.DownloadFileFromURL) and downloads.vendor.example/hgdv/<skin>/<app>.apk
 * (notifier.AppNotify). Its data: the published build of the skin's app, the app's package that
 * aapt makes (target/resources.ap_) signed with the stand-ins' key (javax.net.ssl.trustStore).
 */
public class CasinoDownloads implements HttpHandler {

	/** Each download host's folder of builds. */
	private static final Map<String, String> FOLDERS = new HashMap<String, String>();
	/** The app's name without spaces, as the download paths carry it. */
	public static final String APP = "MiteNixCasino";
	private static byte[] build;

	static void start() throws Exception {
		FOLDERS.put("downloads.example", "/builds/");
		FOLDERS.put("downloads.vendor.example", "/hgdv/");
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		keys.load(in, pass);
		in.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipFile apk = new ZipFile("target/resources.ap_");
		new JarSigner.Builder((KeyStore.PrivateKeyEntry) keys.getEntry("stub", new KeyStore.PasswordProtection(pass))).build().sign(apk, out);
		apk.close();
		build = out.toByteArray();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", new CasinoDownloads());
		server.start();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":80$", "");
		String path = ex.getRequestURI().getPath();
		boolean found = path.equals(FOLDERS.get(host) + Casino.SKIN + "/" + APP + ".apk");
		byte[] body = found ? build : ("no build at " + host + path).getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", found ? "application/vnd.android.package-archive" : "text/plain");
		ex.sendResponseHeaders(found ? 200 : 404, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
