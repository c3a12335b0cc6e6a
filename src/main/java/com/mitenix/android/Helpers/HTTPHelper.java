/*
 * Static client for the casino server's HTTP endpoints: most request methods build form pairs or a
 * query string, send them through one of the shared transport helpers, and turn the XML, JSON or
 * key=value text that comes back into beans, maps or strings. executePostAsInputStream and
 * executeGetAsInputStream create a new Apache HttpClient per call, attach the session cookie held
 * by the MiteNixApp application object, write the client's cookies back after a 200 response, and
 * report timings and failures to the EasyTracker analytics tracker. executePostAsInput and
 * TicketData instead leave the response body in the static xml field, which getSessionState and
 * TicketLoginValidation read right after the request. URLs are built by getUrl from SITE_HOSTNAME
 * at call time, and the many public static fields are process-wide state shared with the rest of
 * the app.
 */
package com.mitenix.android.Helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mitenix.android.DataObjects.BonusIngameHelper;
import com.mitenix.android.DataObjects.BonusIngameTag;
import com.mitenix.android.DataObjects.CashBonusHelper;
import com.mitenix.android.DataObjects.CashBonusInfo;
import com.mitenix.android.DataObjects.CashoutResponse;
import com.mitenix.android.DataObjects.ChangePasswordResponse;
import com.mitenix.android.DataObjects.ConfigBean;
import com.mitenix.android.DataObjects.GameFrame;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.GiInfo;
import com.mitenix.android.DataObjects.LoginPageResponse;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.PlayerFavData;
import com.mitenix.android.DataObjects.SockethostnameResponse;
import com.mitenix.android.DataObjects.StateBaccarat;
import com.mitenix.android.DataObjects.StateDragonTiger;
import com.mitenix.android.DataObjects.TableCollection;
import com.mitenix.android.DataObjects.TableData;
import com.mitenix.android.DataObjects.TrendDataBaccarat;
import com.mitenix.android.DataObjects.TrendDataBlackjack;
import com.mitenix.android.DataObjects.TrendDataDragonTiger;
import com.mitenix.android.DataObjects.TrendDataNCBaccarat;
import com.mitenix.android.DataObjects.TrendDataRoulette;
import com.mitenix.android.DataObjects.TrendDataSicbo;
import com.mitenix.android.DataObjects.UserHistory;
import com.mitenix.android.DataObjects.VideoFeedConfResponse;
import com.mitenix.android.DataObjects.XMLNodeData;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The lint suppression covers the SimpleDateFormat built in getHistory, which is created without
 * an explicit Locale and so formats with the device default.
 */
@SuppressLint("SimpleDateFormat")
public class HTTPHelper {

    public static String getPath;
    public static String SITE_HOSTNAME = "--from-string-resources--";
    public static String SOCKET_HOSTNAME = "--from-SocketHostnamecall-InLoginactivity-";
    public static String flag = "";
    public static Double PminBet;
    public static Double PmaxBet;
    public static Double TminBet;
    public static Double TmaxBet;
    /**
     * Rewritten by each getConfig call from the UAT resource flag; it holds one "%s" that
     * getConfig replaces with the skin path before the request.
     */
    public static String CONFIG_PATH_PATTERN;
    /**
     * Whole config document as compact JSON text, overwritten on every getConfig call; ConfigBean
     * itself is built only from the "settings" object, so other top-level sections are reachable
     * only through this string.
     */
    public static String configJSON;

    /**
     * Latest response body stored by executePostAsInput or TicketData; each of them resets it
     * before sending, so a request that fails before reading leaves no earlier body behind, and a
     * reader must consume it before another such request overwrites it.
     */
    static String xml;

    public static String betSpotAlert;

    /**
     * Connection timeout for the POST helpers, 20000 ms, meaning 20 seconds to open the TCP or TLS
     * connection before the client gives up.
     */
    private static final int DEFAULT_TIMEOUT_MS = 20000;
    /**
     * Reassigned from EasyTracker.getInstance before every send in this class, so it never has to
     * be initialised up front.
     */
    private static EasyTracker mEasyTracker;
    /**
     * URLs that answered 404 to executeGetAsInputStream; checked before any connection work with
     * an exact string match, so URLs that differ only in their query are separate entries, and
     * since this class only adds to it, a cached URL keeps failing without a network call for the
     * life of the process.
     */
    private static HashSet<String> notFoundPagesCache = new HashSet<String>();
    /**
     * Socket read timeout for the POST helpers, equal to the connection timeout; a read that
     * stalls longer raises SocketTimeoutException, which those helpers report and then rethrow.
     */
    private static int DEFAULT_SOCKET_TIMEOUT_MS = DEFAULT_TIMEOUT_MS;

    public static String stateSubscribe = "";
    public static ArrayList<String> chipValues = new ArrayList<String>();
    public static int chipSelector = -1;
    public static int betLimitAlert = -1;
    public static boolean helpAlert = false;
    public static int stateSeatNo = 0;
    public static int setGame = -1;
    public static int playBtnClk = -1;
    public static boolean cardBlock = false;
    public static int chipSelectedValue = 0;
    public static String currencyValue = "";
    public static ArrayList<String> tableIds = new ArrayList<String>();
    public static boolean betSpot = false;
    /**
     * Cleared by TicketData after each ticket request.
     */
    public static ArrayList<String> data = new ArrayList<String>();
    Date date;
    /**
     * Supported Docs
     */
    static enum SupportedDoc {
        /**
         * Matched in executePostAsInputStream against each Content-Type header by substring: ANY
         * accepts any value, XML needs "xml", JSON needs "json" and HTML needs "html"; for example
         * "application/json; charset=UTF-8" satisfies JSON but not XML.
         */
        ANY, XML, HTML, JSON
    };
    /**
     * Private constructor: the class is used only through its static members, so no instances are
     * made.
     */
    private HTTPHelper() {
    }

    /**
     * Make a post and return the result as a string
     *
     * @param url
     * @param nameValuePairs
     * @return
     * @throws SSLPeerUnverifiedException
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String executePostAsString(Context context, String url, List<NameValuePair> nameValuePairs, SupportedDoc supportedDoc)
            throws SSLPeerUnverifiedException, ClientProtocolException, IOException, IllegalAccessException {
        // Reads the POST response line by line and joins the lines with no separator, so "a\nb"
        // comes back as "ab"; callers that split on "&" or ";" rely on this.
        String result = null;
        InputStream is = executePostAsInputStream(context, url, nameValuePairs, supportedDoc);

        // The result stays null only when the helper hands back a null stream; closing the reader
        // afterwards also closes the response stream and frees the connection.
        if (is != null) {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder sbuilder = new StringBuilder();
            String bufferedStrChunk = null;
            while ((bufferedStrChunk = reader.readLine()) != null) {
                sbuilder.append(bufferedStrChunk);
            }
            reader.close();
            result = sbuilder.toString();
        }
        return result;
    }

    /**
     * Make a post and return the result as an input stream
     *
     * @param url
     * @param nameValuePairs
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws SSLPeerUnverifiedException
     * @throws SocketTimeoutException
     */
    public static InputStream executePostAsInputStream(Context context, String url, List<NameValuePair> nameValuePairs, SupportedDoc supportedDoc)
            throws ClientProtocolException, IOException, SSLPeerUnverifiedException, SocketTimeoutException, IllegalAccessException {
        // Sends a form POST and hands back the live response stream; the order is build client,
        // add cookie, execute, check Content-Type, check status, store cookies, record timing, and
        // the caller must read and close the stream.
        InputStream is = null;
        long msStart = System.currentTimeMillis();
        URI uri = URI.create(url);
        // The browser-compatible verifier is installed on the SSL socket factory below; the cast
        // works because that library constant implements X509HostnameVerifier.
        HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        DefaultHttpClient client = new DefaultHttpClient();

        // A fresh registry and single-connection manager are built for every call, so no
        // connection is reused between requests, and both the http (80) and https (443) schemes
        // are accepted here.
        SchemeRegistry registry = new SchemeRegistry();

        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", socketFactory, 443));
        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
        // The second client wraps the custom connection manager while reusing the first client's
        // default params; only this second client sends requests.
        DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());
        // Add the session cookie
         HttpParams httpParameters = new BasicHttpParams();

        // The timeouts go into the request's own params, which are attached to the HttpPost below,
        // so they apply to this request only.
        HttpConnectionParams.setConnectionTimeout(httpParameters, DEFAULT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParameters, DEFAULT_SOCKET_TIMEOUT_MS);
        // The application context must be a MiteNixApp or this cast throws ClassCastException; its
        // stored cookie is added before execution so the server sees the current session.
        MiteNixApp app = (MiteNixApp) context.getApplicationContext();
        httpClient.getCookieStore().addCookie(app.getSessionCookie());

        HttpPost httppost = new HttpPost(uri);
        httppost.setParams(httpParameters);

        // With null pairs the POST goes out with no body entity at all, which is what the calls
        // without parameters rely on.
        if (nameValuePairs != null) {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        }


        try {

            // Execute HTTP Post Request
            HttpResponse response = httpClient.execute(httppost);

            // Check the response matches the expected type

            boolean validResponse = false;

            // Only an exact match with the historyURL resource skips the Content-Type check, so
            // history and report requests are accepted whatever type they declare.
            if (!url.equals(context.getResources().getString(R.string.historyURL))) {
                // validResponse becomes true if any Content-Type header matches; with no such
                // header the loop never runs, so even ANY fails with IllegalAccessException.
                for (Header h : response.getHeaders("Content-Type")) {

                    if (supportedDoc.equals(SupportedDoc.ANY)) {
                        validResponse = true;
                    } else if (supportedDoc.equals(SupportedDoc.XML) && h.getValue().contains("xml")) {
                        validResponse = true;
                    } else if (supportedDoc.equals(SupportedDoc.JSON) && h.getValue().contains("json")) {
                        validResponse = true;
                    } else if (supportedDoc.equals(SupportedDoc.HTML) && h.getValue().contains("html")) {
                        validResponse = true;
                    } else if (supportedDoc.equals(SupportedDoc.HTML) && h.getValue().contains("text/html")) {
                        validResponse = true;
                    }
                }
            }else{
                validResponse = true;
            }

            // The type check runs before the status check, so an error page with the wrong
            // Content-Type surfaces as IllegalAccessException rather than IOException and is not
            // sent to trackError.
            if(!validResponse)
                throw new IllegalAccessException("Invalid Response Type on " + url + " Expected: " + supportedDoc);

            // Any status other than 200 is reported to the tracker with its code and then thrown
            // as IOException, so callers never receive an error body.
            if (response.getStatusLine().getStatusCode() != 200) {
                trackError(context, "Invalid Response (" + response.getStatusLine().getStatusCode() + ")", new HttpException(url));
                throw new IOException("Invalid Response Code (" + response.getStatusLine().getStatusCode() + ")");
            }



            is = response.getEntity().getContent();
            // Get and store the cookie just in case we need to reuse it
            app.setSessionCookie(httpClient.getCookieStore().getCookies());
            // Record the performance
            trackTiming(context, uri.toString(), msStart);


        } catch (SocketTimeoutException sockException) {
            // A read timeout is reported with the request path and rethrown unchanged so callers
            // can still catch SocketTimeoutException; other IOExceptions from execute pass through
            // without being tracked.
            trackError(context, "Read Timeout " + uri.getPath(), new HttpException(url));
            throw sockException;
        }
        // Open entity stream backed by the single connection; until the caller closes it, that
        // connection stays held.
        return is;
    }


    /**
     * Get all lobby trends by table type
     *
     * @param tables
     * @param clz
     * @return
     * @throws ClientProtocolException
     * @throws SSLPeerUnverifiedException
     * @throws IOException
     * @throws XmlPullParserException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    @SuppressWarnings("unchecked")
    public static <T> LinkedHashSet<T> getLobbyTrendByClass(Context context,TableCollection tables, Class<? extends TableData> clz)
            throws SSLPeerUnverifiedException,
            ClientProtocolException, IOException, XmlPullParserException, InstantiationException, IllegalAccessException {
        // Each table id is posted under a positional key t1, t2, and so on in collection order;
        // for three tables the keys are t1, t2 and t3, and the capacity of 2 is only a starting
        // size.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        for (int i = 0; i < tables.size(); i++) {
            String key = "t" + String.valueOf(i + 1);
            nameValuePairs.add(new BasicNameValuePair(key, tables.get(i).getTableId()));
        }

        String url = null;
        // isAssignableFrom is true when clz is the named class or one of its supertypes, so the
        // first branch whose class clz can accept wins, in this order.
        if(clz.isAssignableFrom(TrendDataRoulette.class)){
            url = getUrl("/login/visitor/mobile/lobby-roulette.jsp");
        }else if(clz.isAssignableFrom(TrendDataBaccarat.class)){
            url = getUrl("/login/visitor/mobile/lobby-baccarat.jsp");
        }else if(clz.isAssignableFrom(TrendDataNCBaccarat.class)){
            url = getUrl("/login/visitor/mobile/lobby-ncbaccarat.jsp");
        }else if(clz.isAssignableFrom(TrendDataBlackjack.class)){
            url = getUrl("/login/visitor/mobile/lobby-blackjack.jsp");
        }else if(clz.isAssignableFrom(TrendDataDragonTiger.class)){
            url = getUrl("/login/visitor/mobile/lobby-dragontiger.jsp");
        }else if(clz.isAssignableFrom(TrendDataSicbo.class)){
            url = getUrl("/login/visitor/mobile/lobby-sicbo.jsp");
        }
        // A class outside these six leaves url null, and URI.create then throws
        // NullPointerException inside the helper.
        InputStream in = executePostAsInputStream(context, url, nameValuePairs, SupportedDoc.ANY);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        // The parser streams straight from the response, so the stream is closed only after
        // parsing completes; the generic result type comes from an unchecked cast.
        LinkedHashSet<T> res = XMLParsers.parseLobbyFeed(parser, clz);
        in.close();
        return res;
    }

    /**
     * Get the GI info
     *
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws XmlPullParserException
     * @throws IllegalAccessException
     */
    public static GiInfo getGiInfo(Context context) throws Exception {
        GiInfo giInfo = null;
        // The body is read whole as text before parsing, since parseGiInfo takes a string rather
        // than a parser.
        String in = executePostAsString(context, getUrl("/visitor/login/GI_Info.jsp"), null, SupportedDoc.ANY);

        String URL = "https://" +SITE_HOSTNAME+ "/visitor/login/GI_Info.jsp";
        Log.e("GIinfo_URL",""+URL);

        // Convert from XML to Map
        Map<String, String> res = XMLParsers.parseGiInfo(in);

        // Return a bean for type safety
        if (res.containsKey("casino_id")) {
            giInfo = new GiInfo(res, context);
        }

        return giInfo;
    }

    public static String getStringFromInputStream(InputStream stream) throws IOException {
        // Reads 4096 chars at a time, decoded as UTF-8, until read returns -1; the stream is left
        // open for the caller to close.
        int n = 0;
        char[] buffer = new char[1024 * 4];
        InputStreamReader reader = new InputStreamReader(stream, "UTF8");
        StringWriter writer = new StringWriter();
        while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);

        return writer.toString();
    }
    public static LoginPageResponse checkLogin(Context context,String username, String password) throws Exception {
        // Posts the credentials with the casino id and a fixed utcode of "1", demanding a JSON
        // reply, and returns null only if no stream comes back.
        LoginPageResponse logCheckIn = null;

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("LoginID", username));
        nameValuePairs.add(new BasicNameValuePair("LoginPassword", password));
        // The casino id comes from Utils, read from the context on each login.
        nameValuePairs.add(new BasicNameValuePair("casinoID", Utils.getCasinoId(context)));
        nameValuePairs.add(new BasicNameValuePair("utcode", "1"));

        InputStream in = executePostAsInputStream(context, getUrl("/login/visitor/mobile/androidCheckLogin.jsp"), nameValuePairs, SupportedDoc.JSON);

        String URL = "https://" +SITE_HOSTNAME+ "/login/visitor/mobile/androidCheckLogin.jsp";
        Log.e("Uatlogtype1_URL",""+URL);

        if (in == null) {
            return logCheckIn;
        } else {

            InputStreamReader inputStreamReader = new InputStreamReader(in);

            GsonBuilder gsonBuilder = new GsonBuilder();
            // The Currency adapter lets Gson fill Currency-typed fields of LoginPageResponse,
            // which plain reflection cannot build.
            gsonBuilder.registerTypeAdapter(Currency.class, new GsonCurrencySerializer());

            try {
                logCheckIn = gsonBuilder.create().fromJson(inputStreamReader, LoginPageResponse.class);
            } catch (JsonSyntaxException e) {

                // A malformed body is rethrown with a user-facing message and the original cause;
                // the finally block closes the reader and its stream in every case.
                throw new JsonSyntaxException("Issue parsing server Login data. Please try again later.", e);

            } finally {
                inputStreamReader.close();
            }

        }
        return logCheckIn;
    }

    public static String checkLogout(Context context) throws Exception {
        // Posts with no body and any content type; the reply is read whole as UTF-8 and the stream
        // is closed even if reading fails.
        InputStream is = executePostAsInputStream(context, getUrl("/login/visitor/mobile/sessionOutClose.jsp"), null, SupportedDoc.ANY);
        String response;
        try {
            response = getStringFromInputStream(is);
        } finally {
            is.close();
        }
        Log.v("response", ""+response);

        return response;
    }

    /**
     * Posts to the same logout page through java.net.URLConnection instead of the Apache helpers,
     * so none of their tracking, type checks or cookie-store steps run here.
     */
    public static String GetText() throws UnsupportedEncodingException {
        URL url;
        URLConnection conn;
        // This local shadows the static data list; it stays empty, so the POST carries an empty
        // body.
        String  data = "";
        String text = "";
        BufferedReader reader=null;

        try
        {
            // Defined URL  where to send data
             String URLstr=getUrl("/login/visitor/mobile/sessionOutClose.jsp");

            url = new URL(URLstr);
            Log.v("URLstr", "URLstr: " + URLstr);

            // Send POST data request

            conn = url.openConnection();
            // Enabling output makes the connection send the request as a POST once the output
            // stream is opened.
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write( data );
            wr.flush();

            // Get the server response

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // Read Server Response
            while((line = reader.readLine()) != null)
            {
                    // Append server response in string
                    sb.append(line + "\n");
            }


            // text is assigned only after the whole body is read, so any exception during the
            // exchange leaves it as the empty string that is returned.
            text = sb.toString();
        }
        catch(Exception ex)
        {

        }
        finally
        {
            // Closing sits in its own try so a close failure, including the case where reader was
            // never assigned, is absorbed rather than thrown.
            try
            {

                reader.close();
            }

            catch(Exception ex) {}
        }
       return text;
    }


    public static Map<String, VideoFeedConfResponse> getVideoFeedConf(Context context) throws Exception{

        // GETs a JSON object and decodes each top-level member into a VideoFeedConfResponse keyed
        // by its name, so {"a":{...},"b":{...}} yields two entries; null is returned only when no
        // stream comes back.
        Map<String, VideoFeedConfResponse> state=null;
        InputStream in =executeGetAsInputStream(context, getUrl("/login/visitor/mobile/mgame_assets/video.json"));
        if(in==null){
            return state;
        }
        else{
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            GsonBuilder gson = new GsonBuilder();
            Type type = new TypeToken<Map< String, VideoFeedConfResponse>>() {}.getType();
            // A 404 on this GET is cached like any other, so a missing video config fails fast on
            // later calls in the same process.
            state = gson.create().fromJson(inputStreamReader, type);
        }
        return state;
    }

    private static String getUrl(String PageUrl){
        return "https://" +SITE_HOSTNAME+ PageUrl;
    }
    /**
     * Make a GET call and return the input stream, also stores cookies
     *
     * @param url
     * @return
     * @throws IOException
     * @throws ClientProtocolException
     */
    public static InputStream executeGetAsInputStream(Context context, String url)
            throws IOException {
        // GET counterpart of the POST helper: checks the 404 cache, sends with the session cookie,
        // rejects non-200 replies and returns the open body stream, which the caller must close.
        InputStream is = null;

        // The cached check comes before any client is built, and the "~ Cached" suffix marks the
        // failure as coming from memory rather than the network.
        if (notFoundPagesCache.contains(url))
            throw new IOException("Invalid Response Code (" + "404" + ") ~ Cached");

        HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

        DefaultHttpClient client = new DefaultHttpClient();

        SchemeRegistry registry = new SchemeRegistry();

        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
        // Only https is registered, so an http URL cannot be sent through this helper and fails
        // with a scheme-not-registered error.
        registry.register(new Scheme("https", socketFactory, 443));
        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
        DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

        // Kick off the timer
        long msStart = System.currentTimeMillis();

        HttpParams params = new BasicHttpParams();
        // Automatic redirects are off, so a 3xx reply is not followed and falls into the non-200
        // branch below.
        params.setParameter(ClientPNames.HANDLE_REDIRECTS, false);

        MiteNixApp app = (MiteNixApp) context.getApplicationContext();
        httpClient.getCookieStore().addCookie(app.getSessionCookie());

        // HttpGet parses the string as a URI, so characters that are illegal in a URI, such as a
        // raw space in a query value, make this throw IllegalArgumentException before any request.
        HttpGet httppost = new HttpGet(url.toString());
        httppost.setParams(params);

        mEasyTracker = EasyTracker.getInstance(context);
        // Execute HTTP GET Request
        HttpResponse response;
        // Protocol and I/O failures are each reported with their own label and rethrown unchanged,
        // so the caller still sees the original exception type.
        try {
            response = httpClient.execute(httppost);
        } catch (ClientProtocolException e) {
            mEasyTracker.send(MapBuilder.createException(new StandardExceptionParser(context, null) // Context and optional collection of package names
                            .getDescription("HTTP ClientProtocolException", new HttpException(url)),
                    false)
                            .build()  // Construct an event
            );
            throw e;
        } catch (IOException e) {
            mEasyTracker.send(MapBuilder.createException(new StandardExceptionParser(context, null) // Context and optional collection of package names
                            .getDescription("HTTP IOException", new HttpException(url)),
                    false)
                            .build()  // Construct an event
            );
            throw e;
        }

        if (response.getStatusLine().getStatusCode() != 200) {
            // Remember missing pages so they are not requested again
            if (response.getStatusLine().getStatusCode() == 404) {
                // Only 404 is cached; other error codes are reported and thrown but retried on the
                // next call.
                notFoundPagesCache.add(url);
            }

            mEasyTracker.send(MapBuilder.createException(new StandardExceptionParser(context, null) // Context and optional collection of package names
                            .getDescription("HTTP Invalid Response (" + response.getStatusLine().getStatusCode() + ")", new HttpException(url)),
                    false)
                            .build()  // Construct an event
            );
            throw new IOException("Invalid Response Code (" + response.getStatusLine().getStatusCode() + ")");
        }

        is = response.getEntity().getContent();
        // Get and store the cookie just in case we need to reuse it
        app.setSessionCookie(httpClient.getCookieStore().getCookies());
        // Record the performance
        trackTiming(context, url, msStart);


        // The returned stream is the live entity content; cookies and timing were already
        // recorded, so closing it is all that is left for the caller.
        return is;
    }

    /**
     * Get satus of the subscription for a given table
     *
     * @param tableId
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws XmlPullParserException
     * @throws IllegalAccessException
     */


    public static String getStatusSubscribe(Context context, String tableId) throws ClientProtocolException, IOException, XmlPullParserException, IllegalAccessException {
        // Posts the table id and parses the XML reply into a single status string; a non-XML
        // Content-Type makes the helper throw before parsing.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("tableId", tableId));

        InputStream in = executePostAsInputStream(context, getUrl("/player/statesubscribe.jsp"), nameValuePairs, SupportedDoc.XML);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        String result = XMLParsers.parseStatusSubscribe(parser);
        in.close();
        return result;
    }

    /**
     * Make a call to initiate a game via a gameframe
     *
     * @param tableId
     * @return
     * @throws SSLPeerUnverifiedException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws IllegalAccessException

     */

    public static GameFrame getGameFrame(Context context, String tableId, String betLimitValue, String tableTypeValue)
            throws SSLPeerUnverifiedException, ClientProtocolException, IOException, IllegalAccessException {

        // Four form fields are sent even though the list is sized for three; tableTypeValue goes
        // out as privatetable and betLimitValue as high_roller.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        nameValuePairs.add(new BasicNameValuePair("table_id", tableId));
        nameValuePairs.add(new BasicNameValuePair("gameInterface", "live"));
        nameValuePairs.add(new BasicNameValuePair("privatetable", tableTypeValue));
        nameValuePairs.add(new BasicNameValuePair("high_roller",betLimitValue));
        Log.v("nameValuePairs",Arrays.toString(nameValuePairs.toArray()));
        // Make the call
        String output = executePostAsString(context,getUrl("/player/gameframe.jsp"), nameValuePairs, SupportedDoc.HTML);
        Log.v("output", output.toString());
        GameFrame gf = new GameFrame();
        if (output != null) {
            HashMap<String, String> out = new HashMap<String, String>();
            // Splits on "&" and then "=", keeping only parts with exactly one "=":
            // "table_id=7&server=s1&x=a=b" gives table_id 7 and server s1 and drops x; bean fields
            // whose keys are absent keep their defaults.
            String[] res = output.trim().split("\\&");
            for (String s : res) {
                String[] kv = s.split("=");
                if (kv.length == 2) {
                    out.put(kv[0], kv[1]);
                }
            }

            // Convert to a bean
            if (out.containsKey("table_id")) {
                gf.setTableId(out.get("table_id"));
            }

            if (out.containsKey("casino_id")) {
                gf.setCasinoId(out.get("casino_id"));

            }

            if (out.containsKey("user_id")) {
                gf.setUserId(out.get("user_id"));
            }

            if (out.containsKey("server")) {
                gf.setServer(out.get("server"));
            }
        }

        Log.v("Gameframe", gf.toString());
        return gf;
    }

    /**
     * Make a request for the history of the last 15 days
     *
     * @param gameType
     * @return
     * @throws SSLPeerUnverifiedException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws XmlPullParserException
     * @throws IllegalAccessException
     */
    public static ArrayList<UserHistory> getHistory(Context context, GameTypeEnum gameType) throws SSLPeerUnverifiedException,
            ClientProtocolException, IOException, XmlPullParserException, SocketTimeoutException, IllegalAccessException {

        Log.v("HistoryTask2", "HistoryTask2:");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        // Both ends of the range use the yyyy-MM-dd pattern, so the server receives dates only,
        // with no time of day.
        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        String endDate = sdf.format(date);

        /** The start date is 15 days before today **/
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add wraps across month and year boundaries, so a date 15 days back is always
        // valid even early in a month.
        cal.add(Calendar.DATE, -15);

        date = cal.getTime();
        String startDate = sdf.format(date);

        String casinoid = null;
        String userid = null;

        // Attempt to get the details, although they may not yet have been determined later on
        MiteNixApp hgapp = (MiteNixApp) context.getApplicationContext();
        // Any failure here, such as a null GiInfo on the application object or a null result from
        // the network getGiInfo call, is caught and leaves the ids to the defaults below.
        try {
            if (hgapp.getGiInfo().getCasinoId() != null) {
                casinoid = hgapp.getGiInfo().getCasinoId();
            } else {
                casinoid = context.getResources().getString(R.string.casinoId);
            }

            if (hgapp.getGiInfo().getUserId() != null) {
                userid = hgapp.getGiInfo().getUserId();
            } else {
                // A missing user id triggers an extra GI info request before the history call.
                userid = getGiInfo(context).getUserId();
            }
        } catch (Exception e) {
            // There are fall back in the call below so we do not need to do any handling
        }

        /** Fill the call with the defaults **/
        if (casinoid == null) {
            casinoid = context.getResources().getString(R.string.casinoId);
        }

        if (userid == null) {
            // With no user id from either source the request still goes out with playerid "temp".
            userid = "temp";
        }

        nameValuePairs.add(new BasicNameValuePair("StartDate", startDate));
        nameValuePairs.add(new BasicNameValuePair("EndDate", endDate));
        nameValuePairs.add(new BasicNameValuePair("casinoid", casinoid));
        // Each game type maps to a fixed gametypeid string; a type outside these six sends no
        // gametypeid parameter at all.
        if (gameType.equals(GameTypeEnum.BACCARAT)) {
            nameValuePairs.add(new BasicNameValuePair("gametypeid", "0000000000000004"));
        } else if (gameType.equals(GameTypeEnum.BACCARAT_NC)) {
            nameValuePairs.add(new BasicNameValuePair("gametypeid", "0000000000000501"));
        } else if (gameType.equals(GameTypeEnum.ROULETTE)) {
            nameValuePairs.add(new BasicNameValuePair("gametypeid", "0000000000000001"));
        } else if (gameType.equals(GameTypeEnum.BLACKJACK)) {
            nameValuePairs.add(new BasicNameValuePair("gametypeid", "0000000000000003"));
        } else if (gameType.equals(GameTypeEnum.DRAGON_TIGER)) {
            nameValuePairs.add(new BasicNameValuePair("gametypeid", "0000000000000500"));
        } else if (gameType.equals(GameTypeEnum.SICBO)) {
            nameValuePairs.add(new BasicNameValuePair("gametypeid", "0000000000000012"));
        }
        nameValuePairs.add(new BasicNameValuePair("playerid", userid));
        nameValuePairs.add(new BasicNameValuePair("gameid", ""));
        nameValuePairs.add(new BasicNameValuePair("PageNo", "1"));
        // One page of at most 1000 rows is requested, so older rows beyond that count in the
        // 15-day window are not fetched.
        nameValuePairs.add(new BasicNameValuePair("ResultPerPage", "1000"));
        nameValuePairs.add(new BasicNameValuePair("BonusType", ""));
        nameValuePairs.add(new BasicNameValuePair("Hours", "0"));
        nameValuePairs.add(new BasicNameValuePair("Minutes", "0"));
        nameValuePairs.add(new BasicNameValuePair("ReportID", "1004"));

        Log.e("StartDate", ":"+startDate);
        Log.e("EndDate", ":"+endDate);
        Log.e("userid", ":"+userid);

        Log.v("HistoryTask3", "HistoryTask3:");
        String url = context.getResources().getString(R.string.historyURL);
        Log.e(" URL",""+url);

        // Passing XML is informational only here, because the historyURL skips the Content-Type
        // check in the POST helper.
        InputStream in = executePostAsInputStream(context, context.getResources().getString(R.string.historyURL), nameValuePairs, SupportedDoc.XML);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);

        Log.v("HistoryTask4", "HistoryTask4:");
        ArrayList<UserHistory> history = XMLParsers.parseHistory(parser);
        in.close();
        return history;
    }


    /**
     * Generate API request for getting the game state content of a table
     *
     * @param tableId
     * @return
     * @throws SSLPeerUnverifiedException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws XmlPullParserException
     * @throws IllegalAccessException
     */
    public static HashMap<String, String> getGameState(Context context, String url, String tableId)
            throws SSLPeerUnverifiedException, ClientProtocolException, IOException, XmlPullParserException, IllegalAccessException {
        // url is a path relative to the host, and getUrl adds the scheme and host; the XML reply
        // is flattened into a map by parseGameStateMap.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("table_id", tableId));

        InputStream in = executePostAsInputStream(context, getUrl(url), nameValuePairs, SupportedDoc.XML);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);

        HashMap<String, String> state = XMLParsers.parseGameStateMap(parser);
        in.close();
        return state;
    }

    /**
     * Post to sit down api for blackjack
     *
     * @param tableId
     * @param seat
     * @param seatOpn
     * @return
     * @throws SSLPeerUnverifiedException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws XmlPullParserException
     * @throws IllegalAccessException
     */
    public static HashMap<String, String> postBlackjackSitdown(Context context, String tableId, int seat, String seatOpn) throws
            SSLPeerUnverifiedException, ClientProtocolException, IOException, XmlPullParserException, IllegalAccessException {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("table_id", tableId));
        // The seat is sent as its decimal text, so seat 3 posts "3"; seatOpn is concatenated the
        // same way, so a null value is sent as the text "null".
        nameValuePairs.add(new BasicNameValuePair("seat", "" + seat));
        nameValuePairs.add(new BasicNameValuePair("seatData", "" + seatOpn));

        InputStream in = executePostAsInputStream(context, getUrl("/cgibin/blackjack/sitdown.jsp"), nameValuePairs, SupportedDoc.XML);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);

        HashMap<String, String> state = XMLParsers.parseGameStateMap(parser);
        in.close();
        return state;
    }

    /**
     * Post method for blackjack placebet method
     *
     * @param tableId
     * @param seat
     * @param continuousBet
     * @return
     * @throws SSLPeerUnverifiedException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws XmlPullParserException
     * @throws IllegalAccessException
     */
    public static HashMap<String, String> postBlackjackPlaceBet(Context context, String tableId, int seat, double bet, int continuousBet) throws
            SSLPeerUnverifiedException, ClientProtocolException, IOException, XmlPullParserException, IllegalAccessException {

        // bet is formatted by Double.toString, so 25 posts "25.0" and very large values switch to
        // exponent form such as "1.0E7".
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("table_id", tableId));
        nameValuePairs.add(new BasicNameValuePair("viptable", "false"));
        nameValuePairs.add(new BasicNameValuePair("s", "" + seat));
        nameValuePairs.add(new BasicNameValuePair("b", "" + bet));
        nameValuePairs.add(new BasicNameValuePair("interface", String.valueOf(5)));
        nameValuePairs.add(new BasicNameValuePair("groupval", String.valueOf(1)));

        // continuousbet is added only for positive counts, so 0 or a negative value sends no such
        // field.
        if (continuousBet > 0) {
            nameValuePairs.add(new BasicNameValuePair("continuousbet", "" + continuousBet));
        }

        InputStream in = executePostAsInputStream(context, getUrl("/cgibin/blackjack/placebet.jsp"), nameValuePairs, SupportedDoc.XML);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);

        HashMap<String, String> state = XMLParsers.parseGameStateMap(parser);
        in.close();
        return state;
    }

    /**
     * Get casino bet limits
     *
     * @return
     * @throws SSLPeerUnverifiedException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static TableCollection getCasinoBetLimits(Context context) throws SSLPeerUnverifiedException, ClientProtocolException, IOException,
            XmlPullParserException {
        // The query string is part of the cached key, so a 404 here blocks only this exact URL for
        // the rest of the process.
        InputStream in = executeGetAsInputStream(context, getUrl("/visitor/login/gameselection/casinoBetLimits.jsp?studioType=1"));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);

        String URL_COllection = "https://" +SITE_HOSTNAME+ "/visitor/login/gameselection/casinoBetLimits.jsp?studioType=1";
        Log.e("GetcasinoBet_URL",""+URL_COllection);

        // parseGameLimits builds the limits collection directly from the streamed XML before the
        // stream is closed.
        TableCollection tableLimits = XMLParsers.parseGameLimits(parser);
        in.close();
        io.vov.vitamio.utils.Log.e("tablelimits_v4-" + tableLimits);

        return tableLimits;
    }

    /**
     * Get player preferences
     *
     * @return
     * @throws SSLPeerUnverifiedException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static PlayerFavData getPlayerFavourite(Context context) throws SSLPeerUnverifiedException, ClientProtocolException, IOException,
            XmlPullParserException {
        InputStream in = executeGetAsInputStream(context, getUrl("/player/playerFavoriteHistory.jsp?mode=2"));

        String response = getStringFromInputStream(in);
        Log.v("response", ""+response);
        PlayerFavData playerData = new PlayerFavData();

        return playerData;
    }


    /**
     * Get the notes XML nodes
     *
     * @return
     * @throws SSLPeerUnverifiedException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static ArrayList<XMLNodeData> getXMLNodes(Context context) throws SSLPeerUnverifiedException, ClientProtocolException, IOException,
            XmlPullParserException {
        // Always fetches the English notes file, whatever the device language, and parses it into
        // a list of node beans.
        InputStream in = executeGetAsInputStream(context, getUrl("/Common/CasinoAssets/xml/NotesXml/notes_en.xml"));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        ArrayList<XMLNodeData> tableLimits = XMLParsers.parseXMLNodeData(parser);
        in.close();

        Log.v("tablelimits", ""+tableLimits);

        return tableLimits;
    }


    public static StateBaccarat getStateBaccarat(Context context, String tableId) throws SSLPeerUnverifiedException, ClientProtocolException,
            IOException, XmlPullParserException, IllegalAccessException {
        // Posts for the table's state, joins the XML reply into one line, converts it with
        // org.json XML and copies user, balance, table and seat into a new bean.
        StateBaccarat out = new StateBaccarat();

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("table_id", tableId));
        nameValuePairs.add(new BasicNameValuePair("reqBetCode", "false"));

        InputStream in = executePostAsInputStream(context, getUrl("/cgibin/baccarat/state.jsp"), nameValuePairs, SupportedDoc.XML);


        InputStreamReader inStreamReader = new InputStreamReader(in);
        BufferedReader buffReader = new BufferedReader(inStreamReader);
        StringBuilder sb = new StringBuilder();
        while (true) {
            String inputLine = buffReader.readLine();
            if (inputLine == null) {
                break;
            }
            sb.append(inputLine);
        }
        in.close();


        String res = sb.toString();
        try {
            // org.json turns each element into a key and repeated sibling elements into a
            // JSONArray, which is why the seat entry can be an object or an array.
            JSONObject json = XML.toJSONObject(res);
            JSONObject response = json.getJSONObject("response");

            String userId = response.getString("userid");

            /** Populate Details **/
            out.setUserid(response.getString("userid"));
            // Double.valueOf throws NumberFormatException for a non-numeric balance; that is not a
            // JSONException, so it escapes this method.
            out.setBalance(Double.valueOf(response.getString("balance")));
            out.setTableName(response.getString("table_name"));
            // Boolean.valueOf yields true only for "true" in any letter case; every other value
            // gives false.
            out.setSitting(Boolean.valueOf(response.getString("sitting")));

            JSONArray objArray;
            JSONObject objSeat = new JSONObject();

            // The seat list is a single object for one seat and an array otherwise
            if(response.length()==17){
                JSONObject objSeatList=json.getJSONObject("response").getJSONObject("seatlist");

                try{
                    // Treats seat as a single object first; when it is an array getJSONObject
                    // throws, and the catch repeats the match over every element.
                    if(objSeatList.getJSONObject("seat").getString("userId").equals(userId)){
                        String num = String.valueOf(objSeatList.getJSONObject("seat").get("num"));
                        out.setSeatNum(Integer.valueOf(num));
                    }
                }
                catch(Exception e)
                {
                    objArray = objSeatList.getJSONArray("seat");
                    for (int j=0;j<objArray.length();j++){
                        objSeat = objArray.getJSONObject(j);

                        if (objSeat.getString("userId").equals(userId)) {
                            String num = String.valueOf(objSeat.get("num"));
                            out.setSeatNum(Integer.valueOf(num));
                        }
                    }
                }

            }

        } catch (JSONException e1) {
            // JSON failures are only printed, so the caller gets a bean holding whatever was set
            // before the failure.
            e1.printStackTrace();
        }

        return out;
    }


    public static StateDragonTiger getStateDragonTiger(Context context, String tableId) throws SSLPeerUnverifiedException, ClientProtocolException, IOException, XmlPullParserException, IllegalAccessException {
        // Same flow as getStateBaccarat for the dragon tiger state page, except that the seat
        // lookup runs whatever the number of keys in the response.
        StateDragonTiger out = new StateDragonTiger();

        String userId=null;

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("table_id", tableId));
        nameValuePairs.add(new BasicNameValuePair("reqBetCode", "false"));

        InputStream in = executePostAsInputStream(context, getUrl("/cgibin/dragontiger/state.jsp"), nameValuePairs, SupportedDoc.XML);

        InputStreamReader inStreamReader = new InputStreamReader(in);
        BufferedReader buffReader = new BufferedReader(inStreamReader);
        StringBuilder sb = new StringBuilder();
        while (true) {
            String inputLine = buffReader.readLine();
            if (inputLine == null) {
                break;
            }
            sb.append(inputLine);
        }
        in.close();


        String res = sb.toString();
        try {
            JSONObject json = XML.toJSONObject(res);
            JSONObject response = json.getJSONObject("response");

            if(response.getString("userid")!=null){
                userId = response.getString("userid");
            }

            /** Populate Details **/
            out.setUserid(response.getString("userid"));
            out.setBalance(Double.valueOf(response.getString("balance")));
            out.setTableName(response.getString("table_name"));
            out.setSitting(Boolean.valueOf(response.getString("sitting")));

            JSONArray objArray;
            JSONObject objSeat = new JSONObject();

                // A response without seatlist throws here into the outer catch after user,
                // balance, table and sitting have already been set.
                JSONObject objSeatList=response.getJSONObject("seatlist");

                try{
                    if(objSeatList.getJSONObject("seat").getString("userId").equals(userId)){
                        String num = String.valueOf(objSeatList.getJSONObject("seat").get("num"));
                        out.setSeatNum(Integer.valueOf(num));
                    }
                }
                catch(Exception e)
                {
                    objArray = objSeatList.getJSONArray("seat");
                    for (int j=0;j<objArray.length();j++){
                        objSeat = objArray.getJSONObject(j);

                        if (objSeat.getString("userId").equals(userId)) {
                            String num = String.valueOf(objSeat.get("num"));
                            out.setSeatNum(Integer.valueOf(num));
                        }
                    }
                }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return out;
    }


    public static ConfigBean getConfig(Context context) throws SSLPeerUnverifiedException, ClientProtocolException, IOException, XmlPullParserException {
        ConfigBean gameConfig = null;

        // The UAT resource flag picks between the two asset folders on every call.
        if(context.getResources().getBoolean(R.bool.useUATEnviroment))
        {
            CONFIG_PATH_PATTERN = "/login/visitor/mobile/mgameuat_assets/Android/%s/config2.json";
        }
        else
        {
            CONFIG_PATH_PATTERN = "/login/visitor/mobile/mgame_assets/Android/%s/config2.json";
        }
        Log.e("CONFIG_PATH_PATTERN",""+CONFIG_PATH_PATTERN);
        // The skin path replaces "%s", so a skin "abc" gives ".../Android/abc/config2.json".
        String path = CONFIG_PATH_PATTERN.replace("%s", context.getResources().getString(R.string.skinPath));
        InputStream in = executeGetAsInputStream(context, getUrl(path));

        String URL = "https://" +SITE_HOSTNAME+ CONFIG_PATH_PATTERN.replace("%s", context.getResources().getString(R.string.skinPath));
        Log.e("configBean_URL",""+URL);

        InputStreamReader reader = new InputStreamReader(in);
        JsonParser jp = new JsonParser();
        // The body must be a JSON object, or getAsJsonObject throws IllegalStateException.
        JsonElement je = jp.parse(reader);
        JsonObject jo = je.getAsJsonObject();

        configJSON = String.valueOf(jo);
        Log.e("configJSON",""+configJSON);
        Gson g = new GsonBuilder().create();
        // Only the "settings" member feeds ConfigBean; if it is absent Gson receives null and the
        // method returns null.
        gameConfig = g.fromJson(jo.getAsJsonObject("settings"), ConfigBean.class);
        return gameConfig;
    }

    public static String setFavouriteSpot(Context context, String userId, String tableId, String templateId, String betType, String template) throws ClientProtocolException, IOException, IllegalAccessException, XmlPullParserException {
        // Query values other than the content are concatenated without URL encoding, so each must
        // already be URL-safe.
        // Every distinct combination is also a separate 404-cache key.
        String uri = getUrl("/playerFavouriteprobet") + "?" +
                "userid=" + userId + "&" + "tableid=" + tableId + "&" +
                "tempelateid=" + templateId + "&" + "bettype=" + betType + "&" +
                "content=" + URLEncoder.encode(template, "UTF-8") + "&" + "flag=0";
        InputStream in = executeGetAsInputStream(context, uri);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        String response = null;
        // Walks every parser event to the end and keeps the text of the last TEXT event, so the
        // result is null when the document has no text content.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.TEXT) {
                response = parser.getText();
            }
            eventType = parser.next();
        }
        in.close();
        return response;
    }

    public static HashMap<Integer, HashMap<Integer, Double>> getSavedBets(Context context, String userId, String tableId, String betType) throws ClientProtocolException, IOException, IllegalAccessException, XmlPullParserException {
        // Same endpoint as setFavouriteSpot but with flag=1 and no template; values are
        // concatenated as given, and the XML reply is parsed into a nested map by parseSavedBets.
        String uri = getUrl("/playerFavouriteprobet") + "?" +
                "userid=" + userId + "&" + "tableid=" + tableId + "&" +
                "bettype=" + betType + "&" + "flag=1";
        InputStream in = executeGetAsInputStream(context, uri);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        HashMap<Integer, HashMap<Integer, Double>> savedBets = XMLParsers.parseSavedBets(parser);
        in.close();
        return savedBets;
    }

    /**
     * Track the timing
     *
     * @param msStartTime
     */
    private static void trackTiming(Context context, String url, long msStartTime) {
        // The measured time ends when the response headers and entity are available, before the
        // body is read by the caller.
        long diff = System.currentTimeMillis() - msStartTime;

        if (url != null) {
            try {
                URL u = new URL(url);
                // Only paths ending in ".jsp" or empty paths are timed; getPath drops the query,
                // so ".../casinoBetLimits.jsp?studioType=1" is timed, while ".../video.json" or
                // ".../config2.json" sends nothing.
                if (u.getPath().endsWith(".jsp")) {
                    // The tracker instance is fetched before each send, here and by the error
                    // reporters.
                    mEasyTracker = EasyTracker.getInstance(context);
                    mEasyTracker.send(MapBuilder
                                    .createTiming("http_response_time", diff, u.getHost(), u.getPath()).build()
                    );
                }else if(u.getPath().isEmpty()){
                    mEasyTracker = EasyTracker.getInstance(context);
                    mEasyTracker.send(MapBuilder
                                    .createTiming("http_response_time", diff, u.getHost(), "/").build()
                    );
                }
            } catch (MalformedURLException e) {
                // A malformed URL is only logged, so timing never makes a request fail.
                Log.e("MalformedURLException", "", e);
            }
        }
    }

    /**
     * Sends a non-fatal exception event described by the analytics exception parser, fetching the
     * tracker instance for the given context first.
     */
    private static void trackError(Context context, String message, Exception e) {

        mEasyTracker = EasyTracker.getInstance(context);
        mEasyTracker.send(MapBuilder.createException(new StandardExceptionParser(context, null) // Context and optional collection of package names
                        .getDescription("HTTP IOException", e),
                false)
                        .build()  // Construct an event
        );
    }

    public static ArrayList<String> getiDNS(Context context) throws ClientProtocolException, IOException, IllegalAccessException {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        // Asks the video page for the horizontal studio's channels in mobile form; any
        // Content-Type is accepted.
        nameValuePairs.add(new BasicNameValuePair("studioType", "1"));
        nameValuePairs.add(new BasicNameValuePair("mobile", "true"));
        ArrayList<String> out = new ArrayList<String>();

        // Make the call
        String output = executePostAsString(context, getUrl("/player/horz_video.jsp"), nameValuePairs, SupportedDoc.ANY);

        // Make sure there are some results
        if (output != null) {
            // Splits the one-line reply on ";" and keeps the value of each "channel...:value"
            // entry with exactly one colon: "channel1:abc;channel2:def;other:x" yields [abc, def].
            String[] res = output.trim().split("\\;");
            for (String r : res) {
                if (r.startsWith("channel")) {
                    String[] kv = r.split(":");
                    if (kv.length == 2) {
                        out.add(kv[1]);
                    }
                }
            }
        }

        return out;
    }

    public static String getSessionState(Context context) throws SSLPeerUnverifiedException, ClientProtocolException, IOException, XmlPullParserException, IllegalAccessException {
        String session = "";
        try {

            // The returned stream is not needed; executePostAsInput leaves the body in xml, which
            // is parsed right after.
            executePostAsInput(context, getUrl("/player/UserState.jsp"), null);

            try {
                // Any failure converting xml or reading response/session is logged, and the method
                // returns "".
                JSONObject json = XML.toJSONObject(xml);
                JSONObject repsonse = json.getJSONObject("response");

                if (repsonse.has("session")) {
                    String my1 = repsonse.getString("session");
                    session = my1;

                }else{
                    String my1 = repsonse.getString("session");
                    session = my1;
                }

            } catch (Exception e) {
                Log.e("Try catch exception", "" + e);
            }

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return session;
    }

    /**
     * Logs in by posting a small XML registration document straight over HttpsURLConnection,
     * stores the raw reply in xml and returns it.
     */
    public static String TicketData(Context context,String uname,String pwd) throws Exception{

        xml = "";
        URL url = new URL("https://" +SITE_HOSTNAME+ "/cgibin/EClientIntegration");
        Log.e("Login URL",""+url);
        URLConnection conn = url.openConnection();
        HttpsURLConnection urlConn;
        // The cast holds because the URL uses the https scheme.
        urlConn = (HttpsURLConnection) conn;
        urlConn.setDoOutput(true);
        urlConn.setDoInput(true);
        urlConn.setUseCaches(false);
        // The declared gb2312 charset matches the encoding of the writer below, so the server
        // decodes the body with the charset it was written in.
        urlConn.setRequestProperty("Content-Type", "text/xml;charset=gb2312");
        // The connection is opened before the body is written; getOutputStream later reuses it.
        urlConn.connect();

        String interfaceid="6";
        StringBuffer content = new StringBuffer();
        content.append("<?xml version=\"1.0\"?>");
        content.append("<request action=\"registration\">");
        content.append("<element id=\"id001\">");
        // Credentials are escaped so characters such as '&' or '<' cannot break the request
        // document. "a&b" becomes "a&amp;b".
        content.append("<properties name=\"username\">" + escapeXml(uname) + "</properties>");
        content.append("<properties name=\"password\">" + escapeXml(pwd) + "</properties>");
        content.append("<properties name=\"interfaceid\">" + interfaceid + "</properties>");
        content.append("</element>");
        content.append("</request>");

        // The writer is flushed, and asking for the input stream afterwards sends the request and
        // waits for the reply.
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), "gb2312");
        wr.write(content.toString());
        wr.flush();

        // Get the server response

        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String inputLine = in.readLine();
            if (inputLine == null) {
                break;
            }
            sb.append(inputLine);
        }
        in.close();

        String res = sb.toString();

        // Stored in the shared xml field so later calls can read the ticket reply without passing
        // it around.
        xml = String.valueOf(res);

        data.clear();

        return xml.toString();
    }

    /**
     * Escape the characters that have a special meaning in XML text
     */
    private static String escapeXml(String value) {
        // Replaces the five XML special characters with entities, so "<a'>" becomes
        // "&lt;a&apos;&gt;"; null comes back as null, which string concatenation then inserts as
        // "null".
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&apos;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    public static String TicketLoginValidation(Context context,String ticket) throws Exception{

        String result = "false";

        // The ticket is appended to the query as given; the helper fills xml, and only that field
        // is read afterwards.
        executePostAsInput(context, getUrl("/login/visitor/checkLoginClientGI.jsp?lang=en&ticketId="+ticket), SupportedDoc.XML);

        try {
            JSONObject json = XML.toJSONObject(xml);
            JSONObject repsonse = json.getJSONObject("response");

            // getBoolean accepts a boolean or the text "true" or "false", so "true" is returned
            // only when secure_Required is true; an error element, a missing key or any exception
            // leaves "false".
            if(repsonse.has("secure_Required")){
                boolean my1 = repsonse.getBoolean("secure_Required");
                if(my1==true){
                    result = "true";
                }else{
                    result = "false";
                }

            }else if(repsonse.has("error")){
                result = "false";
            }

        } catch (Exception e) {
            Log.e("try catch exception2 ", "" + e);
        }

        return result;
    }


    public static InputStream executePostAsInput(Context context, String url, SupportedDoc supportedDoc)
            throws ClientProtocolException, IOException, SSLPeerUnverifiedException, SocketTimeoutException, IllegalAccessException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, URISyntaxException {

        // Resets xml, sends a POST with no body, no Content-Type check and only https registered,
        // then reads the body into xml.
        xml = "";
        InputStream is = null;
        long msStart = System.currentTimeMillis();

        HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

        DefaultHttpClient client = new DefaultHttpClient();

        SchemeRegistry registry = new SchemeRegistry();

        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
        registry.register(new Scheme("https", socketFactory, 443));
        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
        DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

        // The URI is parsed only after the client is built, so a malformed URL throws
        // IllegalArgumentException here rather than URISyntaxException.
        URI uri = URI.create(url);
        // Add the session cookie
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, DEFAULT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParameters, DEFAULT_SOCKET_TIMEOUT_MS);
        MiteNixApp app = (MiteNixApp) context.getApplicationContext();
        httpClient.getCookieStore().addCookie(app.getSessionCookie());

        HttpPost httppost = new HttpPost(uri);
        httppost.setParams(httpParameters);

        try {
            // Execute HTTP Post Request
            HttpResponse response = httpClient.execute(httppost);


            StringBuilder sb = new StringBuilder();
            sb.append("HEADERS:\n\n");

            for (Header h : response.getAllHeaders()) {
                sb.append(h.getName()).append(":\t").append(h.getValue()).append("\n");
            }

            // Handle errors
            if (response.getStatusLine().getStatusCode() != 200) {
                trackError(context, "Invalid Response (" + response.getStatusLine().getStatusCode() + ")", new HttpException(url));
                throw new IOException("Invalid Response Code (" + response.getStatusLine().getStatusCode() + ")");
            }

            // Get the response
            is = response.getEntity().getContent();

            // Get and store the cookie just in case we need to reuse it
            app.setSessionCookie(httpClient.getCookieStore().getCookies());

            // Record the performance
            trackTiming(context, uri.toString(), msStart);

            StringBuilder out = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                out.append(line);
            }
            br.close();
            sb.append("\n\nCONTENT:\n\n").append(out.toString());
            xml = String.valueOf(out.toString());

        } catch (SocketTimeoutException sockException) {
            // Timeouts are reported with the request path and rethrown unchanged.
            trackError(context, "Read Timeout " + uri.getPath(), new HttpException(url));
            throw sockException;
        }
        // The stream returned here was already read to the end and closed through the
        // BufferedReader, so callers must use xml instead.
        return is;
    }


    public static String getVersionName(Context context) throws SSLPeerUnverifiedException, ClientProtocolException, IOException, XmlPullParserException, IllegalAccessException {

        String result = null;
        // Replaces "%s" with the skin path, as in getConfig, but always under the non-UAT asset
        // folder.
        String path = "/login/visitor/mobile/mgame_assets/Android/%s/config_version.json".replace("%s", context.getResources().getString(R.string.skinPath));


        String URL = "https://" +SITE_HOSTNAME+ "/login/visitor/mobile/mgame_assets/Android/%s/config_version.json".replace("%s", context.getResources().getString(R.string.skinPath));
        Log.e("URL",URL);

        InputStream in = executePostAsInputStream(context, getUrl(path), null, SupportedDoc.ANY);


        InputStreamReader inStreamReader = new InputStreamReader(in);
        BufferedReader buffReader = new BufferedReader(inStreamReader);
        StringBuilder sb = new StringBuilder();
        while (true) {
            String inputLine = buffReader.readLine();
            if (inputLine == null) {
                break;
            }
            sb.append(inputLine);
        }
        in.close();


        String res = sb.toString();
        try {
            // Combines the two values with a comma, so {"version":"12","maintenancemode":"0"}
            // gives "12,0"; a missing maintenancemode leaves just the version, and a missing
            // version leaves null.
            JSONObject json = new JSONObject(res);
            result = json.getString("version");

            result = result + "," + json.getString("maintenancemode");

        }catch (JSONException e1) {
            Log.e("JSONException URL",""+e1);

            e1.printStackTrace();
        }

        return result;
    }

    public enum LoginResponseCode {
        OK,
        INVALID_USERNAME_PASSWORD,
        ERROR
    }


    /**
     * Uses the static ConnectivityStatus.context instead of a parameter, so that field must be set
     * before this is called.
     */
    public static PlayerBonusbalance_Info getplayercashbalance_info() throws SSLPeerUnverifiedException, ClientProtocolException, IOException, InstantiationException, IllegalAccessException{

        PlayerBonusbalance_Info info = null;
        new PlayerBonusbalance_Info();

            URL url = new URL("https://" +SITE_HOSTNAME+ "/player/playerCashBalance.jsp");
            Log.e("Playercashbalance URL",""+url);

            InputStream in = executePostAsInputStream(ConnectivityStatus.context, getUrl("/player/playerCashBalance.jsp"), null, SupportedDoc.XML);
            XmlPullParser parser = Xml.newPullParser();
            // Parser errors are only printed, so the caller can receive null or whatever
            // parsePlayerCashBalance returned.
            try {
                parser.setInput(in, null);
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            try {
                info = XMLParsers.parsePlayerCashBalance(parser);
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            in.close();
        return info;
    }

    public static SockethostnameResponse getSocketHostname(Context context) throws Exception, IOException {

        String S_status = null,S_domain = null;
        String path = "/player/socketDomain.jsp";
        String URL = "https://" +SITE_HOSTNAME+ "/player/socketDomain.jsp";
        Log.e("URL",URL);

        SockethostnameResponse collection = new SockethostnameResponse();

        InputStream in = executePostAsInputStream(context, getUrl(path), null, SupportedDoc.ANY);


        InputStreamReader inStreamReader = new InputStreamReader(in);
        BufferedReader buffReader = new BufferedReader(inStreamReader);
        StringBuilder sb = new StringBuilder();
        while (true) {
            String inputLine = buffReader.readLine();
            if (inputLine == null) {
                break;
            }
            sb.append(inputLine);
        }
        in.close();


        String res = sb.toString();
        // status is read before socketHostName, so a reply missing only the host still returns the
        // status with a null host name.
        try {
            JSONObject json = new JSONObject(res);
            S_status = json.getString("status");
            S_domain = json.getString("socketHostName");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        collection.setSocket_status(S_status);
        collection.setSocketHostName(S_domain);

        return collection;
    }

    public static CashoutResponse getCashOutInfo(String BONUDID) throws IOException, Exception{
        Log.e("Http","CashBonus");

        Log.e("BONUDID","BONUDID:-"+BONUDID);
        String path = "/player/casinoBonusWithdraw.jsp";
        String URL = "https://" +SITE_HOSTNAME+ "/player/casinoBonusWithdraw.jsp";
        Log.e("URL",URL);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("bonus_id", BONUDID));

        CashoutResponse collection = new CashoutResponse();
        // Posts the bonus id and demands a JSON reply; a JSON failure leaves the status unset in
        // the returned bean.
        InputStream in = executePostAsInputStream(ConnectivityStatus.context, getUrl(path), nameValuePairs, SupportedDoc.JSON);

        InputStreamReader inStreamReader = new InputStreamReader(in);
        BufferedReader buffReader = new BufferedReader(inStreamReader);
        StringBuilder sb = new StringBuilder();
        while (true) {
            String inputLine = buffReader.readLine();
            if (inputLine == null) {
                break;
            }
            sb.append(inputLine);
        }
        in.close();


        String res = sb.toString();
        try {
            JSONObject json = new JSONObject(res);
            String S_status = json.getString("status");
            collection.setCashout_status(S_status);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return collection;
    }
// GET BONUS OF THE PLAYER FROM ECLIENT

    public static CashBonusInfo getPlayerBonus_info(String playerID, String currencyCODE, String bonusID) throws Exception {

        // Report 2001 goes to the history URL, so the XML type passed below is not checked by the
        // POST helper.
        String url = ConnectivityStatus.context.getResources().getString(R.string.historyURL);
        Log.e(" URL", "" + url);
        CashBonusInfo Collection = new CashBonusInfo();
        ArrayList<CashBonusHelper> BonusTable_collection = new ArrayList<CashBonusHelper>();

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("bonus_id", bonusID));
        nameValuePairs.add(new BasicNameValuePair("ReportID", "2001"));
        nameValuePairs.add(new BasicNameValuePair("PlayerID", playerID));
        nameValuePairs.add(new BasicNameValuePair("currency_code", currencyCODE));
        Log.e("NameValuePairs", new StringBuilder().append("").append(nameValuePairs).toString());

        InputStream in = executePostAsInputStream(ConnectivityStatus.context, ConnectivityStatus.context.getResources().getString(R.string.historyURL), nameValuePairs, SupportedDoc.XML);

        InputStreamReader inStreamReader = new InputStreamReader(in);
        BufferedReader buffReader = new BufferedReader(inStreamReader);
        StringBuilder sb = new StringBuilder();
        while (true) {
            String inputLine = buffReader.readLine();
            if (inputLine == null) {
                break;
            }
            sb.append(inputLine);
        }
        in.close();

        String s = sb.toString();

        try {
            JSONObject json = XML.toJSONObject(s);
            Log.e("RES_Json", new StringBuilder().append("").append(json).toString());

            if (json != null) {
                // A missing NewDataSet, userLevel or any userLevel key throws JSONException, and
                // the method then returns null.
                JSONObject NewDataset = json.getJSONObject("NewDataSet");

                JSONObject userlevel = NewDataset.getJSONObject("userLevel");
                String amount = userlevel.getString("amount");
                String level =userlevel.getString("level");
                String wagers =userlevel.getString("wagers");
                String status =userlevel.getString("status");
                String start_date =userlevel.getString("start_date");
                String end_date =userlevel.getString("end_date");
                String withdrawenddate =userlevel.getString("withdrawenddate");
                String bonuspaytype =userlevel.getString("bonuspaytype");

                Log.e("amount", new StringBuilder().append("").append(amount).toString());
                Log.e("level", new StringBuilder().append("").append(level).toString());
                Log.e("wagers", new StringBuilder().append("").append(wagers).toString());
                Log.e("status", new StringBuilder().append("").append(status).toString());
                Log.e("start_date", new StringBuilder().append("").append(start_date).toString());
                Log.e("end_date", new StringBuilder().append("").append(end_date).toString());
                Log.e("withdrawenddate", new StringBuilder().append("").append(withdrawenddate).toString());
                Log.e("bonuspaytype", new StringBuilder().append("").append(bonuspaytype).toString());


                // A single Table row arrives as an object and is wrapped in an array. Any
                // missing key or other shape throws, and the method returns null instead of a
                // partial bean.
                JSONArray Table_Array = NewDataset.optJSONArray("Table");
                if (Table_Array == null) {
                    Table_Array = new JSONArray();
                    Table_Array.put(NewDataset.getJSONObject("Table"));
                }
                Log.e("Table_Array", new StringBuilder().append("").append(Table_Array).toString());

                for (int n = 0; n < Table_Array.length(); n++)
                {
                    CashBonusHelper helper = new CashBonusHelper();

                    JSONObject object = Table_Array.getJSONObject(n);
                    Log.e("object", new StringBuilder().append("").append(object).toString());

                    String bonus_level = object.getString("bonus_level");
                    String base_amount = object.getString("base_amount");
                    String live_percent =object.getString("live_percent");
                    String rng_percent =object.getString("rng_percent");

                    Log.e("bonus_level", new StringBuilder().append("").append(bonus_level).toString());
                    Log.e("base_amount", new StringBuilder().append("").append(base_amount).toString());
                    Log.e("live_percent", new StringBuilder().append("").append(live_percent).toString());
                    Log.e("rng_percent", new StringBuilder().append("").append(rng_percent).toString());

                    helper.setLevel(bonus_level);
                    helper.setBaseamount(base_amount);
                    helper.setLive_percent(live_percent);
                    helper.setRng_percent(rng_percent);

                    BonusTable_collection.add(helper);
                }


                // The bean is filled only after all rows parsed, so a successful return always
                // carries the full level fields and bonus table.
                Collection.setBonusAmount(amount);
                Collection.setBonusLevel(level);
                Collection.setBonusWager(wagers);
                Collection.setBonusStatus(status);
                Collection.setBonusStartdate(start_date);
                Collection.setBonusEnddate(end_date);
                Collection.setBonusWithdrawndate(withdrawenddate);
                Collection.setBonusPaytype(bonuspaytype);
                Collection.setBonusCashTable(BonusTable_collection);

                return Collection;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    //Get the Cash to game info
    public static BonusIngameTag getbonusIngame(String userId) throws Exception {

        // Report 2003 for one player, sent to the history URL with no Content-Type check.
        String url = ConnectivityStatus.context.getResources().getString(R.string.historyURL);
        Log.e(" URL",""+url);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        nameValuePairs.add(new BasicNameValuePair("ReportID", "2003"));
        nameValuePairs.add(new BasicNameValuePair("PlayerID", userId));
        Log.e("NameValuePairs",new StringBuilder().append("").append(nameValuePairs).toString());

        ArrayList<BonusIngameHelper> collection = new ArrayList<BonusIngameHelper>();
        BonusIngameTag finalbonuslist = new BonusIngameTag();

        InputStream in = executePostAsInputStream(ConnectivityStatus.context, ConnectivityStatus.context.getResources().getString(R.string.historyURL), nameValuePairs, SupportedDoc.XML);

        InputStreamReader inStreamReader = new InputStreamReader(in);
        BufferedReader buffReader = new BufferedReader(inStreamReader);
        StringBuilder sb = new StringBuilder();
        while (true) {
            String inputLine = buffReader.readLine();
            if (inputLine == null) {
                break;
            }
            sb.append(inputLine);
        }
        in.close();

        String s = sb.toString();

        try {
            JSONObject  json = XML.toJSONObject(s);
            Log.e("BonusIngame_Json", new StringBuilder().append("").append(json).toString());

            JSONObject newDataset = json.getJSONObject("NewDataSet");
            // A reply without BonusList throws here, and the returned tag then holds no list at
            // all.
            Object tempBonusList = newDataset.get("BonusList");
            if(tempBonusList instanceof JSONObject)
            {   // if only one bonus object you'll find JSonObject created with BonusList tag
                JSONObject object = newDataset.getJSONObject("BonusList");
                Log.e("BonusList", new StringBuilder().append("").append(object).toString());
                AddBonusList(collection, object);

            }
            else	// if more than one bonus object you'll find JSonArray created with BonusList tag
            {
                JSONArray BonusListArray = newDataset.getJSONArray("BonusList");

                int len = BonusListArray.length();
                Log.e("len", new StringBuilder().append("").append(len).toString());

                for (int i = 0; i < len; i++)
                {   // iterate the list and add
                    JSONObject object = BonusListArray.getJSONObject(i);
                    AddBonusList(collection, object);
                }
            }


            // The list is attached only after every entry was processed, so a JSON failure leaves
            // the tag without a list rather than a partial one.
            finalbonuslist.setBonusListIngame(collection);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return finalbonuslist;
    }

    private static void AddBonusList(ArrayList<BonusIngameHelper>collection, JSONObject bonusList)
    {
        try {
            BonusIngameHelper bonusListHelper = new BonusIngameHelper();

            String bonuspaytype = bonusList.getString("bonuspaytype");
            Log.e("bonuspaytype", ""+bonuspaytype);

            if (bonuspaytype.equals("3") && bonusList.has("totalbonus"))
            {	// check for mode 3 create the object
                String totalbonus = bonusList.getString("totalbonus");
                Log.e("totalbonus", ""+totalbonus);

                // parseDouble throws NumberFormatException for a non-numeric total; only
                // JSONException is caught, so it propagates out of getbonusIngame.
                if (Double.parseDouble(totalbonus) > 0)
                {	// Check for total bonus amount if positive create the object
                    bonusListHelper.setBonusAmount(totalbonus);
                    bonusListHelper.setBonusPaytype(bonuspaytype);
                    String bonus_id = bonusList.getString("bonus_id");
                    Log.e("bonus_id", ""+bonus_id);
                    // collection.add is the last step, so a missing bonus_id ends in the JSON
                    // catch and nothing is added.
                    bonusListHelper.setBonusId(bonus_id);
                    collection.add(bonusListHelper);
                }
            }
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
    }
    /**
     * Change the password of the player
     *
     * @return
     * @throws SSLPeerUnverifiedException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws XmlPullParserException
     */

    public static ChangePasswordResponse getPasswordUpdated(Context context, String old, String newP, String confirm) throws SSLPeerUnverifiedException, ClientProtocolException, IOException,
            XmlPullParserException, IllegalAccessException {
        String res;
        String name1,name2,name3,name4;
        String path = "/player/flashStorePassword.jsp";
        String URL = "https://" +SITE_HOSTNAME+ "/player/flashStorePassword.jsp";
        Log.e("URL",URL);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        nameValuePairs.add(new BasicNameValuePair("old_password", old));
        nameValuePairs.add(new BasicNameValuePair("new_password", newP));
        nameValuePairs.add(new BasicNameValuePair("confirm_new_password", confirm));

        // Posts the three password fields and accepts any content type; the reply is an
        // "&"-separated string read as one line.
        InputStream in = executePostAsInputStream(context, getUrl(path), nameValuePairs, SupportedDoc.ANY);


        InputStreamReader inStreamReader = new InputStreamReader(in);
        BufferedReader buffReader = new BufferedReader(inStreamReader);

        ChangePasswordResponse setResponse=new ChangePasswordResponse();
        StringBuilder sb = new StringBuilder();

        while (true) {
            String inputLine = buffReader.readLine();
            if (inputLine == null) {
                break;
            }
            sb.append(inputLine);
        }
        in.close();


        res = sb.toString();
        Log.e("res",""+res);
        // Only the second and third parts are inspected: "x&error=5&respond=1&y" sets error code 5
        // and response code 1; fewer than four parts throws ArrayIndexOutOfBoundsException.
        String[] response1 =res.split("&");

        name1 =response1[0];
        name2 =response1[1];
        name3 =response1[2];
        name4 =response1[3];

        Log.e("name1",""+name1);
        Log.e("name2",""+name2);
        Log.e("name3",""+name3);
        Log.e("name4",""+name4);


        if(name2.startsWith("error")){

            // An "error" part without "=" leaves the split with one element, so reading index 1
            // throws.
            String[] errorResponse=name2.split("=");
            String errorCode1=errorResponse[0];
            String code=errorResponse[1];

            Log.e("code",""+code);

            setResponse.setErrorCode(code);
        }
        else if(name2.startsWith("respond")){
            String[] valueResponse=name2.split("=");
            String resCode1=valueResponse[0];
            String resCode=valueResponse[1];

            Log.e("resCode",""+resCode);
            setResponse.setResponseCode(resCode);
        }


        // The third part is checked after the second, so when both carry an error or both carry a
        // respond value, the third part's code wins.
        if(name3.startsWith("error")){
            String[] valueResponse=name3.split("=");
            String resCode1=valueResponse[0];
            String resCode=valueResponse[1];

            Log.e("Code",""+resCode);
            setResponse.setErrorCode(resCode);
        }
        else if(name3.startsWith("respond")){
            String[] valueResponse=name3.split("=");
            String resCode1=valueResponse[0];
            String resCode=valueResponse[1];

            Log.e("resCode",""+resCode);
            setResponse.setResponseCode(resCode);
        }

        return setResponse;

    }

}
