/*
 * Binds a list of UserHistory records to history_row views, filling each row with the start date,
 * a game title, the bet amount and the payoff. Rows are recycled through a ViewHolder kept in the
 * view's tag, so findViewById runs only when a row is first inflated. Amounts are formatted
 * through Utils with the currency given at construction, and dates with one formatter that all
 * rows share.
 */
package com.mitenix.android.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.UserHistory;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;

public class HistoryAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<UserHistory> data;
    private DateFormat dtFormatter;
    private Currency            currency;
GameTypeEnum gameType;
    public HistoryAdapter(Context context, ArrayList<UserHistory> result,Currency mcurrency,GameTypeEnum mGameType)
    {
        data = result;
        this.context = context;
        this.currency = mcurrency;
        this.gameType = mGameType;
        // getDateTimeInstance gives the default locale's date and time style; it is built once
        // here rather than once per row.
        this.dtFormatter = SimpleDateFormat.getDateTimeInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // A recycled view is reused only if it carries a holder; an untagged one is replaced by a
        // fresh inflation.
        if (convertView != null && convertView.getTag() != null)
        {
            holder = (ViewHolder)convertView.getTag();
        }
        else
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_row, null);
            holder = new ViewHolder();
            holder.historyGameTitle = (TextView)convertView.findViewById(R.id.historyGameTitle);
            holder.historyDate 			= (TextView)convertView.findViewById(R.id.historyDate);
            holder.historyBetAmount    	= (TextView)convertView.findViewById(R.id.historyBetAmount);
            holder.historyPayOff   = (TextView)convertView.findViewById(R.id.historyPayOff);
            convertView.setTag(holder);
        }

        UserHistory item = getItem(position);
        if (item != null)
        {

            // With no start date, the date text is cleared, so a recycled row does not keep
            // the date it showed before.
            if (item.getStartDate() != null)
            {
                holder.historyDate.setText(this.dtFormatter.format(item.getStartDate()));
            }
            else
            {
                holder.historyDate.setText("");
            }

          // Only ROULETTE and BACCARAT set a title string in this chain.
          if(item.getGameType().equals(GameTypeEnum.ROULETTE))
               holder.historyGameTitle.setText(R.string.roulette);
            else if(item.getGameType().equals(GameTypeEnum.BACCARAT))
               holder.historyGameTitle.setText(R.string.baccarat);

            // Both amounts are converted to double before formatting, so the adapter's currency
            // decides the symbol and format of each figure.
            holder.historyBetAmount.setText(Utils.getNumberFormatter(this.context, this.currency, item.getBetAmount().doubleValue()));
                String payoff =  Utils.getNumberFormatter(this.context, this.currency, item.getPayOff().doubleValue());
            holder.historyPayOff.setText(payoff);

        }

        return convertView;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return (data != null ? data.size() : 0);
    }

    @Override
    public UserHistory getItem(int pos)
    {
        // getItem reads the list directly, so it relies on a non-null list and a position below
        // getCount().
        return data.get(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        // The row position serves as the id, so ids follow positions rather than records.
        return pos;
    }

    private static class ViewHolder
    {
        public TextView historyGameTitle,historyDate,historyPayOff,historyBetAmount;
    }
}
