package com.obvavo.ads.factory2.nativead;

import com.obvavo.ads.factory2.BaseAdFactory;
import com.obvavo.ads.listen.NativeAdListener;

/**
 * Per-Activity native state: the load listener all of this page's native ads share.
 */
public class NativeAdFactoryParam implements BaseAdFactory.AttachParam {

    /** 当前页面所有原生广告共同携带的 广告监听器 */
    protected final NativeAdListener mNativeAdFactoryListener;

    public NativeAdFactoryParam(NativeAdListener mNativeAdFactoryListener) {
        this.mNativeAdFactoryListener = mNativeAdFactoryListener;
    }
}
