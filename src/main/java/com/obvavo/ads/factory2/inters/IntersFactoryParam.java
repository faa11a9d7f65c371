package com.obvavo.ads.factory2.inters;

import com.obvavo.ads.factory2.BaseAdFactory;
import com.obvavo.ads.listen.InterstitialAdListener;

/**
 * Per-Activity interstitial state: the load listener all of this page's interstitials share.
 */
public class IntersFactoryParam implements BaseAdFactory.AttachParam {

    /** 当前页面所有插屏广告共同携带的 广告监听器 */
    protected final InterstitialAdListener mAdListener;

    public IntersFactoryParam(InterstitialAdListener mAdListener) {
        this.mAdListener = mAdListener;
    }
}
