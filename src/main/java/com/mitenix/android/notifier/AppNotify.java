/*
 * Background service that downloads an APK of this app, shows its progress in a notification, and
 * opens the system installer only if the downloaded archive is signed with the same certificates
 * as the installed app. onHandleIntent posts the notification, runs the download body
 * synchronously, then checks the signature and launches the installer. The download directory is
 * kept in the shared static HTTPHelper.getPath, which the download body writes and the later steps
 * read to locate the file, so the body must run first. Every notification update reuses
 * notification id 0.
 */
package com.mitenix.android.notifier;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.mitenix.android.Activities.LoginActivity;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

public class AppNotify extends IntentService {
    /**
     * Set during the download to the app name plus ".apk"; the local file name keeps any spaces in
     * the app name.
     */
    private static String fileName;
    int             notifyID = 1;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    /**
     * No-argument constructor so the system can instantiate the service; the name is given to the
     * IntentService worker thread.
     */
    public AppNotify() {
        super("AppNotify");
    }

    public AppNotify(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent dIntent = new Intent(this, LoginActivity.class);
        dIntent.putExtra("com.package.from.notification", 123);
        // Tapping the notification starts LoginActivity through this PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, dIntent, 0);

        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Download is in progress")
                .setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentIntent(contentIntent);
        mNotifyManager.notify(0, mBuilder.build());

        Thread downloadThread = new Thread() {
            public void run() {
                try {
                    String       url;
                    FileOutputStream fOut;
                    fileName = getResources().getString(R.string.app_name) + ".apk";
                    BufferedInputStream in = null;
                    fOut = null;

                    // The directory is external storage plus the app name and "_build/"; the
                    // trailing slash lets the install step below append the file name directly.
                    HTTPHelper.getPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "_build/";
                    Log.v("getPath", HTTPHelper.getPath);
                    File apkStorage = new File(HTTPHelper.getPath);
                    // mkdir creates only the last directory level and its result is not checked,
                    // so a failure shows up as an IOException when the output file is opened.
                    if (!apkStorage.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        apkStorage.mkdir();
                    }
                    for (int i = 0; i <= 100; i += 10) {
                        try {
                            String strUrl = getResources().getString(R.string.app_name);
                            // Whitespace is stripped only for the URL: an app named "My App" is
                            // fetched as MyApp.apk but saved locally as "My App.apk".
                            strUrl = strUrl.replaceAll("\\s", "");
                            url = "http://downloads.vendor.example/hgdv/" + getResources().getString(R.string.skinPath) + "/" + strUrl + ".apk";
                            URL urlObj = new URL(url);
                            in = new BufferedInputStream(urlObj.openStream());
                            File outputFile = new File(apkStorage, fileName);
                            fOut = new FileOutputStream(outputFile);
                            byte[] data = new byte[1024];
                            int count;
                            // Copies in chunks of up to 1024 bytes until read returns -1 at end of
                            // stream.
                            while ((count = in.read(data, 0, 1024)) != -1) {
                                fOut.write(data, 0, count);
                            }
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                            if (fOut != null) {
                                fOut.close();
                            }
                        }
                        // Progress rises by 10 per pass, 0 through 100, so the loop makes eleven
                        // passes with a five-second pause after each.
                        mBuilder.setProgress(100, i, false);
                        mNotifyManager.notify(0, mBuilder.build());
                        try {
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // setProgress(0, 0, false) removes the bar, and auto-cancel dismisses the
                    // notification when it is tapped.
                    mBuilder.setAutoCancel(true).setContentText("Download completed").setProgress(0, 0, false);
                    mNotifyManager.notify(0, mBuilder.build());
                } catch (IOException e) {
                    File apkStorage = new File(HTTPHelper.getPath);
                    boolean isDeleted = apkStorage.delete();
                    Log.e("log_tag", "Error: " + e + ", deleted the file " + isDeleted);
                }
            }
        };
        // run() executes the body on the current worker thread rather than starting a new one, so
        // the steps below see the finished file.
        downloadThread.run();
        File apkFile = new File(HTTPHelper.getPath + getResources().getString(R.string.app_name) + ".apk");
        // A missing or unparsable file gives null archive info, so it fails the check and is
        // deleted instead of installed.
        if (!hasInstalledAppSignature(apkFile)) {
            boolean isDeleted = apkFile.delete();
            Log.e("log_tag", "Error: downloaded package signature does not match, deleted the file " + isDeleted);
            return;
        }
        // ACTION_VIEW with the package-archive MIME type hands the file to the system installer;
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a service context.
        Intent execute = new Intent(Intent.ACTION_VIEW);
        execute.setDataAndType(Uri.fromFile(apkFile)
                , "application/vnd.android.package-archive");
        execute.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(execute);
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, and its signature
     * array equals the installed app's array element by element in the same order; if this
     * package's own info cannot be found it returns false.
     */
    private boolean hasInstalledAppSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
