/*
 * Stand-in for the vivo ad SDK (an outside ad service, not rebuilt here): a native ad's video
 * view. Shows a solid "VIDEO" box; start() reports a start and, after a play time, a completion.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.VivoUnifiedAd;
import com.vivo.mobilead.unified.base.Placeholder;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaListener mediaListener;

    public NativeVideoView(Context context) {
        super(context);
        addView(Placeholder.build(context, Color.rgb(55, 71, 79), "VIDEO", null),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** The listener is read when each callback runs, so it may be set after start(). */
    public void start() {
        handler.post(() -> {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        });
        handler.postDelayed(() -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }, VivoUnifiedAd.PLAY_TIME_MS);
    }
}
