/*
 * Loads one native ad from the vivo SDK and hands it to the host as self-rendered data that can
 * draw itself into views the host supplies. loadAd creates a listener and a VivoNativeAd; the
 * listener's onADLoaded wraps the first NativeResponse in a VivoSelfRenderData and stores it in
 * the holder returned by getSelfRenderData, while onNoAD and onClick empty that holder again. The
 * data object waits until the host container is attached and laid out, then wraps it in a
 * VivoNativeAdContainer inside its original parent, fills the icon, ad-mark and media views
 * according to the material mode, and registers the views with the response. A fill counter and
 * release decide when the data stops being valid. Click, show and video events come back through
 * the same listener and are forwarded to the host callbacks kept in the load configuration.
 */
package com.obvavo.vivoAdapter.ad.selfRender;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavo.ads.MediaView;
import com.obvavo.ads.SelfRenderAd;
import com.obvavo.ads.SelfRenderAdContainer;
import com.obvavo.ads.SelfRenderBase;
import com.obvavo.ads.api.SelfRenderAdApi;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.core.AdLoaderFactory;
import com.obvavo.ads.core.AdProcess;
import com.obvavo.ads.impl.SelfRenderAdConfBuildImpl;
import com.obvavo.ads.listen.AdObjEmptySafetyListener;
import com.obvavo.ads.listen.SelfRenderListener;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.vivoAdapter.R;
import com.obvavo.vivoAdapter.ad.VivoAdBase;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bridges the vivo native ad to the SelfRenderAdApi contract: the base class supplies the activity
 * context, the platform ad and listener holders, the ready and loading flags and the load
 * configuration, and this class adds the self-render data holder.
 */
public class VivoSelfRenderAd extends VivoAdBase<SelfRenderAd, SelfRenderAdConfBuildImpl, VivoNativeAd, VivoSelfRenderAd.VivoSelfRenderAdListener> implements SelfRenderAdApi {

    /**
     * Starts empty and stays empty until onADLoaded stores a VivoSelfRenderData; onNoAD and
     * onClick set it back to empty, so hosts must check presence before every use.
     */
    private final ObjEmptySafety<SelfRenderBase.SelfRenderData> selfRenderDataObjEmptySafety;

    public VivoSelfRenderAd(Activity activity, MapWrapper initParams, SelfRenderAd ad) {
        super(activity, initParams, ad , new SelfRenderAdConfBuildImpl());
        selfRenderDataObjEmptySafety = ObjEmptySafety.createEmpty();
    }

    @Override
    public void loadAd() {
        // A second call while a request is in flight is ignored. The flag is set only after the
        // platform loadAd() call. onNoAD and onADLoaded clear it.
        if(isLoadingFlag.get()){
            return;
        }
        // Each call that gets past the loading check replaces both the stored listener and the
        // stored VivoNativeAd, so callbacks from an earlier request arrive on a listener that is
        // no longer held here.
        mPlatformAdListenerSafety
                .set(new VivoSelfRenderAdListener(this))
                .ifPresent(listener->{
                    // The request carries only the placement id; no other request parameters are
                    // set on the builder.
                    NativeAdParams nativeAdParams = new NativeAdParams.Builder(getPlacementId()).build();
                    mPlatformAdSafety
                            .set(new VivoNativeAd(mActivityContext, nativeAdParams, listener))
                            .ifPresent(ad->{
                                ad.loadAd();
                                isLoadingFlag.set(true);
                                LogTool.d("VivoSelfRenderAd", "start load vivo self render ad , placementId = "+getPlacementId());
                            });
                });
    }

    @Override
    public SelfRenderBase.SelfRenderAdConfBuilder buildLoadAdConf() {
        // Returns the shared configuration object itself, so listeners set on it before loadAd are
        // the ones the new listener picks up when it is constructed.
        return mObvavoLoadAdConf;
    }

    @Override
    public ObjEmptySafety<SelfRenderBase.SelfRenderData> getSelfRenderData() {
        // Returns the same holder every time, so a caller that keeps it sees later loads, clicks
        // and failures replace or empty its content.
        return selfRenderDataObjEmptySafety;
    }

    /** ==================================== 自渲染广告数据实现类 ==================================== */
    protected static class VivoSelfRenderData implements SelfRenderBase.SelfRenderData {

        /**
         * The loaded response; release empties it, after which isInvalid reports true and every
         * getter returns null.
         */
        private final ObjEmptySafety<NativeResponse> mResultSafety;
        /**
         * Back reference used to reach the adapter's context, image loading, listener and
         * configuration, and to look up the ad type for the show limit.
         */
        private final ObjEmptySafety<VivoSelfRenderAd> selfRenderAdApiSafety;
        /**
         * Counts how many times the data was filled into a container; isInvalid compares it with
         * the maximum effective show count for the ad type.
         */
        private final AtomicInteger fillCount;

        /**
         * Both holders are filled from the arguments; if either argument is null the holder stays
         * empty and isInvalid returns true from the start.
         */
        public VivoSelfRenderData(NativeResponse result , VivoSelfRenderAd selfRenderAdApi) {
            this.mResultSafety = ObjEmptySafety.createEmpty();
            mResultSafety.set(result);
            this.fillCount = new AtomicInteger(0);
            this.selfRenderAdApiSafety = ObjEmptySafety.createEmpty();
            selfRenderAdApiSafety.set(selfRenderAdApi);
        }

        /**
         * Returns this unchanged so calls can be chained; the view is not stored or filled here,
         * and the same holds for the description and CTA setters below.
         */
        @Override
        public SelfRenderBase.SelfRenderData setTitleTextView(TextView titleView) {
            return this;
        }

        @Override
        public SelfRenderBase.SelfRenderData setDescTextView(TextView descTextView) {
            return this;
        }

        @Override
        public SelfRenderBase.SelfRenderData setCtaButton(Button ctaBtn) {
            return this;
        }

        @Override
        public boolean isInvalid() {
            // Invalid when the response or the adapter is gone, or when the fill count has reached
            // the limit for the ad type; for example with a limit of 1, the first fill raises the
            // count to 1 and the data is invalid from then on.
            return !mResultSafety.isPresent() || !selfRenderAdApiSafety.isPresent() ||  //原数据是否有效
                    fillCount.get() >= VivoAdLoader.readVivoAdMaximumEffectiveShowCount(selfRenderAdApiSafety.map(VivoSelfRenderAd::getAdType).orElse(null));  //是否超过最大填充数
        }

        /**
         * Filling needs the container to be in a window, so an attached container is filled at
         * once and a detached one is filled from the first attach callback; the same argument
         * views are passed through unchanged in both paths.
         */
        @Override
        public void registerAdContainer(Context activity, SelfRenderAdContainer selfRenderAdContainer, MediaView iconView, MediaView image, MediaView hintTextView, View closeBtn, List<View> ctaBtnList) {

            //判断自渲染容器是否已经被显示到窗口了
            if(selfRenderAdContainer.isAttachedToWindow()) {
                fillDataToAdContainer(activity , selfRenderAdContainer , iconView , image , hintTextView , closeBtn , ctaBtnList);
                LogTool.d("VivoSelfRenderAd", "selfRenderAdContainer is shown , fill data to adContainer , adType = "+selfRenderAdApiSafety.map(VivoSelfRenderAd::getAdType).orElse(null));
            }
            else {
                LogTool.d("VivoSelfRenderAd", "selfRenderAdContainer is not shown , wait , adType = "+selfRenderAdApiSafety.map(VivoSelfRenderAd::getAdType).orElse(null));
                //等待渲染容器显示
                selfRenderAdContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        Enhance.tryCatchRun(()->{
                            // The listener removes itself before filling so that a later detach
                            // and reattach of the same container does not wrap and fill it a
                            // second time.
                            selfRenderAdContainer.removeOnAttachStateChangeListener(this);
                            LogTool.d("VivoSelfRenderAd", "listen selfRenderAdContainer attachToWindow , fill data to adContainer , adType = "+selfRenderAdApiSafety.map(VivoSelfRenderAd::getAdType).orElse(null));
                            fillDataToAdContainer(activity , selfRenderAdContainer , iconView , image , hintTextView , closeBtn , ctaBtnList);
                        });
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }

        /**
         * Every step runs inside one global layout callback, so view sizes are already measured
         * when fillSmallImg reads them; nothing happens if the response was released or the
         * adapter reference is empty.
         */
        private void fillDataToAdContainer(Context activity , SelfRenderAdContainer selfRenderAdContainer , MediaView iconView, MediaView image, MediaView hintTextView, View closeBtn, List<View> ctaBtnList) {
            mResultSafety.ifPresent(nativeResponse -> {
                selfRenderAdApiSafety.ifPresent(vivoSelfRenderAdApi->{
                    // A global layout listener fires on every layout pass, so it is removed as the
                    // first step to make the wrapping and filling run once.
                    selfRenderAdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            //移除监听 (addOnGlobalLayoutListener 会频繁的触发)
                            selfRenderAdContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Only a ViewGroup parent can take the wrapper, so any other parent
                            // type is treated the same as having no parent.
                            ViewGroup parentView = ObjEmptySafety.ofNullable(selfRenderAdContainer.getParent())
                                    .map(viewParent -> (viewParent instanceof ViewGroup ? (ViewGroup) selfRenderAdContainer.getParent() : null)).orElse(null);
                            // On this early return nothing is wrapped, registered or filled, and
                            // the fill count is not increased, so the data keeps its remaining
                            // show count.
                            if(parentView == null){
                                LogTool.e("VivoSelfRenderAd", "registerAdContainer error , selfRenderAdContainer parent is null");
                                return;
                            }
                            //用 VivoNativeAdContainer 包裹自渲染容器，并放回原父容器
                            VivoNativeAdContainer adContainer = new VivoNativeAdContainer(activity);
                            // The container must leave its parent before it is added to the
                            // wrapper, because Android refuses to add a view that already has a
                            // parent. The wrapper takes the container's index and layout params.
                            int index = parentView.indexOfChild(selfRenderAdContainer);
                            ViewGroup.LayoutParams layoutParams = selfRenderAdContainer.getLayoutParams();
                            parentView.removeView(selfRenderAdContainer);
                            adContainer.addView(selfRenderAdContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            // Reusing the saved index and layout params makes the wrapper occupy
                            // exactly the slot and size the host gave the original container,
                            // while the container fills the wrapper.
                            parentView.addView(adContainer, index, layoutParams);

                            // The icon view is optional; when given, it gets a new FIT_XY image
                            // view. The icon URL is used first, an empty icon URL counts as
                            // missing, and only then is a random entry from the image list tried.
                            ObjEmptySafety.ofNullable(iconView).ifPresent(mediaView->{
                                //渲染前，先清空原有控件
                                mediaView.removeAllViews();
                                ImageView imageView = new ImageView(activity);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                //图片地址优先使用 iconUrl 的，如果不存在，则随机使用 imgUrl 中的一个
                                ObjEmptySafety.ofNullable(nativeResponse.getIconUrl())
                                        .map(iconPath-> (TextUtils.isEmpty(iconPath) ? null : iconPath))
                                        .ifNotPresent(iconPathSafety-> iconPathSafety.set(Enhance.random(nativeResponse.getImgUrl())))
                                        .ifPresent(filterIconPath-> vivoSelfRenderAdApi.showImage(filterIconPath , imageView));
                            });

                            // The hint view takes one of three forms in order of preference: the
                            // SDK logo image, then the ad mark image URL, then a text label made
                            // from the mark text, then the ad tag, then a built-in default word.
                            ObjEmptySafety.ofNullable(hintTextView).ifPresent(textView->{

                                //渲染前，先清空原有控件
                                textView.removeAllViews();

                                //广告标识
                                if (nativeResponse.getAdLogo() != null) {
                                    ImageView adLogoView = new ImageView(activity);
                                    textView.addView(adLogoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    vivoSelfRenderAdApi.showImage(nativeResponse.getAdLogo(), adLogoView);
                                } else if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                                    ImageView adMarkUrlView = new ImageView(activity);
                                    textView.addView(adMarkUrlView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    vivoSelfRenderAdApi.showImage(nativeResponse.getAdMarkUrl(), adMarkUrlView);
                                } else {
                                    // ifNotPresent fills the holder with the ad tag only when the
                                    // mark text is null, and orElse supplies the default literal
                                    // only when the tag is null as well.
                                    String adMark = ObjEmptySafety.ofNullable(nativeResponse.getAdMarkText())
                                            .ifNotPresent(adMarkSafety->adMarkSafety.set(nativeResponse.getAdTag()))
                                            .orElse("广告");
                                    TextView adMarkView = new TextView(activity);
                                    textView.addView(adMarkView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    adMarkView.setText(adMark);
                                }
                            });

                            //判断传入的容器是否能展示图片
                            ObjEmptySafety.of(image).ifPresent(mediaView->{

                                //渲染前，先清空原有控件
                                mediaView.removeAllViews();

                                //根据广告的素材类型显示广告
                                switch (nativeResponse.getMaterialMode()) {
                                    // The CTA passed to every fill method is the first entry of
                                    // ctaBtnList, or null when the list is null or empty; only
                                    // that one view is registered as the click target.
                                    case 1: {
                                        //组图
                                        fillGroupImg(mediaView , nativeResponse , adContainer , ObjEmptySafety.ofNullable(ctaBtnList).map(list-> (list.size() > 0 ? list.get(0) : null)).orElse(null));
                                        break;
                                    }
                                    case 2: {
                                        //大图
                                        fillLargeImg(mediaView , nativeResponse , adContainer , ObjEmptySafety.ofNullable(ctaBtnList).map(list-> (list.size() > 0 ? list.get(0) : null)).orElse(null));
                                        break;
                                    }
                                    // Mode -1 is treated the same as small-image mode 3, so both
                                    // get the half-size square image.
                                    case -1:
                                    case 3: {
                                        //小图
                                        fillSmallImg(mediaView , nativeResponse , adContainer , ObjEmptySafety.ofNullable(ctaBtnList).map(list-> (list.size() > 0 ? list.get(0) : null)).orElse(null));
                                        break;
                                    }
                                    case 4: {
                                        //视频
                                        fillMediaVideo(mediaView , nativeResponse , adContainer , ObjEmptySafety.ofNullable(ctaBtnList).map(list-> (list.size() > 0 ? list.get(0) : null)).orElse(null) , vivoSelfRenderAdApi.mPlatformAdListenerSafety.orElse(null));
                                        break;
                                    }
                                    // Any other mode leaves the media view empty after the clear
                                    // above and registers no views with the response, yet the fill
                                    // count below is still increased.
                                    default: {
                                        break;
                                    }
                                }
                            });

                            //设置数据已经展示次数 + 1
                            fillCount.addAndGet(1);

                            // Tapping the close view releases the data, which makes it invalid at
                            // once, and then reports onAdClose with the host ad object to the
                            // configured listener.
                            ObjEmptySafety.ofNullable(closeBtn).ifPresent(clickView -> clickView.setOnClickListener(v -> {
                                release();
                                vivoSelfRenderAdApi.mObvavoLoadAdConf.getListenerSafety().ifPresent(listener->listener.onAdClose(vivoSelfRenderAdApi.mObvavoAd));
                            }));
                        }
                    });
                });
            });
        }

        /**
         * The video path is the only one that passes a media view to registerView, and the
         * platform listener is attached as the media listener so that start, error and completion
         * reach VivoSelfRenderAdListener.
         */
        private void fillMediaVideo(MediaView mediaView, NativeResponse nativeResponse, VivoNativeAdContainer adContainer, View ctaBtn, VivoSelfRenderAdListener mediaListener) {
            NativeVideoView videoView = new NativeVideoView(mediaView.getContext());
            mediaView.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Registration binds the wrapper and CTA to the response before playback starts, so
            // the SDK knows which views report clicks for this ad.
            nativeResponse.registerView(adContainer, null, ctaBtn, videoView);
            videoView.start();
            videoView.setMediaListener(mediaListener);
            LogTool.d("VivoSelfRenderAd", "fill vivo native video success");
        }

        /**
         * Shows every image URL in an auto-playing banner and registers the wrapper and CTA; a
         * null or empty image list adds nothing and skips registration, and only a warning is
         * logged.
         */
        private void fillGroupImg(MediaView mediaView, NativeResponse nativeResponse, VivoNativeAdContainer adContainer, View ctaBtn) {
            ObjEmptySafety.ofNullable(nativeResponse.getImgUrl())
                    .map(imageList-> (imageList.size() <= 0 ? null : imageList))//过滤为空的组图数据
                    .ifPresent(imageList->{
                        Banner banner = new Banner(mediaView.getContext());
                        mediaView.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        nativeResponse.registerView(adContainer,null,ctaBtn);
                        // The delay between pages grows with the image count, so three images give
                        // 3 × 1000 = 3000 ms per page.
                        banner.setBannerStyle(0)
                                .setImageLoader(new ImageLoader() {
                                    @Override
                                    public void displayImage(Context context, Object path, ImageView imageView) {
                                        selfRenderAdApiSafety.ifPresent(vivoSelfRenderAdApi-> vivoSelfRenderAdApi.showImage(path , imageView));
                                    }
                                })
                                //点击轮播图时，转为点击 cta 按钮
                                .setOnBannerListener(position-> ObjEmptySafety.ofNullable(ctaBtn).ifPresent(View::performClick))
                                .setImages(imageList)
                                .setBannerAnimation(Transformer.Accordion)
                                .setDelayTime(imageList.size() * 1000)
                                .start()
                                .startAutoPlay();
                        LogTool.d("VivoSelfRenderAd", "fill vivo native group group img inters success");
                    })
                    .ifNotPresent(()->LogTool.w("VivoSelfRenderAd", "fill vivo native group img failed , because Advertising group img material returns empty"));
        }

        /**
         * Uses only the first image URL; a null list, an empty list or an empty first URL each
         * lead to no view and no registration, and only a warning is logged.
         */
        private void fillLargeImg(MediaView mediaView, NativeResponse nativeResponse, VivoNativeAdContainer adContainer, View ctaBtn) {
            ObjEmptySafety.ofNullable(nativeResponse.getImgUrl())
                    .map(imageList-> (imageList.size() > 0 ? imageList.get(0) : null))//获取真正的图片地址
                    .map(imagePath-> (TextUtils.isEmpty(imagePath) ? null : imagePath))//过滤为空的图片地址数据
                    .ifPresent(filterImagePath->{
                        ImageView imageView = new ImageView(mediaView.getContext());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        nativeResponse.registerView(adContainer,null,ctaBtn);
                        selfRenderAdApiSafety.ifPresent(vivoSelfRenderAdApi-> vivoSelfRenderAdApi.showImage(filterImagePath , imageView));
                        LogTool.d("VivoSelfRenderAd", "fill vivo native large img inters success");
                    })
                    .ifNotPresent(()->LogTool.w("VivoSelfRenderAd", "fill large img failed , because Advertising large img material returns empty"));
        }

        /**
         * Takes the first image URL and falls back to the icon URL when that is missing or empty;
         * when both are empty, nothing is added and no views are registered.
         */
        private void fillSmallImg(MediaView mediaView, NativeResponse nativeResponse, VivoNativeAdContainer adContainer, View ctaBtn) {
            ObjEmptySafety.ofNullable(nativeResponse.getImgUrl())
                    .map(imageList-> (imageList.size() > 0 ? imageList.get(0) : null))//获取真正的图片地址
                    .map(imagePath-> (TextUtils.isEmpty(imagePath) ? null : imagePath))//过滤为空的图片地址数据
                    .ifNotPresent(iconPathSafety-> iconPathSafety.set(nativeResponse.getIconUrl()))//当图片不存在的情况下，使用 icon 图片地址
                    .map(iconPath-> (TextUtils.isEmpty(iconPath) ? null : iconPath))//过滤为空的图片和icon地址数据
                    .ifPresent(filterIconPath->{
                        ImageView imageView = new ImageView(mediaView.getContext());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        //小图需要按容器大小缩放
                        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        float rate = 0.5f;  //适应比例 0.5 ，相对 mediaView 容器较短边
                        // The image is a square half the shorter measured side; for a 600 × 400
                        // media view that gives (int)(400 × 0.5) = 200 px on each side, and an
                        // unmeasured view gives 0.
                        imgParams.height = imgParams.width = (int) (Math.min(mediaView.getMeasuredWidth() , mediaView.getMeasuredHeight()) * rate);
                        mediaView.addView(imageView, imgParams);
                        nativeResponse.registerView(adContainer,null,ctaBtn);
                        selfRenderAdApiSafety.ifPresent(vivoSelfRenderAdApi-> vivoSelfRenderAdApi.showImage(filterIconPath , imageView));
                        LogTool.d("VivoSelfRenderAd", "fill vivo native small img inters success");
                    })
                    .ifNotPresent(()->LogTool.w("VivoSelfRenderAd", "fill small img failed , because Advertising small img material returns empty"));
        }

        @Override
        public String getAdTitle() {
            // Title, description and CTA text all return null once the data is invalid, which
            // includes the case where the fill limit has been reached.
            return !isInvalid() ? mResultSafety.get().getTitle() : null;
        }

        @Override
        public String getAdDesc() {
            return !isInvalid() ? mResultSafety.get().getDesc() : null;
        }

        @Override
        public String getCtaText() {
            return !isInvalid() ? mResultSafety.map(nativeResponse ->
                    selfRenderAdApiSafety.map(vivoSelfRenderAdApi->{
                        // The CTA label is chosen from the app status: 0 uses
                        // vivo_cta_click_install, 1 uses vivo_cta_open_now, and every other value
                        // uses vivo_cta_detail, each read from the adapter's activity resources.
                        switch (nativeResponse.getAPPStatus()){
                            case 0:
                                return vivoSelfRenderAdApi.mActivityContext.getResources().getString(R.string.vivo_cta_click_install) ;
                            case 1:
                                return vivoSelfRenderAdApi.mActivityContext.getResources().getString(R.string.vivo_cta_open_now);
                            default:
                                return vivoSelfRenderAdApi.mActivityContext.getResources().getString(R.string.vivo_cta_detail);
                        }
                    }).orElse(null)).orElse(null) : null;
        }

        @Override
        public Object getImage() {
            // Returns the first image URL, or the icon URL when the image list is null or empty;
            // returns null when the data is invalid.
            return mResultSafety.map(nativeResponse -> (isInvalid() ? null : nativeResponse))
                    .map(nativeResponse-> ObjEmptySafety.ofNullable(nativeResponse.getImgUrl())
                    .map(imageList-> (imageList.size() > 0 ? imageList.get(0) : null))//获取真正的图片地址
                    .ifNotPresent(imagePathSafety-> imagePathSafety.set(nativeResponse.getIconUrl()))//当图片不存在的情况下，使用 icon 图片地址
                    .orElse(null)).orElse(null);
        }

        @Override
        public void release() {
            // Setting the count straight to the limit makes isInvalid return true even if the
            // response holder were filled again.
            fillCount.set(VivoAdLoader.readVivoAdMaximumEffectiveShowCount(selfRenderAdApiSafety.map(VivoSelfRenderAd::getAdType).orElse(null)));
            // Emptying the response also stops any fill that has not run yet, because
            // fillDataToAdContainer checks for the response before it does anything.
            mResultSafety.set(null);
        }
    }

    /** ==================================== 自渲染广告事件监听 ==================================== */
    protected static class VivoSelfRenderAdListener extends AdObjEmptySafetyListener<VivoSelfRenderAd , SelfRenderListener> implements NativeAdListener, MediaListener {

        /**
         * The host listener holder is taken from the configuration when the listener is built,
         * which happens inside loadAd, so it reflects the configuration at that moment.
         */
        public VivoSelfRenderAdListener(VivoSelfRenderAd adImplWrapper) {
            super(adImplWrapper, adImplWrapper.mObvavoLoadAdConf.getListenerSafety());
        }

        @Override
        public void onADLoaded(List<NativeResponse> adList) {
            //广告加载成功
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl->{
                        // Only the first response is kept and the rest are ignored. A null or
                        // empty list is reported as AD_ITEM_NULL, while the ready state stays as it was.
                        adImpl.isLoadingFlag.set(false);  //请求已结束
                        // Only a non-empty list reaches the success branch; the error branch reads
                        // the listener from the configuration rather than the holder captured at
                        // construction.
                        ObjEmptySafety.ofNullable(adList)//判断广告数据是否合法
                                .map(dataList-> (dataList.size() > 0 ? dataList.get(0) : null))//取第一条广告数据
                                .ifPresent(data->{
                                    // isReady and the stored data are set before the host is
                                    // notified, so an onAdLoaded handler can read
                                    // getSelfRenderData at once.
                                    adImpl.isReady = true;  //标记广告数据已准备好
                                    adImpl.isLoadingFlag.set(false);  //标记广告已加载完成
                                    // Each successful load stores a new data object with a fill
                                    // count of zero, replacing any earlier one in the shared
                                    // holder.
                                    adImpl.selfRenderDataObjEmptySafety.set(new VivoSelfRenderData(data , adImpl));//绑定广告数据
                                    adListenerObjEmptySafety.ifPresent(listener->listener.onAdLoaded(adImpl.mObvavoAd));  //回调加载广告成功通知
                                    AdLoaderFactory.printAdProcess(AdProcess.load_ad_success , adImpl , adImpl.mPlatformAdSafety);
                                })
                                .ifNotPresent(()->adImpl.mObvavoLoadAdConf.getListenerSafety().ifPresent(listener->listener.onError(adImpl.mObvavoAd, AdError.AD_ITEM_NULL)));
                    });
        }

        @Override
        public void onNoAD(com.vivo.ad.model.AdError error) {
            //广告加载失败
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl->{
                        // Failure clears the ready flag and the stored data before reporting, so
                        // the host never sees data from an earlier load after an error callback.
                        adImpl.isReady = false;  //标记广告数据不可用
                        adImpl.isLoadingFlag.set(false);  //标记广告已加载完成
                        adImpl.selfRenderDataObjEmptySafety.set(null);//释放广告数据
                        // The vivo error code and message are converted by VivoAdLoader into the
                        // host's error type before onError is called.
                        adImpl.mObvavoLoadAdConf.getListenerSafety().ifPresent(listener->listener.onError(adImpl.mObvavoAd, VivoAdLoader.buildVivoAdError(error.getErrorCode(), error.getErrorMsg())));  //回调广告加载失败通知
                        AdLoaderFactory.printAdProcess(AdProcess.load_ad_failed , adImpl , adImpl.mPlatformAdSafety);
                    });
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            //广告点击事件
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl->{
                        // A click uses up the loaded ad: the ready flag and the stored data are
                        // cleared before onAdClicked is called, so a new loadAd is needed for the
                        // next ad.
                        adImpl.isReady = false;  //标记广告数据不可用
                        adImpl.selfRenderDataObjEmptySafety.set(null);//释放广告数据
                        adImpl.mObvavoLoadAdConf.getListenerSafety().ifPresent(listener->listener.onAdClicked(adImpl.mObvavoAd));  //回调广告点击通知
                        AdLoaderFactory.printAdProcess(AdProcess.click_ad , adImpl , adImpl.mPlatformAdSafety);
                    });
        }

        /**
         * Show events only record the show step in the process log; no host callback is made here.
         */
        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            //广告展示事件
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl-> AdLoaderFactory.printAdProcess(AdProcess.show_ad , adImpl , adImpl.mPlatformAdSafety));
        }

        /**
         * Video callbacks are forwarded only when a media video listener is present in the
         * configuration; play, pause and cached events are not forwarded.
         */
        @Override
        public void onVideoStart() {
            //播放视频回调
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl-> adImpl.mObvavoLoadAdConf.getMediaVideoListenerSafety().ifPresent(listener-> listener.onPlayStart(adImpl.mObvavoAd)));
        }

        @Override
        public void onVideoPlay() {
            //视频播放
        }

        @Override
        public void onVideoPause() {
            //视频暂停
        }

        /**
         * The error is converted with VivoAdLoader.buildVivoAdError, and unlike start and
         * completion, the host ad object is not passed to onPlayError.
         */
        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            //播放视屏错误回调
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl-> adImpl.mObvavoLoadAdConf.getMediaVideoListenerSafety()
                            .ifPresent(listener-> listener.onPlayError(VivoAdLoader.buildVivoAdError(vivoAdError.getCode(), vivoAdError.getMsg()))));
        }

        @Override
        public void onVideoCompletion() {
            //播放完成回调
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl-> adImpl.mObvavoLoadAdConf.getMediaVideoListenerSafety().ifPresent(listener-> listener.onPlayCompletion(adImpl.mObvavoAd)));
        }

        @Override
        public void onVideoCached() {
            //视频缓冲回调
        }
    }
}
