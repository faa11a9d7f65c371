/*
 * Stand-in for com.youth.banner (an image carousel library, not served here): a plain frame that
 * shows one image at a time and, when auto play is on, moves to the next every delay on the main
 * looper while attached to a window. The animation and style are stored but not drawn.
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> imageViews = new ArrayList<>();
    private final Runnable next = this::showNext;
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener bannerListener;
    private Transformer animation = Transformer.Default;
    private int bannerStyle;
    private int delayTime = 2000;
    private int current;
    private boolean autoPlay;

    public Banner(Context context) {
        super(context);
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener bannerListener) {
        this.bannerListener = bannerListener;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images != null ? images : new ArrayList<>();
        return this;
    }

    public Banner setBannerAnimation(Transformer animation) {
        this.animation = animation;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Makes one image view per image, has the loader fill each, and shows the first. */
    public Banner start() {
        handler.removeCallbacks(next);
        removeAllViews();
        imageViews.clear();
        for (Object path : images) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(v -> {
                if (bannerListener != null) {
                    bannerListener.OnBannerClick(current);
                }
            });
            addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageViews.add(imageView);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), path, imageView);
            }
        }
        show(0);
        if (autoPlay) {
            schedule();
        }
        return this;
    }

    public Banner startAutoPlay() {
        autoPlay = true;
        schedule();
        return this;
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (imageViews.size() > 1 && delayTime > 0 && isAttachedToWindow()) {
            handler.postDelayed(next, delayTime);
        }
    }

    private void showNext() {
        show((current + 1) % imageViews.size());
        schedule();
    }

    /**
     * Pages change only by switching visibility here, with no swipe between images, unlike
     * com.youth.banner, which pages its images in a ViewPager the user can drag.
     */
    private void show(int index) {
        current = index;
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            schedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
