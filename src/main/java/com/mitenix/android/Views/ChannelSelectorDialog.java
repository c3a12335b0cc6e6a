/*
 * Builds a cancelable dialog in code that lists one numbered row per entry of the app config's
 * iDNS list inside a scroll view. Tapping a row passes that entry's string to the listener, if one
 * is set, and then dismisses the dialog. The listener can come from the constructor or the setter.
 * It is read only when a row is clicked, so setting it after the dialog is shown still works.
 */
package com.mitenix.android.Views;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;

import java.util.ArrayList;

public class ChannelSelectorDialog extends Dialog {
    private OnOptionSelectedInterface onSelectedListener;

    public ChannelSelectorDialog(Context context) {
        super(context);
    }

    public ChannelSelectorDialog(Context context, OnOptionSelectedInterface listener) {
        super(context);
        onSelectedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.channel_dialog_title);
        setCancelable(true);

        // The list is read once, when the dialog is created. An empty list leaves the scroll view
        // empty.
        ArrayList<String> ivrServers = MiteNixApp.getApp(getContext()).getConfigBean().getiDNSList();

        ScrollView scrollView = new ScrollView(getContext());

        LinearLayout vgroup = new LinearLayout(getContext());
        vgroup.setOrientation(LinearLayout.VERTICAL);

        int index = 0;
        for (final String server : ivrServers) {
            View vw = getLayoutInflater().inflate(R.layout.select_limits_row, null);
            TextView tv = (TextView) vw.findViewById(R.id.betLimitTypeTextView);
            vw.findViewById(R.id.betLimitTypeImageView).setVisibility(View.GONE);
            // Each row shows its 1-based position, not the server string, so the third entry shows
            // "3".
            tv.setText(String.valueOf(index + 1));

            LinearLayout row = (LinearLayout) vw.findViewById(R.id.selectLimitRowLayout);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectedListener != null) {
                        // Each listener captures its own final server value, so a click reports
                        // the entry for that row.
                        onSelectedListener.onSelected(server);
                    }
                    ChannelSelectorDialog.this.dismiss();
                }
            });
            // Alternate row shading
            if (index % 2 == 0) {
                row.setBackgroundColor(Color.argb(255, 84, 84, 84));
            } else {
                row.setBackgroundColor(Color.argb(255, 130, 130, 130));
            }

            vgroup.addView(row);
            index++;
        }

        scrollView.addView(vgroup);
        addContentView(scrollView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }

    public void setOnOptionSelectedListener(OnOptionSelectedInterface listener) {
        onSelectedListener = listener;
    }

    public interface OnOptionSelectedInterface {
        void onSelected(String value);
    }

}
