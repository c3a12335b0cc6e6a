/*
 * Shows the details of one cash bonus in a dialog and lets the player request a cash-out for it.
 * The constructor stores the player id, currency code and bonus id in static fields. onCreate
 * binds the layout's views into static fields, builds a shared ProgressDialog and starts
 * GetPlayerBonusTask. That task fetches the bonus through HTTPHelper in the background, then on
 * the UI thread fills the text views, level image, description and per-level table. The cash-out
 * button starts CashoutValidate, which posts the stored bonus id and updates the same static
 * views. Because the views, ids and progress dialog are static, each new dialog replaces the ones
 * both tasks use.
 */
package com.mitenix.android.Views;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenix.android.DataObjects.CashBonusHelper;
import com.mitenix.android.DataObjects.CashBonusInfo;
import com.mitenix.android.DataObjects.CashoutResponse;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;

import java.util.ArrayList;

public class BonusDetailsDialog extends Dialog {
    private Context context;
    CashBonusInfo info;
    public static ProgressDialog progress;
    /**
     * Shared by both tasks: created in onCreate, shown in each task's onPreExecute and dismissed
     * in its onPostExecute, so no task may start before onCreate has run.
     */
    public static ProgressDialog pd;
    /**
     * These static view references are set in onCreate and written by the nested static tasks,
     * which hold no reference to the dialog itself. A later dialog's onCreate repoints them.
     */
    public static TextView MemberLevel;
    public static TextView Wager;
    public static TextView Bonus;
    public static TextView Amount;
    /**
     * Copied from the constructor arguments. CashoutValidate reads BONUDID directly, so it always
     * targets the bonus of the most recently constructed dialog.
     */
    public static String PLAYERID;
    public static String CURRENCYCODE;
    public static String BONUDID;
    /**
     * Prefix for every formatted amount in this file, including the rows of the level table.
     */
    public static String currency = "";
    public static ListView bonuslevelrow;
    /**
     * The last fetched bonus values as strings, written in GetPlayerBonusTask.onPostExecute before
     * they are passed to UpdateResult.
     */
    public static String R_Paytype;
    public static String R_Wager;
    public static String R_Status;
    public static String R_Withdrawndate;
    public static String R_Amount;
    public static String R_Level;
    public static String R_Enddate;
    ImageView cancel_dialog;
    public static ImageView LevelBatch;
    public static TextView Description;
    public static TextView cashout_button;

    /**
     * Sets the window background, removes the title and sets the content view before show triggers
     * onCreate. requestWindowFeature must come before setContentView, or Android throws.
     */
    public BonusDetailsDialog(Context context, String playerId, String currencyCode, String bonusId) {
        super(context);
        this.context = context;
        PLAYERID = playerId;
        CURRENCYCODE = currencyCode;
        BONUDID = bonusId;
        getWindow().setBackgroundDrawableResource(R.drawable.login_bg);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bonusdetails_dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = new CashBonusInfo();
        cancel_dialog = (ImageView) findViewById(R.id.cancel_bonusdetailsdialog);
        bonuslevelrow = (ListView) findViewById(R.id.BonusLevelList);
        MemberLevel = (TextView) findViewById(R.id.memberlevels);
        Wager = (TextView) findViewById(R.id.totalwager);
        Bonus = (TextView) findViewById(R.id.bonusDetails);
        Amount = (TextView) findViewById(R.id.amount);
        LevelBatch = (ImageView) findViewById(R.id.levels);
        Description = (TextView) findViewById(R.id.description);
        cashout_button = (TextView) findViewById(R.id.cashoutButton);
        pd = new ProgressDialog(context);
        pd.setTitle(R.string.loading);
        pd.setMessage(context.getString(R.string.settingThingsUp));
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BonusDetailsDialog.this.dismiss();
            }
        });
        // Each click starts a new CashoutValidate on the thread pool, and each one sends its own
        // request.
        cashout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("cashoutButton", "click");
                CashoutValidate validateTask = new CashoutValidate(BonusDetailsDialog.this.context);
                validateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Sets the prefix put in front of every amount. If there is no GiInfo or currency code,
        // currency keeps its earlier value, which is empty until first assigned.
        MiteNixApp app = (MiteNixApp) getContext().getApplicationContext();
        if (app.getGiInfo() != null && app.getGiInfo().getCurrencyCode() != null) {
            boolean usecurrency_active = getContext().getResources().getBoolean(R.bool.useCurrency);
            if (usecurrency_active == false)
                currency = "";
            else
                currency = app.getGiInfo().getCurrencyCode();

        }
        // THREAD_POOL_EXECUTOR lets the fetch overlap other AsyncTasks instead of queueing behind
        // them on the default serial executor.
        GetPlayerBonusTask validateTask = new GetPlayerBonusTask(context, PLAYERID, CURRENCYCODE, BONUDID);
        validateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // info is the freshly constructed CashBonusInfo, not the fetched result, which arrives
        // later in the task's onPostExecute.
        String MEMBERLEVEL = info.getBonusLevel();
        Log.e("MEMBERLEVEL", "" + MEMBERLEVEL);

    }

    /**
     * A static nested task, so it reaches the dialog only through the static fields. Its result
     * flows into UpdateResult and BonusLevelDetails.
     */
    public static class GetPlayerBonusTask extends AsyncTask<Void, Void, CashBonusInfo> {

        private Context context;
        String playerID;
        String currencyCODE;
        String bonusID;

        public GetPlayerBonusTask(Context context, String PLAYERID, String CURRENCYCODE, String BONUDID) {
            this.context = context;
            playerID = PLAYERID;
            currencyCODE = CURRENCYCODE;
            bonusID = BONUDID;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected CashBonusInfo doInBackground(Void... params) {
            // Gives this worker thread a lower scheduling priority than the default of 0, since
            // positive values rank lower.
            android.os.Process.setThreadPriority(9);
            CashBonusInfo result = null;

            // Any exception from the request is logged and becomes a null result, which
            // onPostExecute treats as no update.
            try {

                result = HTTPHelper.getPlayerBonus_info(playerID, currencyCODE, bonusID);

            } catch (Exception e) {
                Log.e("TaskError", "CashBonus error-" + e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(CashBonusInfo result) {
            super.onPostExecute(result);
            Log.e("CashBonus_result", "" + result);
            pd.dismiss();
            // On null, the views keep whatever they showed before and only a log line is written.
            if (result != null) {
                R_Level = result.getBonusLevel();
                R_Amount = result.getBonusAmount();
                R_Wager = result.getBonusWager();
                R_Paytype = result.getBonusPaytype();
                R_Status = result.getBonusStatus();
                R_Withdrawndate = result.getBonusWithdrawndate();
                R_Enddate = result.getBonusEnddate();
                UpdateResult(R_Level, R_Amount, R_Wager, R_Paytype, R_Status, R_Withdrawndate, R_Enddate);
                BonusLevelDetails(result);
            } else {
                Log.e("CashBonus", "Unable to update CashBonus_result");
            }

        }

        /**
         * Binds the bonus's level table to the ListView. Each CashBonusHelper becomes one row
         * through BonusLevelAdapter.
         */
        private void BonusLevelDetails(CashBonusInfo result) {
            ArrayList<CashBonusHelper> Table_Bonus = result.getBonusCashTable();
            BonusLevelAdapter adapter = new BonusLevelAdapter(context, R.layout.bonuslevel_row, Table_Bonus);
            bonuslevelrow.setAdapter(adapter);
        }

        /**
         * Fills the summary views, then picks the description and level image from the status,
         * paytype and level strings. r_amount and r_wager must parse as numbers or
         * Double.parseDouble throws, and r_status, r_paytype and r_level must be non-null for the
         * equals checks.
         */
        private void UpdateResult(String r_level, String r_amount, String r_wager, String r_paytype, String r_status, String r_withdrawndate, String r_enddate) {
            double number = Double.parseDouble(r_amount);
            // %.2f rounds to two decimals using the default locale, e.g. "12.5" becomes "12.50".
            // Bonus and Amount both show this same value.
            String numberAsString = String.format("%.2f", number);
            double number2 = Double.parseDouble(r_wager);
            String numberAsString2 = String.format("%.2f", number2);
            Log.e("numberAsString2", "" + numberAsString2);
            Log.e("numberAsString", "" + numberAsString);
            MemberLevel.setText(r_level);
            Wager.setText(currency + numberAsString2);
            Bonus.setText(currency + numberAsString);
            Amount.setText(currency + numberAsString);
            Log.e("r_paytype", "" + r_paytype);
            Log.e("r_Status", "" + r_status);
            Log.e("r_Enddate", "" + r_enddate);
            // Starts from the empty-string text, which the later blocks overwrite. It stays only
            // when none of them matches, e.g. status "1" with paytype "3". A status and paytype
            // pair that matches no block at all, such as "5" and "4", leaves the previous
            // description untouched.
            if (r_status.equals("-1") || r_paytype.equals("1") || r_paytype.equals("2") || r_paytype.equals("3")) {
                Description.setText(context.getResources().getString(R.string.empty));
            }
            // For status "0" the text depends on the paytype. Paytypes 1 and 2 splice in the end
            // date, e.g. the after string, two spaces, r_enddate, a comma, then the message.
            if (r_status.equals("0") && r_paytype.equals("1")) {
                Description.setText(context.getResources().getString(R.string.after) + "  " + r_enddate + "," + context.getResources().getString(R.string.automaticWithdrawn));
            } else if (r_status.equals("0") && r_paytype.equals("2")) {
                Description.setText(context.getResources().getString(R.string.after) + "  " + r_enddate + "," + context.getResources().getString(R.string.applyWithdrawn));
            } else if (r_status.equals("0") && r_paytype.equals("3")) {
                Description.setText(context.getResources().getString(R.string.withdrawalbonus));
            }

            // For status "1" with paytype "1", a negative amount matches neither branch and keeps
            // the empty text set above.
            if (r_status.equals("1") && r_paytype.equals("1")) {
                double amount = Double.parseDouble(r_amount);
                Log.e("amount", "" + amount);
                if (amount > 0) {
                    Description.setText(context.getResources().getString(R.string.bonusInprogress));

                } else if (amount == 0) {
                    Description.setText(context.getResources().getString(R.string.Nobonus));
                }
            } else if (r_status.equals("1") && r_paytype.equals("2")) {
                Description.setText(context.getResources().getString(R.string.bonusInprogress));
            }
            // Status "2" with paytype "2" and a positive amount, e.g. "12.5", is the only case
            // that makes the cash-out button visible. This method never hides it; only a
            // successful CashoutValidate does.
            if (r_status.equals("2") && r_paytype.equals("2")) {
                double amount = Double.parseDouble(r_amount);
                Log.e("amount", "" + amount);
                if (amount > 0) {
                    cashout_button.setVisibility(View.VISIBLE);
                    Description.setText(context.getResources().getString(R.string.cashout_text));
                } else if (amount == 0) {
                    Description.setText(context.getResources().getString(R.string.Nobonus));
                }
            }
            if (r_status.equals("3") && r_paytype.equals("3")) {
                Description.setText(context.getResources().getString(R.string.withdrawalbonuscompleted));
            }
            // Levels "0" through "10" map to number0001 through number0011, i.e. the level plus
            // one. For example, level "3" shows number0004, and any other level leaves the image
            // unchanged.
            if (r_level.equals("0")) {
                LevelBatch.setImageDrawable(context.getResources().getDrawable(R.drawable.number0001));
            } else if (r_level.equals("1")) {
                LevelBatch.setImageDrawable(context.getResources().getDrawable(R.drawable.number0002));
            } else if (r_level.equals("2")) {
                LevelBatch.setImageDrawable(context.getResources().getDrawable(R.drawable.number0003));
            } else if (r_level.equals("3")) {
                LevelBatch.setImageDrawable(context.getResources().getDrawable(R.drawable.number0004));
            } else if (r_level.equals("4")) {
                LevelBatch.setImageDrawable(context.getResources().getDrawable(R.drawable.number0005));
            } else if (r_level.equals("5")) {
                LevelBatch.setImageDrawable(context.getResources().getDrawable(R.drawable.number0006));
            } else if (r_level.equals("6")) {
                LevelBatch.setImageDrawable(context.getResources().getDrawable(R.drawable.number0007));
            } else if (r_level.equals("7")) {
                LevelBatch.setImageDrawable(context.getResources().getDrawable(R.drawable.number0008));
            } else if (r_level.equals("8")) {
                LevelBatch.setImageDrawable(context.getResources().getDrawable(R.drawable.number0009));
            } else if (r_level.equals("9")) {
                LevelBatch.setImageDrawable(context.getResources().getDrawable(R.drawable.number0010));
            } else if (r_level.equals("10")) {
                LevelBatch.setImageDrawable(context.getResources().getDrawable(R.drawable.number0011));
            }

        }

        /**
         * Turns each CashBonusHelper into a row showing the level, the valid bet amount with the
         * currency prefix, and two percentages. It reuses rows through a view holder stored as the
         * row tag.
         */
        public static class BonusLevelAdapter extends ArrayAdapter<CashBonusHelper> {
            private int layoutResourceId;
            private Context context;
            private ArrayList<CashBonusHelper> data = null;


            public BonusLevelAdapter(Context context, int layoutResourceId, ArrayList<CashBonusHelper> data) {
                super(context, layoutResourceId, data);
                this.layoutResourceId = layoutResourceId;
                this.context = context;
                this.data = data;

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView;
                BonusLevelHolder holder = null;

                if (row == null) {
                    // Casts context to Activity to get its inflater, so the adapter must be given
                    // an Activity context.
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    row = inflater.inflate(layoutResourceId, parent, false);

                    holder = new BonusLevelHolder();
                    holder.level = (TextView) row.findViewById(R.id.mylevel);
                    holder.validbet = (TextView) row.findViewById(R.id.myvalidbet);
                    holder.livepercent = (TextView) row.findViewById(R.id.mylivegame);
                    holder.evopercent = (TextView) row.findViewById(R.id.myevo);


                } else {
                    // A recycled row already carries its holder from the setTag call below on its
                    // first use.
                    holder = (BonusLevelHolder) row.getTag();
                }
                String level_adapter = data.get(position).getLevel();
                String baseamnt_adapter = data.get(position).getBaseamount();
                String liveamnt_adapter = data.get(position).getLive_percent();
                String evoamnt_adapter = data.get(position).getRng_percent();
                Log.e("level_adapter", "" + level_adapter);
                Log.e("baseamnt_adapter", "" + baseamnt_adapter);
                Log.e("liveamnt_adapter", "" + liveamnt_adapter);
                Log.e("evoamnt_adapter", "" + evoamnt_adapter);
                // All three values must be numeric strings. For example, base "1000" shows as
                // currency + "1000.00" and live "0.5" as "0.50%".
                double number1 = Double.parseDouble(baseamnt_adapter);
                String baseamnt = String.format("%.2f", number1);
                double number2 =Double.parseDouble(liveamnt_adapter);
                String liveper =String.format("%.2f",number2);
                double number3 =Double.parseDouble(evoamnt_adapter);
                String evo =String.format("%.2f",number3);
                holder.level.setText(data.get(position).getLevel());
                holder.validbet.setText(currency + baseamnt);
                holder.livepercent.setText(liveper + "%");
                holder.evopercent.setText(evo + "%");

                // Storing the holder on every pass keeps the tag set for rows inflated in this
                // call.
                row.setTag(holder);
                return row;
            }

            /**
             * Caches the four TextViews of a row so recycled rows skip findViewById.
             */
            private class BonusLevelHolder {
                public TextView level;
                public TextView validbet;
                public TextView livepercent;
                public TextView evopercent;

            }
        }

    }

    /**
     * Sends a cash-out for the static BONUDID. On success it hides the cash-out button and
     * switches the description to the in-progress text, using the same pd as GetPlayerBonusTask.
     */
    public static class CashoutValidate extends AsyncTask<Void, Void, CashoutResponse> {

        private Context context;

        public CashoutValidate(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected CashoutResponse doInBackground(Void... params) {

            android.os.Process.setThreadPriority(9);
            CashoutResponse cashoutresult = null;
            Log.e("doIn_", "cashout");
            // Any failure becomes null, which is reported to the user as a failed cash-out.
            try {

                cashoutresult = HTTPHelper.getCashOutInfo(BONUDID);

            } catch (Exception e) {
                Log.e("Task", "cashout error", e);
            }
            return cashoutresult;
        }

        @Override
        protected void onPostExecute(CashoutResponse cashoutresult) {
            super.onPostExecute(cashoutresult);
            Log.e("cashoutResult", "" + cashoutresult);
            pd.dismiss();
            if (cashoutresult != null) {
                // Only "success" and "failed" are handled. Any other status just dismisses the
                // progress dialog with no message or view change, and getCashout_status must be
                // non-null for equals.
                if (cashoutresult.getCashout_status().equals("success")) {
                    Toast.makeText(context, "CashOut Successfully!!", Toast.LENGTH_SHORT).show();
                    cashout_button.setVisibility(View.GONE);
                    Description.setText(context.getResources().getString(R.string.bonusInprogress));
                } else if (cashoutresult.getCashout_status().equals("failed")) {
                    Toast.makeText(context, "CashOut Failed!!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "CashOut Failed!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
