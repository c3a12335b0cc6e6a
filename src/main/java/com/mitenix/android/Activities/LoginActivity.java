/*
 * Runs the sign-in screen. It reads a username and password or a session ticket, either from the
 * form or from the launching intent's extras, checks the server's version and maintenance flag,
 * and then authenticates with one of three background tasks. The task is chosen by the logintype
 * resource, the useUATEnviroment flag and whether a ticket is present. A successful login stores
 * or clears the remember-me preferences and calls moveToNextScreen, which clears the player data
 * cached in MiteNixApp and starts several fetch tasks; the lobby opens only once GiInfo, config
 * and table limits are all cached again. When the server reports a different version, the activity
 * downloads a new APK with a progress dialog, compares its signatures with the installed app's and
 * opens the package installer.
 */
package com.mitenix.android.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.mitenix.android.Animations.OnCompleteAnimListener;
import com.mitenix.android.DataObjects.ConfigBean;
import com.mitenix.android.DataObjects.GiInfo;
import com.mitenix.android.DataObjects.LoginPageResponse;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.PlayerFavData;
import com.mitenix.android.DataObjects.SockethostnameResponse;
import com.mitenix.android.DataObjects.TableCollection;
import com.mitenix.android.DataObjects.XMLNodeData;
import com.mitenix.android.Helpers.ConnectivityStatus;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.Tasks.ConfigFetchTask;
import com.mitenix.android.Tasks.GiInfoTask;
import com.mitenix.android.Tasks.PlayerFavTask;
import com.mitenix.android.Tasks.PlayercashbalanceInfoTask;
import com.mitenix.android.Tasks.SockethostnameTask;
import com.mitenix.android.Tasks.TableLimitsTask;
import com.mitenix.android.Tasks.XMLNotesTask;
import com.mitenix.android.Tasks.iDNSFetchTask;

import io.vov.vitamio.LibsChecker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

public class LoginActivity extends TrackedActivity {
    /**
     * Static so that the static nested ValidateLoginTask and the static moveToNextScreen can send
     * analytics events. It is assigned in onCreate before any login task can start.
     */
    private static EasyTracker mEasyTracker;

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Holds each property of the last ticket reply as JSON text. GetTicketTask clears and refills
     * it for every reply, and both its status lookup and its ticket lookup scan this list.
     */
    public static ArrayList<String> data = new ArrayList<String>();

    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.50 prints as 1.5 and 3.00 prints
     * as 3.
     */
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
    /**
     * Byte thresholds for getAppSize: sizes of 1,048,576 bytes and up print in MB, and sizes of
     * 1024 bytes and up print in KB.
     */
    public static final int KB_2_BYTE = 1024;
    public static final int MB_2_BYTE= 1024 * 1024;

    Button btnLogin;
    Button btnregister;
    ImageView logo;
    TextView versionField;
    EditText usernameField;
    EditText passwordField;
    RelativeLayout loginScreenLayoutContent;
    CheckBox rememberMeCb;
    private SharedPreferences mPrefs;
    Spinner langSpinner;
    /**
     * Locale picked in the language spinner. It stays null until a selection is made, and
     * onConfigurationChanged reapplies it only when it is set.
     */
    Locale locale= null ;
    /**
     * The running APK download. The cancel button of its dialog and its own failure path both stop
     * it through this field.
     */
    DownloadFileFromURL filedownload;
    private boolean isAuthenticator = false;
    /**
     * The current LoginActivity, set in onCreate. The static helpers, moveToNextScreen and the
     * task classes reach views, resources and the application object through it.
     */
    static LoginActivity context;
    /**
     * Name last passed to checkAppVersion. For logintype 2 and 3 it may get a casino-specific
     * prefix before GetTicketTask sends it.
     */
    String username = null;
    /** The caller's session ticket, validated after the version check instead of a name and password. */
    String sessionTicket = null;
    /**
     * Language code and spinner index, mirrored from the language preferences; saveLocale rewrites
     * both after each change.
     */
    String langSelected = "";
    private ProgressDialog pDialog;
    int langPosition= 0 ;
    /**
     * Dialog id that onCreateDialog maps to pDialog.
     */
    public static final int progress_bar_type = 0;
    /**
     * Bytes read so far and the server's content length. The download thread writes them, and
     * onProgressUpdate reads them to print the size message.
     */
    long total = 0;
    int lenghtOfFile = 0;
    int notifyID = 1;
    /**
     * Kept as fields so that the download's finally block can close whichever streams were opened
     * before a failure.
     */
    BufferedInputStream in = null;
    FileOutputStream fout = null;
    /**
     * Name the APK is saved under: app_name plus .apk. onPostExecute rebuilds the same path to
     * find the file.
     */
    private static String fileName;

    /**
     * These helpers return data cached on the MiteNixApp application object. A null result means
     * the matching fetch has not stored a value yet, which showNextScreen and moveToNextScreen
     * both test.
     */
    private static GiInfo getGiInfo(Activity context) {
        MiteNixApp app = (MiteNixApp) context.getApplication();
        return app.getGiInfo();
    }

    private static ConfigBean getConfigBean(Activity context) {
        MiteNixApp app = (MiteNixApp) context.getApplication();
        return app.getConfigBean();
    }

    private static TableCollection getTableInfo(Activity context) {
        MiteNixApp app = (MiteNixApp) context.getApplication();
        return app.getTableInfo();
    }

    private static SockethostnameResponse getSocket_Info(Activity context){
        MiteNixApp app = (MiteNixApp) context.getApplication();
        return app.getSockethostnameResponse();

    }

    private static ArrayList<XMLNodeData> getXMLNodedata(Activity context)
    {
        MiteNixApp app = (MiteNixApp) context.getApplication();
        return app.getXMLNotes();
    }

    /**
     * Sets up the screen. For logintype 2 or 3 it can also start a login at once from the intent
     * extras, either userName with Pwd or sessionId. Outside UAT both kinds go through
     * checkAppVersion; in UAT they skip the version check and go straight to GetTicketTask or
     * ValidateTicketTask.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.loginscreen);
        // When the launcher starts this activity on top of a task that already exists, it finishes
        // at once, so the existing task shows instead of a second login screen.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();

            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        mEasyTracker = EasyTracker.getInstance(this);
            // All the setup below runs only when the Vitamio library check returns true. If it
            // returns false, mPrefs, pDialog and the view fields stay unset.
            if (LibsChecker.checkVitamioLibs(this)) {
                pDialog = new ProgressDialog(this);
                this.mPrefs = PreferenceManager.getDefaultSharedPreferences(this);



                context = this;
                // Uses the same default preferences as SplashScreenActivity, so the language key
                // and position saved there are read here.
                SplashScreenActivity.langPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                this.langSelected = SplashScreenActivity.langPrefs.getString(SplashScreenActivity.langPrefKey, "");
                // One casinoId forces spinner position 1 instead of using the saved position.
                if (getResources().getString(R.string.casinoId).equalsIgnoreCase("gesal45on29liv5e")) {
                    langPosition = 1;
                } else {
                    this.langPosition = SplashScreenActivity.langPrefs.getInt(SplashScreenActivity.langPosKey, 0);
                }

                // The UAT header stays visible only in builds that use the UAT environment.
                if (!getResources().getBoolean(R.bool.useUATEnviroment)) {
                    findViewById(R.id.uatHeader).setVisibility(View.GONE);

                }

                // logintype comes from a string resource and is parsed as an integer; a value that
                // is not a number throws NumberFormatException here.
                int logintype = Integer.valueOf(context.getResources().getString(R.string.logintype));
                if (logintype == 2 || logintype == 3) {
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        if (extras.containsKey("userName")) {
                            String username = extras.getString("userName");
                            String password = extras.getString("Pwd");
                            // Without a network no login is attempted, and netAlert tells the
                            // user.
                            if (ConnectivityStatus.getInstance(LoginActivity.this).isOnline()) {
                                if (!getResources().getBoolean(R.bool.useUATEnviroment)) {
                                    checkAppVersion(username, password);
                                } else {

                                    // In UAT the form is hidden and the spinner shown here,
                                    // because checkAppVersion, which normally does this, is
                                    // skipped.
                                    findViewById(R.id.relativeLayout1).setVisibility(View.INVISIBLE);
                                    findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                                    GetTicketTask getTicketTask = new GetTicketTask(context, username, password);
                                    getTicketTask.execute();
                                }

                            } else {

                                netAlert();
                            }

                        } else if (extras.containsKey("sessionId")) {
                            String ticketId = extras.getString("sessionId");
                            if (ConnectivityStatus.getInstance(LoginActivity.this).isOnline()) {
                                if (!getResources().getBoolean(R.bool.useUATEnviroment)) {
                                    // Storing the ticket makes checkAppVersion validate it after
                                    // the version check instead of requesting a new ticket.
                                    // checkAppVersion receives the ticket only as the value for
                                    // username.
                                    sessionTicket = ticketId;
                                    checkAppVersion(ticketId,"");
                                }
                                else{
                                    findViewById(R.id.relativeLayout1).setVisibility(View.INVISIBLE);
                                    findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                                    ValidateTicketTask validateticketTask=new ValidateTicketTask(context, ticketId);
                                    validateticketTask.execute();
                                }

                            } else {

                                netAlert();
                            }

                        }
                    }
                }
                this.logo = (ImageView) findViewById(R.id.logoTopView);
                this.langSpinner = (Spinner) findViewById(R.id.lanuage_spinner1);
                this.langSpinner.setSelection(langPosition);

                // Maps the chosen language name to its code and picks a Locale; the two Chinese
                // codes get fixed locales. It then passes the code and position to changeLang,
                // which saves and applies them.
                this.langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int pos, long arg3) {
                        String selname = langSpinner.getSelectedItem().toString();
                        langSelected = getlanguageCode(selname);
                        if (langSelected.equalsIgnoreCase("zh")) {
                            locale = Locale.SIMPLIFIED_CHINESE;
                        } else if (langSelected.equalsIgnoreCase("zh-rTW")) {
                            locale = Locale.TRADITIONAL_CHINESE;
                        } else {
                            locale = new Locale(langSelected);
                        }

                        changeLang(langSelected, pos);


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

                this.loginScreenLayoutContent = (RelativeLayout) findViewById(R.id.relativeLayout1);
                this.rememberMeCb = (CheckBox) findViewById(R.id.cbRememberMe);
                this.versionField = (TextView) findViewById(R.id.txtVersion);

                this.usernameField = (EditText) findViewById(R.id.Username);
                this.passwordField = (EditText) findViewById(R.id.Password);
                this.passwordField.setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event)
                    {
                        if (keyCode == 66) {
                            new ButtonClickListener().onClick(v);
                        }
                        // Returning false lets every key event continue to the field's own
                        // handling.
                        return false;
                    }
                });
                this.btnLogin = ((Button) findViewById(R.id.LoginButton));
                // One listener class serves both buttons; onClick tells them apart by view id.
                this.btnLogin.setOnClickListener(new ButtonClickListener());
                this.btnregister = ((Button) findViewById(R.id.registerbtn));
                this.btnregister.setOnClickListener(new ButtonClickListener());
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                OnCompleteAnimListener listener = new OnCompleteAnimListener().setOnComplete(new Runnable()
                {
                    @Override
                    public void run() {
                        showLogoAnimation();
                    }
                });
                anim.setDuration(500L);
                anim.setAnimationListener(listener);


                // Grab the package version name
                try {
                    // Shows the installed version name; checkAppVersion compares the same value
                    // with the server's reply.
                    PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                    versionField.setText(pInfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "NameNotFoundException", e);
                }

                // Remember me
                if (this.mPrefs.getBoolean("loginRememberMe", false)) {
                    this.rememberMeCb.setChecked(true);
                    this.usernameField.setText(this.mPrefs.getString("loginUsername", ""));
                    this.passwordField.setText(this.mPrefs.getString("loginPassword", ""));

                    // Milliseconds since the last saved success. With no saved time, the default
                    // of 0 makes this the whole epoch time, so the one-hour check fails. Example:
                    // a login 50 minutes ago gives 3,000,000, which is under the 3,600,000 limit.
                    Long lastLogin = (new Date()).getTime() - this.mPrefs.getLong("loginLastSuccess", 0l);
                    // Last successful login within one hour
                    if (lastLogin < 1 * 60 * 60 * 1000)  {
                        Log.d(TAG, "Logging users automatically in");
                    }
                    else {
                        // Shows the logo when the last saved login is an hour old or older.
                        logo.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
@Override
protected void onStart() {
    super.onStart();
    // Starts and stops the analytics session together with the visible activity.
    EasyTracker.getInstance(this).activityStart(this);
}

@Override
protected void onStop() {
    super.onStop();
    EasyTracker.getInstance(this).activityStop(this);
}
    @Override
    protected void onDestroy(){
        super.onDestroy();
        EasyTracker.getInstance(this).activityStop(this);
        // A dialog still showing when the window goes away would leak that window, so it is
        // dismissed during teardown.
        dismissProgressDialog();
        finish();
    }

    private void dismissProgressDialog()
    {
        // A null or hidden dialog is left alone, so any cleanup path can call this.
        if ((this.pDialog != null) && (this.pDialog.isShowing())) this.pDialog.dismiss();
    }

    /**
     * Accepts the downloaded APK only if it parses, carries signatures, declares this app's
     * package name and has exactly the same set of signing certificates as the installed app.
     * Because sets are compared, order and duplicates do not count; an installed set {A} against
     * an archive set {A, B} is not equal, so that file is rejected.
     */
    private boolean isSignedLikeInstalledApp(File apkFile)
    {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "NameNotFoundException", e);
            return false;
        }
    }

    protected void onPause()
    {
        super.onPause();
        // Reports pause and resume to MiteNixApp.
        MiteNixApp.activityPaused();
    }

    protected void onResume()
    {
        super.onResume();
        MiteNixApp.activityResumed();

    }

    /**
     * Fades the logo in over 2000 ms; the completion callback does nothing.
     */
    private void showLogoAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        OnCompleteAnimListener listener = new OnCompleteAnimListener().setOnComplete(new Runnable() {
            @Override
            public void run() {
            }
        });
        anim.setAnimationListener(listener);
        anim.setDuration(2000);
        logo.startAnimation(anim);
    }

    /**
     * Checks the username first, so only one message shows at a time, and shakes the empty field.
     * The soft keyboard is hidden whatever the result.
     */
    private boolean validateFields() {
        boolean isValid = true;
        if (usernameField.length() < 1) {
            TextView alrt= (TextView)findViewById(R.id.login_alertId);
            alrt.setVisibility(View.VISIBLE);
            alrt.setText("Username Required");
            this.indicateErrorOnField(usernameField);
            isValid = false;
        } else if (passwordField.length() < 1) {
            TextView alrt= (TextView)findViewById(R.id.login_alertId);
            alrt.setVisibility(View.VISIBLE);
            alrt.setText("Password Required");
            this.indicateErrorOnField(passwordField);
            isValid = false;
        }
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        return isValid;

    }

    private void indicateErrorOnField(View field) {
        Animation wobble = AnimationUtils.loadAnimation(this, R.anim.wobble);
        field.startAnimation(wobble);
    }

    /**
     * Hides the form, shows the spinner and fetches the server's version and maintenance flag on a
     * background thread. Back on the main thread, the reply leads to an error toast, a maintenance
     * dialog, an update dialog or a login. The login path depends on sessionTicket and logintype;
     * for login types other than 2 and 3 the arguments are ignored and the form fields are read
     * instead.
     */
    public void checkAppVersion(String userName, String passWord)
    {
        findViewById(R.id.relativeLayout1).setVisibility(View.INVISIBLE);
        findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
        username = userName;
        Log.e("Username",""+userName);
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params) {
                // Any exception leaves the result null, and onPostExecute treats that as an error.
                String getRecentVersionCode = null;
                try {
                    getRecentVersionCode = HTTPHelper.getVersionName(getContext());
                }
                catch(Exception e)
                {
                    Log.e(TAG, "getVersin NAme Exception", e);
                }
                return getRecentVersionCode;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.e("Versionname_response",""+result);
                // Response format: "<versionName>,<maintenanceMode>"
                String[] resultval = result != null ? result.split(",") : new String[0];
                String maintenanceMode = resultval.length > 1 ? resultval[1] : null;
                String s = resultval.length > 0 ? resultval[0] : null;

                // A missing maintenance flag means the reply could not be read. The form comes
                // back so the user can retry.
                if (maintenanceMode ==null) {
                    Toast.makeText(LoginActivity.context, getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                    findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
                    RelativeLayout layout = (RelativeLayout)LoginActivity.context.findViewById(R.id.relativeLayout1);
                    // clearAnimation drops any running animation so the layout shows at once.
                    layout.clearAnimation();
                    layout.setVisibility(View.VISIBLE);
                }
                else if (maintenanceMode.equalsIgnoreCase("true"))
                {
                    findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
                    RelativeLayout layout = (RelativeLayout)LoginActivity.context.findViewById(R.id.relativeLayout1);
                    layout.clearAnimation();
                    layout.setVisibility(View.VISIBLE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle(R.string.maintenanceMessage);
                    builder.setMessage(R.string.error_maintenancemode);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else if (maintenanceMode.equalsIgnoreCase("false"))
                {
                    if (s ==null) {
                        Toast.makeText(LoginActivity.context, getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                        findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
                        RelativeLayout layout = (RelativeLayout)LoginActivity.context.findViewById(R.id.relativeLayout1);
                        layout.clearAnimation();
                        layout.setVisibility(View.VISIBLE);
                    }
                    else {
                        try {
                            PackageInfo packageInfo = null;
                            packageInfo = LoginActivity.this.getPackageManager().getPackageInfo(LoginActivity.context.getPackageName(), 0);
                            String curVersionCode = packageInfo.versionName;
                            Log.e("Current_version_name", "" + curVersionCode);
                            // The login goes on only when the version names match exactly as
                            // strings. Any other value, whether older or newer, leads to the
                            // update dialog.
                            if (s.equals(curVersionCode)) {

                                int logintype = Integer.valueOf(LoginActivity.context.getResources().getString(R.string.logintype));
                                // A ticket taken from the launching intent is validated directly,
                                // without requesting a new ticket.
                                if (sessionTicket != null) {
                                    ValidateTicketTask validateticketTask = new ValidateTicketTask(LoginActivity.context, sessionTicket);
                                    validateticketTask.execute();
                                }
                                else if (logintype == 2 || logintype == 3) {
                                    // Certain casinoId values get a prefix added to the username
                                    // before the ticket request; other casinos send the name
                                    // unchanged.
                                    if(getResources().getString(R.string.casinoId)!=null)
                                    {
                                        if (getResources().getString(R.string.casinoId).equalsIgnoreCase("dest8nas3f9chwa9")) {
                                            username = "DV_" + username;
                                        }
                                        else if (getResources().getString(R.string.casinoId).equalsIgnoreCase("unvs789akxqw12mz")) {
                                            username = "UNO_" + username;
                                        }
                                        else if (getResources().getString(R.string.casinoId).equalsIgnoreCase("goal1234567mobil")) {
                                            username = "AA0_" + username;
                                        }

                                    }
                                    Log.e("Validfield","Live - logtype3");
                                    GetTicketTask getTicketTask = new GetTicketTask(LoginActivity.context, username, passWord);
                                    getTicketTask.execute();
                                }
                                else {
                                    Log.e("Validfield","Live - logtype1");
                                    // Other login types read the form fields, not the arguments
                                    // passed to this method.
                                    ValidateLoginTask validateTask = new ValidateLoginTask(LoginActivity.context, usernameField.getText().toString(), passwordField.getText().toString());
                                    validateTask.execute();

                                }

                            }
                            else {

                                // On a version mismatch the form returns and a non-cancelable
                                // dialog offers the update. Pressing OK starts the download.
                                findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
                                RelativeLayout layout = (RelativeLayout)LoginActivity.context.findViewById(R.id.relativeLayout1);
                                layout.clearAnimation();
                                layout.setVisibility(View.VISIBLE);
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                builder.setTitle(R.string.game_dialog_title_update);
                                builder.setMessage(R.string.game_dialog_message_update);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The APK URL is built from the skinPath resource and the
                                        // app name with all whitespace removed; for example, an
                                        // app_name of "Demo App" requests DemoApp.apk.
                                        String appName=getResources().getString(R.string.app_name).replaceAll("\\s","");
                                        Log.e("AppName",""+appName);
                                        String url="http://downloads.example/builds/"+getResources().getString(R.string.skinPath)+"/"+appName+".apk";
                                        filedownload=new DownloadFileFromURL(context);
                                        filedownload.execute(url);



                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alert = builder.create();
                                alert.show();

                            }
                        }
                        catch (Exception e) {
                            // Exceptions in this block, such as a failed package lookup, are only
                            // logged.
                            Log.e("Exception e on Login", ""+e);

                        }
                    }

                }
            }
        };
        task.execute();
    }
    /**
     * Formats a byte count for the download message. Examples: 1536 gives 1.5KB, 1,572,864 gives
     * 1.5MB, 500 gives 500B.
     */
    public static CharSequence getAppSize(long size) {
        // Zero or negative sizes print as 0M. This includes the -1 that URLConnection reports when
        // the content length is unknown.
        if (size <= 0) return "0M";
        if (size >= MB_2_BYTE) return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE)).append("MB");
        if (size >= KB_2_BYTE) return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE)).append("KB");
        return size + "B";
    }
    /**
     * Hands the shared pDialog to showDialog calls made with id 0; other ids get no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                return pDialog;
            default:
                return null;
        }
    }
    /**
     * Called as each startup fetch finishes. It opens the lobby only when GiInfo, ConfigBean and
     * TableCollection are all cached, so the last of the three tasks to finish triggers the move
     * and earlier calls only log. The lobby starts from the base context with
     * FLAG_ACTIVITY_NEW_TASK, and the login screen then finishes.
     */
    private void showNextScreen() {
        // Once the activity is finishing, later callbacks stop here, so the lobby is not started a
        // second time.
        if (this.isAuthenticator || isFinishing()) {
        } else if ((getGiInfo(context) == null) || (getConfigBean(context) == null) || (getTableInfo(context) == null)) {
            Log.e(TAG, "Not all tasks has been completed yet GiInfo: " + getGiInfo(context) + " configBean: " + getConfigBean(context));
        } else {
            Log.e("Movet next screen", "TRUE");
            mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "success", null).build());
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LobbyFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseContext().startActivity(intent);
            if (!isFinishing())
                finish();
            }
        }
    /**
     * Clears the cached GiInfo, ConfigBean and TableCollection so that showNextScreen waits for
     * this login's data, then starts the fetches. XML notes are not cleared, so XMLNotesTask, and
     * PlayerFavTask after it, run only while no notes are cached.
     */
    public static void moveToNextScreen(final LoginActivity context) {
        // the last player's data goes: this login loads its own
        MiteNixApp app = MiteNixApp.getApp(context);
        app.setGiInfo(null);
        app.setConfigBean(null);
        app.setTableInfo(null);
        // After the reset above this check finds null, so the GiInfo fetch runs. Its callback
        // calls showNextScreen even when the result is null.
        if (getGiInfo(LoginActivity.context) == null) {
            GiInfoTask task = new GiInfoTask(context) {
                @Override
                protected void onPostExecute(GiInfo result) {
                    super.onPostExecute(result);

                    Log.d(TAG, "GiInfoTask Completed: "+(result != null));
                    if (result == null) {
                        Log.e(TAG, "Server returned GiInfo is NULL");
                    }
                    context.showNextScreen();
                }
            };
            task.execute();
        }


        // Runs on the shared thread pool, so it does not wait behind the tasks started with
        // execute(); on newer platform versions those share one serial background thread. Its
        // result is only logged.
        new PlayercashbalanceInfoTask(context) {
            @Override
            protected void onPostExecute(PlayerBonusbalance_Info result) {
                super.onPostExecute(result);
                Log.e("PlayercashBalanceinfo",""+result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Sets HTTPHelper.SOCKET_HOSTNAME from the stored socket info. Status success uses the
        // returned host name; failure, or a null result, falls back to the casinoRootUrl resource;
        // any other status leaves the previous value.
        new SockethostnameTask(context){
            @Override
            protected void onPostExecute(SockethostnameResponse result) {
                super.onPostExecute(result);
                Log.e("sockethostname_info",""+result);
                if(result!=null)
                {
                    // The status and host are read back from the application object rather than
                    // from result itself.
                    String socketstatus=getSocket_Info(LoginActivity.context).getSocket_status();
                    String sockethostname=getSocket_Info(LoginActivity.context).getSocketHostName();
                    if(socketstatus.equals("success"))
                    {
                        HTTPHelper.SOCKET_HOSTNAME=sockethostname;
                    }
                    else if(socketstatus.equals("failure"))
                    {
                        HTTPHelper.SOCKET_HOSTNAME=LoginActivity.context.getResources().getString(R.string.casinoRootUrl);

                    }
                }
                else
                {
                    HTTPHelper.SOCKET_HOSTNAME=LoginActivity.context.getResources().getString(R.string.casinoRootUrl);
                }
            }
        }.execute();
        // Unlike the GiInfo and config callbacks, this one calls showNextScreen only for a
        // non-null result. A failed fetch leaves TableCollection null, so the lobby does not open
        // from this login.
        TableLimitsTask limitsTask = new TableLimitsTask(context) {
            @Override
            protected void onPostExecute(TableCollection result) {
                super.onPostExecute(result);

                Log.d(TAG, "TableLimitsTask Completed: "+(result != null));
                if (result != null) {
                    context.showNextScreen();
                }
            }
        };
        limitsTask.execute();
        // The config fetch calls showNextScreen whatever its result; a null ConfigBean keeps the
        // lobby closed.
        if (getConfigBean(LoginActivity.context) == null) {
            ConfigFetchTask configTask = new ConfigFetchTask(context) {
                @Override
                protected void onPostExecute(ConfigBean result) {
                    super.onPostExecute(result);


                    Log.d(TAG, "ConfigFetchTask Completed: "+(result != null));
                    context.showNextScreen();
                }
            };
            configTask.execute();
        }

        if(getXMLNodedata(LoginActivity.context)==null)
                {
                     XMLNotesTask xmlnotes = new XMLNotesTask(context) {
                        @Override
                        protected void onPostExecute(ArrayList<XMLNodeData> result) {
                            super.onPostExecute(result);

                            // Player favourites are fetched only after the notes task finishes,
                            // whatever its result.
                            PlayerFavTask playerfav = new PlayerFavTask(context) {
                                protected void onPostExecute(PlayerFavData result) {
                                    super.onPostExecute(result);
                                }
                            };
                            playerfav.execute();
                        }
                    };
                    xmlnotes.execute();
                }


        // Started last. showNextScreen does not wait for it.
        iDNSFetchTask idnsTask = new iDNSFetchTask(context);
        idnsTask.execute();
    }

    /**
     * Empty codes are ignored. Otherwise the code and position are saved, and the locale field set
     * by the spinner listener becomes the default and is applied to the base context's resources.
     * updateTexts then reloads each visible label, because views already shown keep their old
     * text.
     */
    public  void changeLang(String lang, int pos){
        if ((lang== "") || (lang.length()== 0)){
        } else {
            saveLocale(lang, pos,locale);
            Configuration config = new Configuration();
            config.locale = locale;
            Locale.setDefault(locale);
            getBaseContext().getResources().updateConfiguration(
                    config, getBaseContext().getResources()
                            .getDisplayMetrics());
            this.updateTexts();
        }

    }
    /**
     * Removes both keys and commits, then writes the new values and commits again. commit writes
     * synchronously, so the read-back below sees the new code and position, and the fields end up
     * mirroring what is stored.
     */
    public void saveLocale(String lang, int pos,Locale locale) {
        SharedPreferences.Editor editor1 = SplashScreenActivity.langPrefs.edit();
        editor1.remove(SplashScreenActivity.langPrefKey);
        editor1.remove(SplashScreenActivity.langPosKey);
        editor1.commit();
        SharedPreferences.Editor editor3 = SplashScreenActivity.langPrefs.edit();
        editor3.putString(SplashScreenActivity.langPrefKey, lang);
        editor3.putInt(SplashScreenActivity.langPosKey,pos);
        editor3.commit();
        this.langSelected = SplashScreenActivity.langPrefs.getString(SplashScreenActivity.langPrefKey, "");
        this.langPosition=SplashScreenActivity.langPrefs.getInt(SplashScreenActivity.langPosKey, 0);
    }

    /**
     * Reapplies each localized label after a locale change. It also hides the login alert, whose
     * text was set in the previous language.
     */
    private void updateTexts() {
        ((TextView)findViewById(R.id.uatText)).setText(R.string.uatEnvironment);
        btnLogin.setText(R.string.login_button);
        usernameField.setHint(R.string.login_username);
        passwordField.setHint(R.string.login_password);
        rememberMeCb.setText(R.string.login_remember_me);
        btnregister.setText(R.string.register_button);
        ((TextView)findViewById(R.id.login_alertId)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.txt_Version)).setText(R.string.version);
    }
    /**
     * When a configuration change is delivered to this running activity, the chosen locale is
     * written back into it, so the system locale does not replace the one picked in the spinner.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(locale!=null)
        {
            newConfig.locale = locale;
            Locale.setDefault(locale);
            getBaseContext().getResources().updateConfiguration(
                    newConfig,
                    getBaseContext().getResources().getDisplayMetrics());
        }

    }
    /**
     * Shows a critical-error dialog with the network message; OK only closes it.
     */
    public void netAlert() {
        AlertDialog.Builder alertStop = new AlertDialog.Builder(this);
        alertStop.setTitle(R.string.game_dialog_critical_error);
        alertStop.setMessage(getResources().getString(R.string.network_issue));
        alertStop.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alert1 = alertStop.create();
        alert1.show();
    }

    /**
     * Checks a username and password with HTTPHelper.checkLogin on a background thread. Because it
     * is static, it reaches the activity's views and prefs through its own context field. On
     * success it saves or clears the remember-me data and hands over to moveToNextScreen; every
     * other outcome shows a message, clears fields and brings the form back.
     */
    public static class ValidateLoginTask extends AsyncTask<Void, Void, LoginPageResponse> {
        protected LoginActivity context;
        protected Exception exception;
        protected String username;
        protected String password;

        public ValidateLoginTask(LoginActivity context, String username, String password) {
            this.username = username;
            this.password = password;
            this.context = context;
        }
        @Override
        protected LoginPageResponse doInBackground(Void... params) {
            // Must be started with execute() and no arguments; any argument throws.
            if (params.length != 0) {
                throw new IllegalArgumentException("Expects just one set of parameters");
            }
            LoginPageResponse response = null;

            try {
                response = HTTPHelper.checkLogin(this.context, this.username, this.password);
            }
            catch(Exception e) {
                Log.e(TAG, "Login Exception", e);
                // Failures are also reported to analytics as non-fatal exceptions, and the
                // exception is kept for onPostExecute.
                mEasyTracker.send(MapBuilder.createException(new StandardExceptionParser(context, null)
                        .getDescription("Login Exception", e), false).build());
                exception = e;
            }

            return response;
        }

        @Override
        protected void onPostExecute(LoginPageResponse res)
        {
            Log.e("Response",""+res);

            // An exception always leaves res null, so both this block and the null block below run
            // and set the same message.
            if (exception != null) {
                TextView alrt= (TextView)context.findViewById(R.id.login_alertId);
                alrt.setVisibility(View.VISIBLE);
                alrt.setText(R.string.game_dialog_critical_error);
                context.usernameField.setText("");
                context.passwordField.setText("");
            }
            if (res == null)
            {
                TextView alrt= (TextView)context.findViewById(R.id.login_alertId);
                alrt.setVisibility(View.VISIBLE);
                alrt.setText(R.string.game_dialog_critical_error);
                context.usernameField.setText("");
                context.passwordField.setText("");
            }
            else if (res.getStatus().equals(LoginPageResponse.LoginResponseEnum.success))
            {
                LoginActivity loginActivityContext = context;
                CheckBox rememberMeCb = (CheckBox) context.findViewById(R.id.cbRememberMe);
                SharedPreferences.Editor editor = loginActivityContext.mPrefs.edit();
                if (rememberMeCb.isChecked())
                {
                    editor.putBoolean("loginRememberMe", true);
                    editor.putString("loginUsername", this.username);
                    editor.putString("loginPassword", this.password);
                    editor.putLong("loginLastSuccess", (new Date()).getTime());
                }
                else
                {
                    editor.putBoolean("loginRememberMe", false);
                    editor.remove("loginUsername");
                    editor.remove("loginPassword");
                    editor.remove("loginLastSuccess");
                }
                editor.apply();
                moveToNextScreen(loginActivityContext);
                // Returning here skips the form restore below, so the spinner stays visible while
                // moveToNextScreen loads data.
                return;
            } else if (res.getStatus().equals(LoginPageResponse.LoginResponseEnum.mismatch)) {
                TextView alrt= (TextView)context.findViewById(R.id.login_alertId);
                alrt.setVisibility(View.VISIBLE);
                alrt.setText(R.string.login_invalidUsernamePassword);
                context.usernameField.setText("");
                context.passwordField.setText("");
                // A mismatch also unticks remember-me, so the rejected credentials are not saved
                // by a later success.
                if (context.rememberMeCb.isChecked()) {
                    context.rememberMeCb.setChecked(false);
                }
                mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "invalid_username", null).build());


            } else if (res.getStatus().equals(LoginPageResponse.LoginResponseEnum.blocked_user)) {
                TextView alrt= (TextView)context.findViewById(R.id.login_alertId);
                alrt.setVisibility(View.VISIBLE);
                alrt.setText(R.string.login_blockedUser);
                context.usernameField.setText("");
                context.passwordField.setText("");
                context.rememberMeCb.setChecked(false);
                mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "blocked_user", null).build());

            } else {
                TextView alrt= (TextView)context.findViewById(R.id.login_alertId);
                alrt.setVisibility(View.VISIBLE);
                alrt.setText(R.string.game_dialog_critical_error);
                context.usernameField.setText("");
                mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "error_unknown", null).build());

            }
            // Each failure branch ends here: the spinner is hidden and the form shown again.
            context.findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
            RelativeLayout layout = (RelativeLayout)context.findViewById(R.id.relativeLayout1);
            layout.clearAnimation();
            layout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The languages and languages_key arrays are matched by position: the index of the first name
     * equal to language picks the code at the same index.
     */
    private String getlanguageCode(String language) {

        String[] languages = getResources().getStringArray(R.array.languages);
        String[] languages_code = getResources().getStringArray(R.array.languages_key);
        int i = -1;
        for( String cc: languages ) {
            i++;
            if( cc.equals( language ) )
                break;
        }
        return languages_code[i];
    }

    /**
     * For the login button, once validateFields passes and a network is available: logintype 2
     * always gets an invalid-credentials dialog; outside UAT every other type goes through
     * checkAppVersion; in UAT, type 3 requests a ticket with the trimmed, prefixed name and the
     * others call ValidateLoginTask directly. The register button opens the registrationurl
     * resource in a browser.
     */
    public class ButtonClickListener implements View.OnClickListener {

        public ButtonClickListener() {
        }
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.LoginButton) {
                if (isAuthenticator) {
                } else {
                    if (validateFields()) {
                        findViewById(R.id.login_alertId).setVisibility(View.GONE);
                        if (ConnectivityStatus.getInstance(LoginActivity.this).isOnline()) {
                            int logintype = Integer.valueOf(context.getResources().getString(R.string.logintype));
                            Log.e("LoginType",""+logintype);
                            if (logintype == 2) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                builder.setTitle(R.string.game_dialog_critical_error);
                                builder.setMessage(R.string.login_invalidUsernamePassword);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();

                            }
                            else if(!getResources().getBoolean(R.bool.useUATEnviroment))
                            {
                                Log.e("Validfield","Live-logtype"+logintype);
                                checkAppVersion(usernameField.getText().toString(),passwordField.getText().toString());
                            }

                            else if (logintype == 3) {
                                Log.e("Validfield","Uat - logtype3");
                                loginScreenLayoutContent.setVisibility(View.INVISIBLE);
                                findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                                username = usernameField.getText().toString().trim();
                                Log.e("CASINOID_onboard",""+getResources().getString(R.string.casinoId));
                                if(getResources().getString(R.string.casinoId)!=null)
                                {
                                    if (getResources().getString(R.string.casinoId).equalsIgnoreCase("dest8nas3f9chwa9")) {
                                        username = "DV_" + username;
                                    }
                                    else if (getResources().getString(R.string.casinoId).equalsIgnoreCase("unvs789akxqw12mz")) {
                                        username = "UNO_" + username;
                                    }
                                    else if (getResources().getString(R.string.casinoId).equalsIgnoreCase("goal1234567mobil")) {
                                        username = "AA0_" + username;
                                    }

                                }
                                GetTicketTask getTicketTask = new GetTicketTask(LoginActivity.context, username, passwordField.getText().toString() );
                                getTicketTask.execute();
                            }else
                            {
                                Log.e("Validfield","Uat - logtype1");
                                loginScreenLayoutContent.setVisibility(View.INVISIBLE);
                                findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                                ValidateLoginTask validateTask = new ValidateLoginTask(LoginActivity.context, usernameField.getText().toString(), passwordField.getText().toString());
                                validateTask.execute();
                            }
                        }
                        else{

                            netAlert();
                        }
                        // Hides the keyboard after any login attempt, including the dialog and
                        // offline paths.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

                    }
                }
            } else if (id == R.id.registerbtn) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.registrationurl)));
                startActivity(browserIntent);

            }
        }
    }
    /**
     * An inner class, so besides its own context it uses the outer activity's prefs, checkbox and
     * fields. It sends the ticket to HTTPHelper.TicketLoginValidation. The string "true" counts as
     * a valid login, while null, "false" or an empty reply shows the invalid-credentials message.
     */
    public class ValidateTicketTask extends AsyncTask<Void, Void, String> {
        protected Exception exception;
        protected LoginActivity context ;
        private String ticketId;

        public ValidateTicketTask(LoginActivity context,String ticketValue)
        {
            this.context=context;
            ticketId=ticketValue;

        }


        protected String doInBackground(Void... params)
        {
            String validpath = null;
            try
            {
                validpath=HTTPHelper.TicketLoginValidation(context,ticketId);
            }
            catch (Exception e)
            {
                exception=e;
                Log.e(TAG, "Login Task Error", e);
            }
            return validpath;
        }
        @SuppressLint("CommitPrefEdits")
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            Log.e(TAG,"ValidateTicketTask: "+ result);
            // Comparing from the literal's side means a null result cannot throw here; null is
            // handled in the branch below.
            if("true".equals(result))
            {
                LoginActivity loginActivityContext = context;
                SharedPreferences.Editor editor = LoginActivity.this.mPrefs.edit();
                // Remember-me stores the trimmed form text, not the ticket.
                if (rememberMeCb.isChecked())
                {
                    editor.putBoolean("loginRememberMe", true);
                    editor.putString("loginUsername", usernameField.getText().toString().trim());
                    editor.putString("loginPassword", passwordField.getText().toString().trim());
                    editor.putLong("loginLastSuccess", (new Date()).getTime());
                }
                else
                {
                    editor.putBoolean("loginRememberMe", false);
                    editor.remove("loginUsername");
                    editor.remove("loginPassword");
                    editor.remove("loginLastSuccess");
                }
                editor.apply();
                moveToNextScreen(loginActivityContext);
            }
            else if (result==null || result.equals("false")||result.length()==0)
            {
                TextView alrt= (TextView)context.findViewById(R.id.login_alertId);
                alrt.setVisibility(View.VISIBLE);
                alrt.setText(R.string.login_invalidUsernamePassword);
                // Only the password is cleared, so the name stays for a retry.
                context.passwordField.setText("");
                findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
                RelativeLayout layout = (RelativeLayout)context.findViewById(R.id.relativeLayout1);
                layout.clearAnimation();
                layout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Requests a ticket for the name and password through HTTPHelper.TicketData, parses the XML
     * reply and acts on its status property. Status "0" goes on to ValidateTicketTask with the
     * ticket; each other value shows a message and brings the form back.
     */
    public class GetTicketTask extends AsyncTask<Void, Void, String>
    {
        protected Exception exception;
        protected LoginActivity context ;
        private String username,password;

        public GetTicketTask(LoginActivity context,String uname,String pwd)
        {
            this.context=context;
            username=uname;
            password=pwd;
        }
        @Override
        protected String doInBackground(Void... params)
        {
            android.os.Process.setThreadPriority(9);
            String result = null;
            try
            {
                Log.e("username",""+username);
                result = HTTPHelper.TicketData(context,username,password);
            }
            catch (Exception e)
            {
                exception=e;
                Log.e(TAG, "Login Task Error", e);
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            Log.e("Response", " "+ result);
            String status="";
            // A null reply, whether from an exception or an empty response, shows the generic
            // error and restores the form.
            if (result ==null) {
                Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
                RelativeLayout layout = (RelativeLayout)context.findViewById(R.id.relativeLayout1);
                layout.clearAnimation();
                layout.setVisibility(View.VISIBLE);
            }
            else {
                try {
                    // The static list is cleared first, so the properties of an earlier reply are
                    // not scanned again.
                    data.clear();
                    Log.v("result","result: "+result);
                    // XML.toJSONObject turns the reply into nested objects, and the code expects
                    // response, then element, then a properties array. A missing level, or
                    // properties that do not form an array, throws and lands in the catch below.
                    JSONObject json = XML.toJSONObject(result);
                    JSONObject repsonse=json.getJSONObject("response");
                    JSONObject jObj=repsonse.getJSONObject("element");

                    JSONArray jArray= jObj.getJSONArray("properties");

                    for( int z=0;z<jArray.length();z++)
                    {
                        // Each entry is stored as text and parsed back into an object below to
                        // read its name and content.
                        data.add(jArray.getString(z));
                    }

                    // Stops at the first property named status. Without one, status stays empty
                    // and the final else branch below handles it.
                    for(int k=0;k<data.size();k++)
                    {
                        JSONObject jObject = new JSONObject(data.get(k));
                        if(jObject.getString("name").equals("status"))
                        {
                            status = jObject.getString("content");
                            Log.v("status","status: "+status);
                            break;
                        }
                    }
                    // Status codes map to messages: 201 to login_invalidfield, 204 to
                    // login_accountsuspended, 205 to login_invalidaccountID, 302 to
                    // login_blockedUser, and 202, 301, 303, 304 and any unlisted value to
                    // login_invalidUsernamePassword. Each of these clears both fields, unticks
                    // remember-me and sends the same invalid_username event.
                    if(status.equalsIgnoreCase("201")) {

                        Log.v("status1","status: "+status);
                        TextView alrt = (TextView) context.findViewById(R.id.login_alertId);
                        alrt.setVisibility(View.VISIBLE);
                        alrt.setText(R.string.login_invalidfield);
                        context.usernameField.setText("");
                        context.passwordField.setText("");
                        if (context.rememberMeCb.isChecked()) {
                            context.rememberMeCb.setChecked(false);
                        }
                        mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "invalid_username", null).build());

                    }
                    else if(status.equalsIgnoreCase("202"))
                    {
                        Log.v("status2","status: "+status);
                        TextView alrt = (TextView) context.findViewById(R.id.login_alertId);
                        alrt.setVisibility(View.VISIBLE);
                        alrt.setText(R.string.login_invalidUsernamePassword);
                        context.usernameField.setText("");
                        context.passwordField.setText("");
                        if (context.rememberMeCb.isChecked()) {
                            context.rememberMeCb.setChecked(false);
                        }
                        mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "invalid_username", null).build());

                    }
                    else if(status.equalsIgnoreCase("204"))
                    {
                        Log.v("status3","status: "+status);
                        TextView alrt = (TextView) context.findViewById(R.id.login_alertId);
                        alrt.setVisibility(View.VISIBLE);
                        alrt.setText(R.string.login_accountsuspended);
                        context.usernameField.setText("");
                        context.passwordField.setText("");
                        if (context.rememberMeCb.isChecked()) {
                            context.rememberMeCb.setChecked(false);
                        }
                        mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "invalid_username", null).build());

                    }
                    else if(status.equalsIgnoreCase("205"))
                    {
                        Log.v("status4","status: "+status);
                        TextView alrt = (TextView) context.findViewById(R.id.login_alertId);
                        alrt.setVisibility(View.VISIBLE);
                        alrt.setText(R.string.login_invalidaccountID);
                        context.usernameField.setText("");
                        context.passwordField.setText("");
                        if (context.rememberMeCb.isChecked()) {
                            context.rememberMeCb.setChecked(false);
                        }
                        mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "invalid_username", null).build());

                    }
                    else if(status.equalsIgnoreCase("301"))
                    {
                        Log.v("status5","status: "+status);
                        TextView alrt = (TextView) context.findViewById(R.id.login_alertId);
                        alrt.setVisibility(View.VISIBLE);
                        alrt.setText(R.string.login_invalidUsernamePassword);
                        context.usernameField.setText("");
                        context.passwordField.setText("");
                        if (context.rememberMeCb.isChecked()) {
                            context.rememberMeCb.setChecked(false);
                        }
                        mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "invalid_username", null).build());

                    }
                    else if(status.equalsIgnoreCase("302"))
                    {
                        Log.v("status6","status: "+status);
                        TextView alrt = (TextView) context.findViewById(R.id.login_alertId);
                        alrt.setVisibility(View.VISIBLE);
                        alrt.setText(R.string.login_blockedUser);
                        context.usernameField.setText("");
                        context.passwordField.setText("");
                        if (context.rememberMeCb.isChecked()) {
                            context.rememberMeCb.setChecked(false);
                        }
                        mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "invalid_username", null).build());

                    }
                    else if(status.equalsIgnoreCase("303"))
                    {
                        Log.v("status7","status: "+status);
                        TextView alrt = (TextView) context.findViewById(R.id.login_alertId);
                        alrt.setVisibility(View.VISIBLE);
                        alrt.setText(R.string.login_invalidUsernamePassword);
                        context.usernameField.setText("");
                        context.passwordField.setText("");
                        if (context.rememberMeCb.isChecked()) {
                            context.rememberMeCb.setChecked(false);
                        }
                        mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "invalid_username", null).build());

                    }
                    else if(status.equalsIgnoreCase("304"))
                    {
                        Log.v("status8","status: "+status);
                        TextView alrt = (TextView) context.findViewById(R.id.login_alertId);
                        alrt.setVisibility(View.VISIBLE);
                        alrt.setText(R.string.login_invalidUsernamePassword);
                        context.usernameField.setText("");
                        context.passwordField.setText("");
                        if (context.rememberMeCb.isChecked()) {
                            context.rememberMeCb.setChecked(false);
                        }
                        mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "invalid_username", null).build());

                    }
                    else if(status.equalsIgnoreCase("0"))
                    {
                        Log.v("status9","status: "+status);
                        for(int l=0;l<data.size();l++)
                        {
                            JSONObject jObject_ticket = new JSONObject(data.get(l));
                            if(jObject_ticket.getString("name").equals("ticket")) {
                                String ticket = jObject_ticket.getString("content");
                                ValidateTicketTask ticketTask = new ValidateTicketTask(context, ticket);
                                ticketTask.execute();
                            }

                        }
                    }
                    else
                    {
                        Log.v("status10","status: "+status);
                        TextView alrt = (TextView) context.findViewById(R.id.login_alertId);
                        alrt.setVisibility(View.VISIBLE);
                        alrt.setText(R.string.login_invalidUsernamePassword);
                        context.usernameField.setText("");
                        context.passwordField.setText("");
                        if (context.rememberMeCb.isChecked()) {
                            context.rememberMeCb.setChecked(false);
                        }
                        mEasyTracker.send(MapBuilder.createEvent("app_flow", "sign_in", "invalid_username", null).build());

                    }
                    // Status 0 skips the form restore, leaving the spinner up while
                    // ValidateTicketTask either moves on or restores the form itself.
                    if(!status.equalsIgnoreCase("0"))
                    {
                        findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
                        RelativeLayout layout = (RelativeLayout) context.findViewById(R.id.relativeLayout1);
                        layout.clearAnimation();
                        layout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e1) {
                    Log.e("try catch exception1 ", "" + e1);
                    Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                    findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
                    RelativeLayout layout = (RelativeLayout) context.findViewById(R.id.relativeLayout1);
                    layout.clearAnimation();
                    layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Downloads the update APK into a folder on external storage, showing the percentage and sizes
     * in a horizontal progress dialog, then checks the file's signatures and opens the package
     * installer. The dialog replaces the activity's pDialog field, so dismissProgressDialog closes
     * it.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String>
    {

        private Context context_async;
        protected Exception exception;

        public DownloadFileFromURL(Context context_async) {
            this.context_async=context_async;
        }
        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context_async);
            pDialog.setTitle(context.getResources().getString(R.string.str_downloadupdate));
            pDialog.setMessage("");
            pDialog.setIndeterminate(false);
            // A null number format hides the numeric counter; the message shows the sizes instead.
            pDialog.setProgressNumberFormat(null);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            String cancelbtntext=getResources().getString(R.string.cancelBets);
            // The cancel button stops the task with cancel(true). A cancelled AsyncTask gets
            // onCancelled instead of onPostExecute, so no install starts.
            pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelbtntext, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    dialog.dismiss();
                    filedownload.cancel(true);
                    pDialog.cancel();
                    pDialog.setProgress(0);
                }
            });

            pDialog.show();
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {

            try {
                fileName=getResources().getString(R.string.app_name)+".apk";
                // The folder is app_name plus _build under external storage, stored in
                // HTTPHelper.getPath for onPostExecute. mkdir creates one level only, so the
                // storage root must already exist.
                HTTPHelper.getPath = Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.app_name)+"_build/";
                File file = new File(HTTPHelper.getPath);
                if (!file.exists()) {
                    file.mkdir();
                }
                String url_server = f_url[0];
                URL url = new URL(url_server);
                // This first connection supplies only the content length; url.openStream below
                // opens a second request for the bytes. A length of -1 means the server sent none.
                URLConnection conection = url.openConnection();
                conection.connect();
                lenghtOfFile = conection.getContentLength();
                in = new BufferedInputStream(url.openStream());
                File outputFile = new File(file, fileName);
                fout = new FileOutputStream(outputFile);
                byte data[] = new byte[1024];
                int count;
                total = 0;
                // Reads up to 1024 bytes at a time until the end of the stream, appending each
                // chunk to the file.
                while ((count = in.read(data, 0, 1024)) != -1) {
                    total += count;
                    // Content length may be unknown
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 does not overflow for large files.
                        // Example: 524,288 of 1,048,576 bytes gives 52,428,800 / 1,048,576 = 50.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    fout.write(data, 0, count);
                }
                fout.flush();
                fout.close();
                in.close();
            } catch(Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                exception=e;
            } finally {
                // Closing again here covers failures partway through the copy. A second close on a
                // closed file stream has no effect, and close errors are ignored.
                try {
                    if (fout != null) fout.close();
                } catch (IOException ignored) {
                }
                try {
                    if (in != null) in.close();
                } catch (IOException ignored) {
                }
            }
            // The return value is unused; failure is signalled through the exception field.
            return null;
        }
        /**
         * Updating progress bar
         * */
        protected void onProgressUpdate(String... progress) {

            // Sets the percentage, then a message such as 512KB/1MB followed by the status text,
            // built from the shared byte counters.
            pDialog.setProgress(Integer.parseInt(progress[0]));
            pDialog.setMessage(getAppSize(total)+"/"+getAppSize(lenghtOfFile)+" "+context.getResources().getString(R.string.str_downloadstatus));

        }

        /**
         * After completing background task
         * Dismiss the progress dialog after the file was downloaded
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // On failure the stored credentials are filled back in, remember-me is unticked and a
            // network message is shown; no installer starts.
            if(exception!=null) {
                filedownload.cancel(true);
                dismissProgressDialog();
                context.usernameField.setText(mPrefs.getString("loginUsername", ""));
                context.passwordField.setText(mPrefs.getString("loginPassword", ""));
                rememberMeCb.setChecked(false);
                Toast.makeText(context, context.getResources().getString(R.string.network_issue), Toast.LENGTH_SHORT).show();
            }
            else
            {
                dismissProgressDialog();
                // Rebuilds the path the file was written to: HTTPHelper.getPath plus app_name plus
                // .apk.
                File apkFile = new File(HTTPHelper.getPath + getResources().getString(R.string.app_name) + ".apk");
                // A file that fails the signature check is deleted instead of installed.
                if (!isSignedLikeInstalledApp(apkFile)) {
                    apkFile.delete();
                    Toast.makeText(context, context.getResources().getString(R.string.network_issue), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Launch the installer for the downloaded APK
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with the package-archive MIME type opens the system installer, and
                // NEW_TASK lets it start in its own task.
                installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LoginActivity.this.startActivity(installIntent);
            }
        }
    }
}
