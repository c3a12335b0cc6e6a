/*
 * Declares a deprecated, empty custom View that adds nothing beyond android.view.View's own
 * behavior.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public class CardsView extends View {

    public CardsView(Context ctx) {
        super(ctx);

    }

    public CardsView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

}
