/*
 * Keeps one instance of each of the five ad factories, built while the class is initialised, and
 * hands them out through static finders, so every caller shares the same factory objects. The
 * singleton instance is needed only for findAdContainer, its one instance method. A factory that
 * cannot be built stops class initialisation, so no finder can be reached after such a failure.
 */
package com.obvavo.ads.manager;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.obvavo.ads.factory2.banner.BannerAdFactory;
import com.obvavo.ads.factory2.floatIcon.FloatIconAdFactory;
import com.obvavo.ads.factory2.inters.IntersAdFactory;
import com.obvavo.ads.factory2.nativead.NativeAdFactory;
import com.obvavo.ads.factory2.reward.RewardVideoAdFactory;

import java.lang.reflect.Constructor;

/**
 * Holds the one instance of each ad factory, and finds the container ads are shown in.
 */
public class ObvavoAdFactoryManager {

    private static final ObvavoAdFactoryManager sInstance = new ObvavoAdFactoryManager();

    // The factories' constructors are private (or meant to be called only here), so they are made
    // through reflection.
    private static final BannerAdFactory sBannerAdFactory = createFactory(BannerAdFactory.class);
    private static final IntersAdFactory sIntersAdFactory = createFactory(IntersAdFactory.class);
    private static final NativeAdFactory sNativeAdFactory = createFactory(NativeAdFactory.class);
    private static final RewardVideoAdFactory sRewardVideoAdFactory = createFactory(RewardVideoAdFactory.class);
    private static final FloatIconAdFactory sFloatIconAdFactory = createFactory(FloatIconAdFactory.class);

    public static ObvavoAdFactoryManager getInstance() {
        return sInstance;
    }

    private ObvavoAdFactoryManager() {
    }

    /**
     * Needs a no-argument constructor of any visibility, and setAccessible lifts the private
     * check. Any reflective failure, including an exception thrown inside the constructor, is
     * rethrown as IllegalStateException naming the class. Because the callers are static
     * initialisers, this fails the loading of the whole manager.
     */
    private static <F> F createFactory(Class<F> factoryClass) {
        try {
            Constructor<F> constructor = factoryClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("create ad factory failed , " + factoryClass.getName(), e);
        }
    }

    /**
     * Each finder returns the same object on every call, and since all were built at class load
     * none of them is null.
     */
    public static BannerAdFactory findBannerAdFactory() {
        return sBannerAdFactory;
    }

    public static IntersAdFactory findIntersAdFactory() {
        return sIntersAdFactory;
    }

    public static NativeAdFactory findNativeAdFactory() {
        return sNativeAdFactory;
    }

    public static RewardVideoAdFactory findRewardAdFactory() {
        return sRewardVideoAdFactory;
    }

    public static FloatIconAdFactory findFloatIconAdFactory() {
        return sFloatIconAdFactory;
    }

    /**
     * 广告容器：activity 的内容根布局（android.R.id.content），没有时为 null
     */
    public FrameLayout findAdContainer(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        // The type check turns a missing content view or one that is not a FrameLayout into null
        // rather than a ClassCastException, so callers must handle null.
        return contentView instanceof FrameLayout ? (FrameLayout) contentView : null;
    }
}
