/*
 * Stand-in for com.zlrab's BallZoomLoadView (a loading animation library, not served here): the
 * framework's own indeterminate ProgressBar spinner.
 */
package com.zlrab.view.loading;

import android.content.Context;
import android.widget.ProgressBar;

public class BallZoomLoadView extends ProgressBar {
    public BallZoomLoadView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
