/*
 * Shows a full-screen, untitled dialog whose WebView renders a help page from the app assets,
 * chosen by the default locale. The constructor sets up the window and calls loadWebPage at once.
 * That method reads the page into a string, replaces the currency placeholder with the code taken
 * from the application, and hands the text to the WebView.
 */
package com.mitenix.android.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class HelpDialog extends Dialog {

    Locale locale = null;
    Context getContext;
    private WebView webview;
    AlertDialog langDialog;
    @SuppressLint("SetJavaScriptEnabled")
    public HelpDialog(final Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, since Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_page);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getContext = context;
        webview = (WebView) findViewById(R.id.help_webView1);
        setCanceledOnTouchOutside(true);
        loadWebPage();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadWebPage()  {
        Log.v("height", "height");

        String lang = "";

        try {
            // Only a locale string exactly equal to "en" maps to help.html; any other, such as
            // fr_FR or even en_US, becomes help_fr_FR.html or help_en_US.html, so each such locale
            // needs its own asset.
            lang += Locale.getDefault().toString().equals("en") ? "" : "_"+Locale.getDefault().toString()+"";

            String filename = "help"+lang+".html";

            InputStream is = getContext.getAssets().open(filename);

            String data = Utils.readertoString(is);

            // The context must be an Activity whose application is MiteNixApp, or these casts
            // throw.
            String currency = ((MiteNixApp)((Activity)getContext).getApplication()).getGiInfo().getCurrencyCode();

            data = data.replace("%currency%", currency);

            webview.clearHistory();
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setInitialScale(1);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            // The asset base URL lets relative images, styles and scripts inside the page resolve
            // against the assets folder.
            webview.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
