/*
 * Adapts the unified platform ad of kind NATIVE to NativeAd, giving each show a fresh FrameLayout
 * slot inside the base's container. findShowContainer drops any earlier slot, adds a new one
 * placed by the load configuration's layout params and records it in mSlotSafety. onPlatformShow
 * then adds an Open button to that slot. Close and destroy remove the slot again. The slot is the
 * state these methods share, so it must exist before the show callback for the button to appear.
 */
package com.obvavo.vivoAdapter.ad.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvavo.ads.NativeAd;
import com.obvavo.ads.impl.NativeAdConfBuildImpl;
import com.obvavo.ads.listen.NativeAdListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.vivoAdapter.ad.VivoUnifiedAdBase;
import com.vivo.mobilead.unified.VivoUnifiedAd;

/**
 * Native ad in a slot on the activity's content, placed by the layout params of its load
 * configuration, with its call-to-action where the configured direction puts it.
 */
public class VivoNativeTemplateAd extends VivoUnifiedAdBase<NativeAd, NativeAdListener, NativeAdConfBuildImpl> {

    /**
     * Holds the slot that is currently attached, or nothing. findShowContainer sets it and
     * removeSlot clears it.
     */
    private final ObjEmptySafety<FrameLayout> mSlotSafety = ObjEmptySafety.createEmpty();

    public VivoNativeTemplateAd(Activity activity, MapWrapper initParams, NativeAd ad) {
        super(activity, initParams, ad, new NativeAdConfBuildImpl(), VivoUnifiedAd.Kind.NATIVE);
    }

    @Override
    protected ViewGroup findShowContainer() {
        // Removing the old slot first keeps repeated shows from stacking slots, so at most one is
        // attached at a time.
        removeSlot();
        FrameLayout slot = new FrameLayout(mActivityContext);
        // Without layout params from the load configuration, the slot spans the full width, wraps
        // its height and is placed by the parent's defaults.
        FrameLayout.LayoutParams layoutParams = ObjEmptySafety.ofNullable(mObvavoLoadAdConf.getLayoutParams())
                .orElse(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        super.findShowContainer().addView(slot, layoutParams);
        mSlotSafety.set(slot);
        return slot;
    }

    @Override
    protected void onPlatformShow(NativeAdListener listener) {
        // When no slot is held, for example after close, no button is added and clicks cannot be
        // reported.
        mSlotSafety.ifPresent(slot -> {
            TextView cta = new TextView(mActivityContext);
            cta.setText("Open");
            cta.setTextColor(Color.WHITE);
            cta.setBackgroundColor(Color.rgb(0, 120, 60));
            cta.setPadding(24, 12, 24, 12);
            FrameLayout.LayoutParams ctaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // A CTA direction of 0 puts the button centred at the bottom of the slot. Any other
            // value puts it at the end edge, centred vertically.
            ctaParams.gravity = mObvavoLoadAdConf.getCtaDirection() == 0 ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.END | Gravity.CENTER_VERTICAL;
            // The listener hears about clicks only through this button.
            cta.setOnClickListener(v -> listener.onAdClicked(mObvavoAd));
            slot.addView(cta, ctaParams);
        });
    }

    @Override
    protected void onPlatformClose(NativeAdListener listener) {
        removeSlot();
        listener.onAdClose(mObvavoAd);
    }

    @Override
    public void destroyAd() {
        // The slot is detached after the base's teardown, so a destroyed ad leaves no empty slot
        // behind in the container.
        super.destroyAd();
        removeSlot();
    }

    private void removeSlot() {
        // Detaches the slot from its parent if it has one, then clears the holder either way.
        // Calling this twice, or with no slot held, changes nothing.
        mSlotSafety.ifPresent(slot -> ObjEmptySafety.ofNullable((ViewGroup) slot.getParent()).ifPresent(parent -> parent.removeView(slot))).set(null);
    }
}
