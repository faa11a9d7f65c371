package com.obvavo.ads;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvavo.ads.listen.MediaVideoListener;
import com.obvavo.ads.listen.SelfRenderListener;

import java.util.List;

/**
 * What a self-render ad hands its caller: the loaded ad's data, which the caller lays out itself,
 * and the load configuration.
 */
public interface SelfRenderBase {

    /** One loaded ad's material; the caller fills its own container with it. */
    interface SelfRenderData {

        SelfRenderData setTitleTextView(TextView titleView);

        SelfRenderData setDescTextView(TextView descTextView);

        SelfRenderData setCtaButton(Button ctaBtn);

        /** True once the data is released or has been filled as often as the ad type allows. */
        boolean isInvalid();

        /**
         * Fills the icon, image and hint slots of the container once it is on screen; a click on
         * closeBtn releases the data and reports onAdClose; the first of ctaBtnList is the
         * call-to-action.
         */
        void registerAdContainer(Context activity, SelfRenderAdContainer selfRenderAdContainer, MediaView iconView, MediaView image, MediaView hintTextView, View closeBtn, List<View> ctaBtnList);

        String getAdTitle();

        String getAdDesc();

        String getCtaText();

        /** The main image (a local path or a bitmap), or null once invalid. */
        Object getImage();

        void release();
    }

    interface SelfRenderAdConfBuilder extends Ad.LoadAdConfBuilder<SelfRenderListener> {

        SelfRenderAdConfBuilder setMediaVideoListener(MediaVideoListener mediaVideoListener);
    }
}
