package com.obvavo.ads;

import android.app.Activity;

import com.obvavo.ads.api.SelfRenderAdApi;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;

/**
 * An ad the caller renders itself: after loading, getSelfRenderData() holds the ad's data, which is
 * registered on a {@link SelfRenderAdContainer} the caller lays out.
 */
public class SelfRenderAd extends BaseAd<SelfRenderBase.SelfRenderAdConfBuilder> {

    public SelfRenderAd(Activity activity, MapWrapper initParams) {
        super(activity, initParams);
    }

    /** The loaded ad's data; empty before a load succeeds, after a failed load and after a click. */
    public ObjEmptySafety<SelfRenderBase.SelfRenderData> getSelfRenderData() {
        return ((SelfRenderAdApi) mAdApi).getSelfRenderData();
    }
}
