/*
 * Adapts the unified platform ad of kind FLOAT_ICON to FloatIconAd through the hooks of
 * VivoUnifiedAdBase. Only three things are replaced: the layout params of the shown ad, the show
 * callback and the close callback. Loading and the container stay with the base. Each platform
 * show reaches the listener as onAdShow, and each close as onAdClose, both with the wrapper ad.
 */
package com.obvavo.vivoAdapter.ad.floatIcon;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvavo.ads.FloatIconAd;
import com.obvavo.ads.impl.LoadAdConfBuildImpl;
import com.obvavo.ads.listen.FloatIconAdListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.vivoAdapter.ad.VivoUnifiedAdBase;
import com.vivo.mobilead.unified.VivoUnifiedAd;

/**
 * Float icon: a small icon at the end of the activity's content, shown and closed.
 */
public class VivoFloatIconAd extends VivoUnifiedAdBase<FloatIconAd, FloatIconAdListener, LoadAdConfBuildImpl<FloatIconAdListener>> {

    /**
     * Width and height of the icon in raw pixels, not density-independent units, so the icon looks
     * smaller on denser screens.
     */
    private static final int ICON_SIZE_PX = 180;

    public VivoFloatIconAd(Activity activity, MapWrapper initParams, FloatIconAd ad) {
        super(activity, initParams, ad, new LoadAdConfBuildImpl<>(), VivoUnifiedAd.Kind.FLOAT_ICON);
    }

    @Override
    protected ViewGroup.LayoutParams findShowLayoutParams() {
        // A 180 by 180 px square pinned to the end edge (the right in left-to-right layouts) and
        // centred vertically. These are FrameLayout params, so the gravity takes effect only if
        // the parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ICON_SIZE_PX, ICON_SIZE_PX);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        return layoutParams;
    }

    @Override
    protected void onPlatformShow(FloatIconAdListener listener) {
        listener.onAdShow(mObvavoAd);
    }

    @Override
    protected void onPlatformClose(FloatIconAdListener listener) {
        listener.onAdClose(mObvavoAd);
    }
}
