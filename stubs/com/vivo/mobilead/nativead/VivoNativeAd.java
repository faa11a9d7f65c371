/*
 * Stand-in for the vivo ad SDK (an outside ad service, not rebuilt here): loads one native ad.
 * It answers on the main looper without any network, serving the next queued response
 * (serveNext) or else a default large-image response whose icon and image are small solid PNG
 * files written once into the context's cache dir.
 */
package com.vivo.mobilead.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VivoNativeAd {
    public static final int LOAD_TIME_MS = 300;
    public static final int ERROR_EMPTY_PLACEMENT = 40218;
    private static final ArrayDeque<NativeResponse> queue = new ArrayDeque<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Context context, NativeAdParams params, NativeAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    /** Queues a response for the next successful load (of any VivoNativeAd). */
    public static void serveNext(NativeResponse response) {
        synchronized (queue) {
            queue.add(response);
        }
    }

    public void loadAd() {
        handler.postDelayed(() -> {
            String placementId = params == null ? null : params.getPlacementId();
            if (placementId == null || placementId.isEmpty()) {
                listener.onNoAD(new AdError(ERROR_EMPTY_PLACEMENT, "placement id is empty"));
                return;
            }
            NativeResponse response;
            synchronized (queue) {
                response = queue.poll();
            }
            if (response == null) {
                response = defaultResponse();
            }
            response.setAdListener(listener);
            List<NativeResponse> responses = new ArrayList<>();
            responses.add(response);
            listener.onADLoaded(responses);
        }, LOAD_TIME_MS);
    }

    private NativeResponse defaultResponse() {
        File dir = context.getCacheDir();
        String icon = writePng(dir, "vivo_standin_icon.png", 64, 64, Color.rgb(255, 143, 0));
        String image = writePng(dir, "vivo_standin_image.png", 320, 180, Color.rgb(21, 101, 192));
        List<String> images = image == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(image));
        return new NativeResponse("Stand-in ad", "Served by the ad service stand-in", icon, images,
                null, null, "AD", null, 2, 0);
    }

    /** Returns the file's absolute path, writing the file first if it is not there yet; null if writing fails. */
    private static String writePng(File dir, String name, int width, int height, int color) {
        File file = new File(dir, name);
        if (file.length() > 0) {
            return file.getAbsolutePath();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
