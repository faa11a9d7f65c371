package com.obvavo.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A slot in a self-render container that the ad fills with its own view (icon, image, video or
 * ad mark).
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
