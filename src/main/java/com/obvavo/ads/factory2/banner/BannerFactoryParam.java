/*
 * Per-Activity banner state kept in the factory's wrapper: a container slot that stays empty until
 * BannerAdFactory.attach fills it, and the Activity-bound listener that loadAndShowBannerAd sets
 * on each ad it loads.
 */
package com.obvavo.ads.factory2.banner;

import android.widget.FrameLayout;

import com.obvavo.ads.factory2.BaseAdFactory;
import com.obvavo.core.tool.ObjEmptySafety;

public class BannerFactoryParam implements BaseAdFactory.AttachParam{

    /** 当前展示 banner 广告的容器 */
    protected final ObjEmptySafety<FrameLayout> mRevealBannerContainerSafety = ObjEmptySafety.createEmpty();
    /** 所有被选中的banner 共同携带的 广告监听器，在具体的执行banner广告加载的时候使用 */
    protected final BannerAdFactory.BannerAdListenerImpl mAdListener;

    public BannerFactoryParam(BannerAdFactory.BannerAdListenerImpl mAdListener) {
        this.mAdListener = mAdListener;
    }
}
