/*
 * Stand-in for the vivo ad SDK (an outside ad service, not rebuilt here): one served native ad,
 * holding plain values. registerView wires its clicks and reports it shown.
 */
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public class NativeResponse {
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final List<String> imgUrl;
    private final Bitmap adLogo;
    private final String adMarkUrl;
    private final String adMarkText;
    private final String adTag;
    private final int materialMode;
    private final int appStatus;
    private NativeAdListener listener;

    /**
     * materialMode: 1 group images, 2 large image, 3 small image, 4 video, -1 none.
     * appStatus: 0 not installed, 1 installed, anything else unknown.
     */
    public NativeResponse(String title, String desc, String iconUrl, List<String> imgUrl, Bitmap adLogo,
                          String adMarkUrl, String adMarkText, String adTag, int materialMode, int appStatus) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.adLogo = adLogo;
        this.adMarkUrl = adMarkUrl;
        this.adMarkText = adMarkText;
        this.adTag = adTag;
        this.materialMode = materialMode;
        this.appStatus = appStatus;
    }

    /** Set by VivoNativeAd when it serves this response (public only because it sits in another package). */
    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    public String getAdMarkText() {
        return adMarkText;
    }

    public String getAdTag() {
        return adTag;
    }

    public int getMaterialMode() {
        return materialMode;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    /** Clicks on the container and on ctaButton (if not null) report onClick; then reports onAdShow. */
    public void registerView(VivoNativeAdContainer container, View unused, View ctaButton) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(this);
            }
        };
        container.setOnClickListener(click);
        if (ctaButton != null) {
            ctaButton.setOnClickListener(click);
        }
        if (listener != null) {
            listener.onAdShow(this);
        }
    }

    public void registerView(VivoNativeAdContainer container, View unused, View ctaButton, NativeVideoView videoView) {
        registerView(container, unused, ctaButton);
    }
}
