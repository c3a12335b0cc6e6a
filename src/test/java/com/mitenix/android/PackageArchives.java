package com.mitenix.android;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part in checking a downloaded package, which Robolectric's native zip cannot read:
 * the signatures of the installed app and of a package file, for PackageManager.getPackageInfo and
 * getPackageArchiveInfo with GET_SIGNATURES.
 */
public class PackageArchives {

	/** Gives the installed app the certificate of the stand-ins' key (that the published builds are signed with) or another one. */
	public static void signInstalledApp(boolean withStandInsKey) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		keys.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
		in.close();
		byte[] cert = withStandInsKey ? keys.getCertificate("stub").getEncoded() : new byte[] {1, 2, 3};
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {new Signature(cert)};
	}

	/**
	 * Reads a package file as the installer does: its package from the platform's parser, and the
	 * certificate its JAR signature gives every entry (each entry read checks its digest). An
	 * unsigned or altered file is given no signature.
	 */
	public static void read(File apk) throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), 0);
		Certificate[] signer = null;
		JarFile jar = new JarFile(apk);
		for (JarEntry e : Collections.list(jar.entries())) {
			if (!e.getName().startsWith("META-INF/")) {
				InputStream in = jar.getInputStream(e);
				while (in.read(new byte[8192]) != -1) {
				}
				in.close();
				if ((signer = e.getCertificates()) == null) {
					break;
				}
			}
		}
		jar.close();
		if (info != null && signer != null) {
			info.signatures = new Signature[] {new Signature(signer[0].getEncoded())};
			shadowOf(pm).setPackageArchiveInfo(apk.getPath(), info);
		}
	}
}
