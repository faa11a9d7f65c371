/*
 * Stand-in for the vivo ad SDK (an outside ad service, not rebuilt here): one ad of any
 * non-native kind. Loading answers on the main looper without any network; showing puts a
 * coloured placeholder box with a close button into the given container.
 */
package com.vivo.mobilead.unified;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.Placeholder;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoUnifiedAd {
    public enum Kind { REWARD_VIDEO, INTERSTITIAL, BANNER, NATIVE, SPLASH, FLOAT_ICON }

    /** How long a reward video "plays" before onVideoCompletion and onRewardVerify. */
    public static int PLAY_TIME_MS = 2000;
    /** How long a splash ad stays before it closes by itself. */
    public static int SPLASH_TIME_MS = 3000;
    public static final int LOAD_TIME_MS = 300;
    public static final int ERROR_EMPTY_PLACEMENT = 40218;
    public static final int ERROR_NOT_LOADED = 40219;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String placementId;
    private final Kind kind;
    private final VivoUnifiedAdListener listener;
    private boolean loaded;
    private FrameLayout shown;

    public VivoUnifiedAd(Activity activity, String placementId, Kind kind, VivoUnifiedAdListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.kind = kind;
        this.listener = listener;
    }

    public void loadAd() {
        handler.postDelayed(() -> {
            if (placementId == null || placementId.isEmpty()) {
                loaded = false;
                listener.onAdFailed(new VivoAdError(ERROR_EMPTY_PLACEMENT, "placement id is empty"));
            } else {
                loaded = true;
                listener.onAdReady();
            }
        }, LOAD_TIME_MS);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isShowing() {
        return shown != null;
    }

    /** Shows the loaded ad once. A placeholder still on screen from an earlier show is closed first. */
    public void showAd(ViewGroup container, ViewGroup.LayoutParams lp) {
        if (!loaded) {
            listener.onAdFailed(new VivoAdError(ERROR_NOT_LOADED, "ad not loaded"));
            return;
        }
        closeAd();
        loaded = false;

        Context context = activity != null ? activity : container.getContext();
        // The close button only acts while its own box is the one on screen.
        FrameLayout box = Placeholder.build(context, colorOf(kind), "AD\n" + kind.name(), v -> {
            if (shown != null && v.getParent() == shown) {
                closeAd();
            }
        });
        box.setContentDescription("ad:" + kind.name());
        box.setOnClickListener(v -> listener.onAdClick());
        if (kind == Kind.SPLASH || lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        container.addView(box, lp);
        shown = box;
        listener.onAdShow();

        if (kind == Kind.REWARD_VIDEO) {
            listener.onVideoStart();
            handler.postDelayed(() -> {
                if (shown == box) {
                    listener.onVideoCompletion();
                    listener.onRewardVerify();
                }
            }, PLAY_TIME_MS);
        } else if (kind == Kind.SPLASH) {
            handler.postDelayed(() -> {
                if (shown == box) {
                    closeAd();
                }
            }, SPLASH_TIME_MS);
        }
    }

    /** Removes the shown placeholder and reports onAdClose; does nothing when nothing is shown. */
    public void closeAd() {
        if (shown == null) {
            return;
        }
        removeShown();
        listener.onAdClose();
    }

    /** Removes the placeholder without any callback and drops pending answers and timers. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        if (shown != null) {
            removeShown();
        }
    }

    private void removeShown() {
        ViewParent parent = shown.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(shown);
        }
        shown = null;
    }

    private static int colorOf(Kind kind) {
        switch (kind) {
            case REWARD_VIDEO: return Color.rgb(106, 27, 154);  // purple
            case INTERSTITIAL: return Color.rgb(21, 101, 192);  // blue
            case BANNER: return Color.rgb(46, 125, 50);         // green
            case NATIVE: return Color.rgb(93, 64, 55);          // brown
            case SPLASH: return Color.rgb(198, 40, 40);         // red
            default: return Color.rgb(0, 105, 92);              // teal (FLOAT_ICON)
        }
    }
}
