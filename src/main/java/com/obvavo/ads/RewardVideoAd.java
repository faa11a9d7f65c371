/*
 * A reward video ad taking RewardVideoAdListener: every call goes to the adapter its platform's
 * loader builds.
 */
package com.obvavo.ads;

import android.app.Activity;

import com.obvavo.ads.listen.RewardVideoAdListener;
import com.obvavo.core.tool.MapWrapper;

public class RewardVideoAd extends BaseAd<Ad.LoadAdConfBuilder<RewardVideoAdListener>> {

    public RewardVideoAd(Activity activity, MapWrapper initParams) {
        super(activity, initParams);
    }
}
