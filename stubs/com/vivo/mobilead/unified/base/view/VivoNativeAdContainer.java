/* Stand-in for the vivo ad SDK (an outside ad service, not rebuilt here): the frame a native ad is drawn in. */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

public class VivoNativeAdContainer extends FrameLayout {
    public VivoNativeAdContainer(Context context) {
        super(context);
    }
}
