package com.mitenix.android.Views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog showing only a spinning progress bar.
 */
public class ProgressBarDialog extends Dialog {

	public ProgressBarDialog(Context context) {
		super(context);
		setContentView(new ProgressBar(context));
	}
}
