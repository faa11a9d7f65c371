/*
 * Base state for the vivo adapters. The constructor reads the placement id and ad type from the
 * init parameters, and the fields hold the platform ad, its listener and the loading, ready and
 * shown flags that subclasses update. Here show and close do nothing, destroy clears the flags and
 * drops the platform ad, and showImage fills an image view from a bitmap or a file path.
 */
package com.obvavo.vivoAdapter.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The state every vivo adapter keeps: the ad it serves (A), its load configuration (C), the
 * platform's ad (P) and the platform listener (L).
 */
public abstract class VivoAdBase<A extends Ad, C, P, L> {

    protected final Activity mActivityContext;
    protected final A mObvavoAd;
    protected final C mObvavoLoadAdConf;
    protected final ObjEmptySafety<P> mPlatformAdSafety = ObjEmptySafety.createEmpty();
    protected final ObjEmptySafety<L> mPlatformAdListenerSafety = ObjEmptySafety.createEmpty();
    /**
     * An AtomicBoolean, so that a callback can use getAndSet to both clear the flag and learn
     * whether a load was pending.
     */
    protected final AtomicBoolean isLoadingFlag = new AtomicBoolean(false);
    protected volatile boolean isReady;
    protected volatile boolean isShow;
    private final String mPlacementId;
    private final AdType mAdType;

    protected VivoAdBase(Activity activity, MapWrapper initParams, A ad, C loadAdConf) {
        mActivityContext = activity;
        mObvavoAd = ad;
        mObvavoLoadAdConf = loadAdConf;
        // opt falls back to the default when the key is missing or holds a value that is not a
        // String, such as an Integer.
        mPlacementId = initParams.opt("ad_placement_id", "");
        // A null default turns off opt's type check, so the stored value comes back as it is, and
        // this field is null when the key is absent.
        mAdType = initParams.opt("adType", (AdType) null);
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public AdType getAdType() {
        return mAdType;
    }

    public boolean isReady() {
        return isReady;
    }

    public boolean isShow() {
        return isShow;
    }

    public void showAd() {
    }

    public void closeAd() {
    }

    public void destroyAd() {
        isReady = false;
        isShow = false;
        // VivoUnifiedAdBase destroys the platform ad before calling this; here only the reference
        // is dropped.
        mPlatformAdSafety.set(null);
    }

    /** Shows a bitmap, or the image file at a local path, in imageView. */
    public void showImage(Object image, ImageView imageView) {
        if (image instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) image);
        } else if (image instanceof String) {
            Bitmap bitmap = BitmapFactory.decodeFile((String) image);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                LogTool.w("VivoAdBase", "showImage failed , no image at " + image);
            }
        }
    }
}
