package com.obvavo.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a caller lays out for a self-render ad and holds the ad's views in.
 */
public class SelfRenderAdContainer extends FrameLayout {

    public SelfRenderAdContainer(Context context) {
        super(context);
    }
}
