/*
 * Lists the player's bonus events in a full-screen dialog and opens a BonusDetailsDialog for the
 * one tapped. onCreate reads the currency code from the app's GiInfo map and the player id from
 * the stored bonus balance info. BonusEvent_Details then binds the constructor's list through
 * BonusEventAdapter and wires the item click. Each tap builds a new details dialog from the player
 * id, the currency code and that row's bonus id.
 */
package com.mitenix.android.Views;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenix.android.DataObjects.BONUS_LIST;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;

import java.util.ArrayList;
import java.util.Map;

public class BonusInfoDialog extends Dialog {
    private Context context;
    /**
     * Supplied by the caller and used for both the adapter and the click lookup, so list positions
     * match indexes here.
     */
    private ArrayList<BONUS_LIST> bonus_Info = null;
    private ListView List_Bonus;
    String PlayerId;
    /**
     * Stays null unless useCurrency is on and GiInfo's map holds user_currency_code. It is passed
     * to the details dialog either way.
     */
    String CurrencyCode;
    String BonusId;
    private ProgressDialog progress;
    /**
     * Replaced on every tap. Earlier details dialogs are not dismissed here.
     */
    BonusDetailsDialog detailsDialog;

    ImageView cancel_dialog;

    public BonusInfoDialog(Context context, ArrayList<BONUS_LIST> bonus_Info) {
        super(context);
        this.context = context;
        this.bonus_Info = bonus_Info;
        getWindow().setBackgroundDrawableResource(R.drawable.login_bg);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bonusinfo_dialog);
        // setLayout after setContentView makes the dialog fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

    }

    /**
     * Reads the bonus balance info held by the application. onCreate takes the player id from it,
     * so it must be non-null by then.
     */
    private PlayerBonusbalance_Info getPlayerBonusbalance_info() {
        return MiteNixApp.getApp(getContext()).getPlayerBonusbalance_info();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancel_dialog = (ImageView) findViewById(R.id.cancel_bonusdialog);
        List_Bonus = (ListView) findViewById(R.id.Bonuslist);
        MiteNixApp app = (MiteNixApp) getContext().getApplicationContext();
        if (app.getGiInfo() != null && app.getGiInfo().getCurrencyCode() != null) {
            boolean usecurrency_active = getContext().getResources().getBoolean(R.bool.useCurrency);
            if (usecurrency_active == true) {
                // This is a raw Map, so the value is cast to String, and a non-String value under
                // the key throws ClassCastException.
                Map mapData = app.getGiInfo().getMap();
                if (mapData.containsKey("user_currency_code")) {
                    CurrencyCode = (String) mapData.get("user_currency_code");
                    Log.e("CurrencyCode", "" + CurrencyCode);
                }
            }
        }

        PlayerId = getPlayerBonusbalance_info().getUserid();
        Log.e("PlayerId", "" + PlayerId);
        BonusEvent_Details();
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BonusInfoDialog.this.dismiss();
            }
        });
    }

    private void BonusEvent_Details() {
        BonusEventAdapter adapter = new BonusEventAdapter(context, R.layout.bonusinfo_row, bonus_Info);
        List_Bonus.setAdapter(adapter);
        List_Bonus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bonus_Info directly, which holds because the adapter was built
                // over that same list.
                BonusId = bonus_Info.get(position).getBonus_id();
                Log.e("BonusId", "" + BonusId);
                detailsDialog = new BonusDetailsDialog(context,PlayerId,CurrencyCode,BonusId);
                detailsDialog.show();
            }
        });
    }

    /**
     * Shows each BONUS_LIST item's type label and its start, end and withdrawn dates in one row,
     * reusing rows through a holder kept as the row tag. It needs an Activity context for its
     * inflater.
     */
    public static class BonusEventAdapter extends ArrayAdapter<BONUS_LIST> {
        private int layoutResourceId;
        private Context context;
        private ArrayList<BONUS_LIST> data = null;
        /**
         * Scratch values overwritten on each getView call, so they hold only the last row
         * rendered.
         */
        String BONUSTYPE = null;

        String ENDDATE;
        String STARTDATE;
        String CASHOUTDATE;

        public BonusEventAdapter(Context context, int layoutResourceId, ArrayList<BONUS_LIST> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            BonusEventHolder holder = null;
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new BonusEventHolder();

                holder.BetType = (TextView) row.findViewById(R.id.Bet_type);
                holder.StartDate = (TextView) row.findViewById(R.id.start_date);
                holder.EndDate = (TextView) row.findViewById(R.id.End_date);
                holder.CashoutDate = (TextView) row.findViewById(R.id.Withdrawn_date);

            } else {
                holder = (BonusEventHolder) row.getTag();
            }
            // Read the item for every position, also for recycled rows
            BONUSTYPE = data.get(position).getBonustype();
            STARTDATE = data.get(position).getStartdate();
            ENDDATE = data.get(position).getEnddate();
            CASHOUTDATE = data.get(position).getWithdrawn_date();
            Log.e("S-DATE", "" + STARTDATE);
            Log.e("E-DATE", "" + ENDDATE);
            Log.e("CASH-DATE", "" + CASHOUTDATE);
            Log.e("BONUSTYPE", "" + BONUSTYPE);
            // Type "1" shows the bet label and "2" the deposit label. Any other type leaves the
            // TextView's text as it was, which on a recycled row is the earlier item's label.
            // BONUSTYPE must be non-null.
            if (BONUSTYPE.equals("1")) {
                holder.BetType.setText(context.getResources().getString(R.string.bet));
            } else if (BONUSTYPE.equals("2")) {
                holder.BetType.setText(context.getResources().getString(R.string.deposit));
            }
            holder.StartDate.setText(STARTDATE);
            holder.EndDate.setText(ENDDATE);
            holder.CashoutDate.setText(CASHOUTDATE);
            row.setTag(holder);
            return row;
        }

        private class BonusEventHolder {
            public TextView BetType;
            public TextView StartDate;
            public TextView EndDate;
            public TextView CashoutDate;
        }
    }
}
