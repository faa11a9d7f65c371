/*
 * Drives a vivo unified ad through its life for one ad kind. loadAd creates a fresh platform ad
 * and listener, and the platform's callbacks then set the loading, ready and shown flags. The
 * subclass hooks turn ready, show, close, video and reward events into calls on the load
 * configuration's listener. The expected order is loadAd, then onAdReady before showAd, and
 * onAdClose clears ready so a new load is needed. Each load replaces the stored listener, and
 * callbacks reaching an older listener are dropped, so only the latest platform ad can change
 * state.
 */
package com.obvavo.vivoAdapter.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvavo.ads.Ad;
import com.obvavo.ads.api.AdApi;
import com.obvavo.ads.core.AdLoaderFactory;
import com.obvavo.ads.core.AdProcess;
import com.obvavo.ads.impl.LoadAdConfBuildImpl;
import com.obvavo.ads.listen.AdListener;
import com.obvavo.ads.listen.AdObjEmptySafetyListener;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.vivo.mobilead.unified.VivoUnifiedAd;
import com.vivo.mobilead.unified.VivoUnifiedAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.function.Consumer;

/**
 * The adapters of the ad kinds that vivo serves as one unified ad: loading, showing, closing and the
 * callbacks all kinds share; each kind tells where it shows and what its show and close mean to its
 * listener.
 */
public abstract class VivoUnifiedAdBase<A extends Ad, L extends AdListener, C extends LoadAdConfBuildImpl<L>>
        extends VivoAdBase<A, C, VivoUnifiedAd, VivoUnifiedAdBase.VivoUnifiedListener> implements AdApi<C> {

    /**
     * The platform kind given to every VivoUnifiedAd this adapter creates.
     */
    private final VivoUnifiedAd.Kind mKind;

    protected VivoUnifiedAdBase(Activity activity, MapWrapper initParams, A ad, C loadAdConf, VivoUnifiedAd.Kind kind) {
        super(activity, initParams, ad, loadAdConf);
        mKind = kind;
    }

    @Override
    public C buildLoadAdConf() {
        // The same configuration object comes back on every call, and withListener reads its
        // listener from this instance.
        return mObvavoLoadAdConf;
    }

    @Override
    public void loadAd() {
        // A second call while a request is in flight is ignored, as is one while the ad shows.
        if (isLoadingFlag.get() || isShow) {
            return;
        }
        // The previous platform ad is destroyed before it is replaced, and ready is cleared, so
        // any showAd made before onAdReady is refused.
        mPlatformAdSafety.ifPresent(VivoUnifiedAd::destroy);
        isReady = false;
        // A new listener for each load. It is stored before the ad is built so that run() can
        // compare it with the current one and drop callbacks from a replaced ad.
        VivoUnifiedListener listener = new VivoUnifiedListener(this);
        mPlatformAdListenerSafety.set(listener);
        // set returns the holder with the new non-null ad, so ifPresent always runs. The loading
        // flag is raised before loadAd, so a callback the platform makes during loadAd clears the
        // flag instead of being overwritten by it.
        mPlatformAdSafety.set(new VivoUnifiedAd(mActivityContext, getPlacementId(), mKind, listener)).ifPresent(platformAd -> {
            isLoadingFlag.set(true);
            platformAd.loadAd();
            AdLoaderFactory.printAdProcess(AdProcess.start_load_ad, this, mPlatformAdSafety);
        });
    }

    @Override
    public void showAd() {
        // For example, right after loadAd isReady is false, so the call logs and returns. After
        // onAdReady it passes until onAdShow sets isShow.
        if (!isReady || isShow) {
            LogTool.w("VivoUnifiedAdBase", "showAd ignored , ready = " + isReady + " , show = " + isShow + " , placementId = " + getPlacementId());
            return;
        }
        // The container and layout come from overridable hooks, by default the content frame
        // filled MATCH_PARENT in both directions.
        mPlatformAdSafety.ifPresent(platformAd -> platformAd.showAd(findShowContainer(), findShowLayoutParams()));
    }

    @Override
    public void closeAd() {
        // No flags change here; they are reset when the platform reports onAdClose.
        mPlatformAdSafety.ifPresent(VivoUnifiedAd::closeAd);
    }

    @Override
    public void destroyAd() {
        // Clearing the loading flag after destroy lets a later loadAd proceed. super then drops
        // the reference and the ready and shown flags.
        mPlatformAdSafety.ifPresent(VivoUnifiedAd::destroy);
        isLoadingFlag.set(false);
        super.destroyAd();
    }

    /** The activity's content frame, where most kinds show. */
    protected ViewGroup findShowContainer() {
        return mActivityContext.findViewById(android.R.id.content);
    }

    protected ViewGroup.LayoutParams findShowLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /** A loaded ad is usable for one show; a banner shows itself and stays usable until closed. */
    protected void onPlatformReady(L listener) {
        listener.onAdLoaded(mObvavoAd);
    }

    protected abstract void onPlatformShow(L listener);

    protected abstract void onPlatformClose(L listener);

    protected void onPlatformVideoStart(L listener) {
    }

    protected void onPlatformVideoCompletion(L listener) {
    }

    protected void onPlatformReward(L listener) {
    }

    /**
     * Used when a failure arrives while no load was pending. By default it reports through the
     * same onError as a load failure, with the vivo code and message.
     */
    protected void onPlatformShowFailed(L listener, VivoAdError error) {
        listener.onError(mObvavoAd, VivoAdLoader.buildVivoAdError(error.getCode(), error.getMsg()));
    }

    /**
     * Listener calls are skipped when no listener is set on the configuration.
     */
    private void withListener(Consumer<L> call) {
        mObvavoLoadAdConf.getListenerSafety().ifPresent(call);
    }

    /** The platform's callbacks, turned into the ad's state and its listener's calls. */
    protected static class VivoUnifiedListener extends AdObjEmptySafetyListener<VivoUnifiedAdBase<?, ?, ?>, Object> implements VivoUnifiedAdListener {

        public VivoUnifiedListener(VivoUnifiedAdBase<?, ?, ?> adImpl) {
            super(adImpl, ObjEmptySafety.createEmpty());
        }

        @SuppressWarnings("unchecked")
        private void run(Callback callback) {
            // An event passes only if the base listener still holds the adapter and this listener
            // is still the adapter's current one; otherwise it is dropped without a log.
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .map(adImpl -> adImpl.mPlatformAdListenerSafety.get() == this ? adImpl : null)
                    .ifPresent(adImpl -> callback.call((VivoUnifiedAdBase<Ad, AdListener, LoadAdConfBuildImpl<AdListener>>) adImpl));
        }

        private interface Callback {
            void call(VivoUnifiedAdBase<Ad, AdListener, LoadAdConfBuildImpl<AdListener>> adImpl);
        }

        /**
         * Loading ends and ready is set before the listener hears onAdLoaded, so a showAd made
         * from inside that callback is accepted.
         */
        @Override
        public void onAdReady() {
            run(adImpl -> {
                adImpl.isLoadingFlag.set(false);
                adImpl.isReady = true;
                AdLoaderFactory.printAdProcess(AdProcess.load_ad_success, adImpl, adImpl.mPlatformAdSafety);
                adImpl.withListener(adImpl::onPlatformReady);
            });
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            run(adImpl -> {
                // getAndSet tells two cases apart. true means the pending load failed, and the
                // listener gets onError. false means no load was pending, for example a failure
                // after onAdReady, and the subclass's show-failure hook decides what to report.
                boolean loading = adImpl.isLoadingFlag.getAndSet(false);
                adImpl.isReady = false;
                AdLoaderFactory.printAdProcess(AdProcess.load_ad_failed, adImpl, adImpl.mPlatformAdSafety);
                if (loading) {
                    adImpl.withListener(listener -> listener.onError(adImpl.mObvavoAd, VivoAdLoader.buildVivoAdError(error.getCode(), error.getMsg())));
                } else {
                    adImpl.withListener(listener -> adImpl.onPlatformShowFailed(listener, error));
                }
            });
        }

        @Override
        public void onAdShow() {
            run(adImpl -> {
                // While isShow is true, both loadAd and a second showAd are refused until
                // onAdClose.
                adImpl.isShow = true;
                AdLoaderFactory.printAdProcess(AdProcess.show_ad, adImpl, adImpl.mPlatformAdSafety);
                adImpl.withListener(adImpl::onPlatformShow);
            });
        }

        @Override
        public void onAdClick() {
            run(adImpl -> {
                AdLoaderFactory.printAdProcess(AdProcess.click_ad, adImpl, adImpl.mPlatformAdSafety);
                adImpl.withListener(listener -> listener.onAdClicked(adImpl.mObvavoAd));
            });
        }

        @Override
        public void onAdClose() {
            run(adImpl -> {
                adImpl.isShow = false;
                // Clearing ready keeps the same platform ad from being shown again; the next
                // showAd needs a new loadAd.
                adImpl.isReady = false;
                AdLoaderFactory.printAdProcess(AdProcess.close_ad, adImpl, adImpl.mPlatformAdSafety);
                adImpl.withListener(adImpl::onPlatformClose);
            });
        }

        @Override
        public void onVideoStart() {
            // The video and reward hooks are empty in this class, so these events reach the
            // listener only through subclasses that override them.
            run(adImpl -> adImpl.withListener(adImpl::onPlatformVideoStart));
        }

        @Override
        public void onVideoCompletion() {
            run(adImpl -> adImpl.withListener(adImpl::onPlatformVideoCompletion));
        }

        @Override
        public void onRewardVerify() {
            run(adImpl -> {
                // Logged as the reward step before the subclass hook decides what the listener
                // receives.
                AdLoaderFactory.printAdProcess(AdProcess.reward_ad, adImpl, adImpl.mPlatformAdSafety);
                adImpl.withListener(adImpl::onPlatformReward);
            });
        }
    }
}
