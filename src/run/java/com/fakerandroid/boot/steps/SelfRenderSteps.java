/*
 * Runs a self-render ad from start-command words. On load, when a material mode is given, it
 * writes solid-colour PNGs, queues a native response built from them, then builds a SelfRenderAd
 * whose listeners print each callback. On show, it lays a container with three media slots, a CTA
 * button and a close button over the activity content and registers them with the ad data. Close
 * clicks that close button and removes the frame. The ad, the frame and the close button are
 * static state shared between calls, so show needs an earlier load and close needs an earlier
 * show.
 */
package com.fakerandroid.boot.steps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.MediaView;
import com.obvavo.ads.SelfRenderAd;
import com.obvavo.ads.SelfRenderAdContainer;
import com.obvavo.ads.SelfRenderBase;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.listen.MediaVideoListener;
import com.obvavo.ads.listen.SelfRenderListener;
import com.obvavo.core.tool.MapWrapper;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The caller's part of the self-render ad for the start command:
 * {@code selfrender load <placementId> [materialMode [appStatus]]}, {@code selfrender show},
 * {@code selfrender close}. Prints each callback and what was filled as "SELFRENDER ...".
 */
public final class SelfRenderSteps {
    /**
     * Set by every load and read by show, and null until the first load.
     */
    private static SelfRenderAd ad;
    /**
     * Outer frame that show adds to the content view and removeShown detaches.
     */
    private static FrameLayout holder;
    /**
     * Close button passed to registerAdContainer; the close step treats null here as nothing on
     * screen.
     */
    private static View closeView;

    private SelfRenderSteps() {
    }

    public static boolean handle(Activity activity, String[] words) {
        if (words.length < 2 || !"selfrender".equals(words[0])) {
            return false;
        }
        switch (words[1]) {
            case "load":
                // A missing placement id becomes an empty string, a missing mode becomes null so
                // no response is queued, and a missing app status becomes 0. For example,
                // "selfrender load p1 4" loads placement p1 with a mode-4 response and status 0. A
                // mode or status that is not a number throws NumberFormatException.
                load(activity, words.length > 2 ? words[2] : "",
                        words.length > 3 ? Integer.parseInt(words[3]) : null,
                        words.length > 4 ? Integer.parseInt(words[4]) : 0);
                return true;
            case "show":
                show(activity);
                return true;
            case "close":
                if (closeView == null) {
                    print("close: nothing shown");
                } else {
                    // The click runs while the button is still attached, and the frame is detached
                    // only after it.
                    closeView.performClick();
                    removeShown();
                }
                return true;
            default:
                return false;
        }
    }

    /** Queues a response of that material mode (1 group, 2 large, 3 small, 4 video) when one is given. */
    public static void load(Activity activity, String placementId, Integer materialMode, int appStatus) {
        // Without a mode, nothing is queued before loadAd.
        if (materialMode != null) {
            File dir = activity.getCacheDir();
            List<String> images = new ArrayList<>();
            images.add(png(dir, "selfrender_1.png", Color.rgb(21, 101, 192)));
            // Mode 1 gets three images (blue, green, red) and the other modes get the blue one
            // only, but mode 4 passes an empty image list instead.
            if (materialMode == 1) {
                images.add(png(dir, "selfrender_2.png", Color.rgb(46, 125, 50)));
                images.add(png(dir, "selfrender_3.png", Color.rgb(198, 40, 40)));
            }
            // Title and description name the mode, the icon is an orange PNG, the label is "AD",
            // and the mode and app status go last; the response is queued before the load below
            // starts.
            VivoNativeAd.serveNext(new NativeResponse("Self-render ad " + materialMode, "Material mode " + materialMode,
                    png(dir, "selfrender_icon.png", Color.rgb(255, 143, 0)), materialMode == 4 ? Collections.emptyList() : images,
                    null, null, "AD", null, materialMode, appStatus));
        }
        // The placement id and the NATIVE_AD type go in as a params map, and the new ad replaces
        // the reference to any earlier one.
        ad = new SelfRenderAd(activity, MapWrapper.create().put("ad_placement_id", placementId).put("adType", AdType.NATIVE_AD));
        // Both listeners are set on the load config before loadAd, and each only prints its
        // callback with the SELFRENDER prefix.
        ad.buildLoadAdConf().setMediaVideoListener(new MediaVideoListener() {
            public void onPlayStart(Ad a) { print("video start"); }
            public void onPlayError(AdError error) { print("video error " + error); }
            public void onPlayCompletion(Ad a) { print("video completion"); }
        }).setAdListener(new SelfRenderListener() {
            public void onAdLoaded(Ad a) { print("loaded " + a.getPlacementId()); }
            public void onError(Ad a, AdError error) { print("error " + error); }
            public void onAdClicked(Ad a) { print("clicked"); }
            public void onAdClose(Ad a) { print("closed"); }
        });
        ad.loadAd();
    }

    private static void show(Activity activity) {
        // No ad yet, an empty optional or data marked invalid all print one line and stop before
        // anything is added to the screen.
        SelfRenderBase.SelfRenderData data = ad == null ? null : ad.getSelfRenderData().orElse(null);
        if (data == null || data.isInvalid()) {
            print("show: no valid data");
            return;
        }
        // Drops the previous frame so repeated shows leave one frame on screen.
        removeShown();
        SelfRenderAdContainer container = new SelfRenderAdContainer(activity);
        container.setBackgroundColor(Color.DKGRAY);
        // Icon slot is 120x120 at top left, hint is 60x40 at bottom left and image is 400x240
        // centred; describe later prints these sizes for image views placed in them.
        MediaView icon = slot(container, 120, 120, Gravity.TOP | Gravity.START);
        MediaView hint = slot(container, 60, 40, Gravity.BOTTOM | Gravity.START);
        MediaView image = slot(container, 400, 240, Gravity.CENTER);
        Button cta = new Button(activity);
        cta.setText(data.getCtaText());
        container.addView(cta, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        closeView = new Button(activity);
        ((Button) closeView).setText("Close");
        container.addView(closeView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        holder = new FrameLayout(activity);
        holder.addView(container);
        // The frame is full width and 480 px tall at the bottom of the content; -1 is
        // MATCH_PARENT, and the -2 used for the buttons is WRAP_CONTENT.
        activity.<ViewGroup>findViewById(android.R.id.content).addView(holder, new FrameLayout.LayoutParams(-1, 480, Gravity.BOTTOM));
        print("title: " + data.getAdTitle() + " | desc: " + data.getAdDesc() + " | cta: " + data.getCtaText());
        // Hands the container, the three slots, the close button and the CTA as the one clickable
        // view in the list.
        data.registerAdContainer(activity, container, icon, image, hint, closeView, Collections.singletonList(cta));
        // The fill runs on the next layout pass; this listener, added after it, reports what it put in.
        ViewTreeObserver observer = container.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Removes itself first so that later layout passes print nothing more.
                observer.removeOnGlobalLayoutListener(this);
                print("icon: " + describe(icon) + " | image: " + describe(image) + " | hint: " + describe(hint)
                        + " | invalid: " + data.isInvalid());
            }
        });
    }

    /** Takes the caller's ad frame shown last off the screen. */
    private static void removeShown() {
        // Copes with a frame already detached or never shown, and clears both fields in every
        // case.
        if (holder != null && holder.getParent() != null) {
            ((ViewGroup) holder.getParent()).removeView(holder);
        }
        holder = null;
        closeView = null;
    }

    private static MediaView slot(ViewGroup container, int width, int height, int gravity) {
        MediaView slot = new MediaView(container.getContext());
        container.addView(slot, new FrameLayout.LayoutParams(width, height, gravity));
        return slot;
    }

    /**
     * Lists a slot's children by simple class name: a text view adds its quoted text, an image
     * view adds whether a drawable is set plus width x height when the width is positive, and a
     * nested group adds its child count. For example, one ImageView with a drawable at 400x240
     * gives "ImageView with image 400x240". A slot with no children gives "empty".
     */
    private static String describe(ViewGroup slot) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < slot.getChildCount(); i++) {
            View child = slot.getChildAt(i);
            text.append(i > 0 ? ", " : "").append(child.getClass().getSimpleName());
            if (child instanceof TextView) {
                text.append(" \"").append(((TextView) child).getText()).append('"');
            } else if (child instanceof ImageView) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                text.append(((ImageView) child).getDrawable() != null ? " with image" : " empty")
                        .append(lp.width > 0 ? " " + lp.width + "x" + lp.height : "");
            } else if (child instanceof ViewGroup) {
                text.append(" of ").append(((ViewGroup) child).getChildCount());
            }
        }
        return text.length() == 0 ? "empty" : text.toString();
    }

    /**
     * Writes a 160x90 PNG of one solid colour into the given directory, overwriting a file of the
     * same name. It returns the absolute path even when the write failed, after printing that
     * failure.
     */
    private static String png(File dir, String name, int color) {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            print("cannot write " + file);
        }
        return file.getAbsolutePath();
    }

    private static void print(String message) {
        System.out.println("SELFRENDER " + message);
    }
}
