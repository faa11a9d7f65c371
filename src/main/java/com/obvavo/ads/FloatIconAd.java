/*
 * A float icon ad: every call goes to the adapter that its platform's loader builds in the
 * constructor.
 */
package com.obvavo.ads;

import android.app.Activity;

import com.obvavo.ads.listen.FloatIconAdListener;
import com.obvavo.core.tool.MapWrapper;

public class FloatIconAd extends BaseAd<Ad.LoadAdConfBuilder<FloatIconAdListener>> {

    public FloatIconAd(Activity activity, MapWrapper initParams) {
        super(activity, initParams);
    }
}
