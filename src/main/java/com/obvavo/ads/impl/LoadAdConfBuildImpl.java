package com.obvavo.ads.impl;

import com.obvavo.ads.Ad;
import com.obvavo.ads.listen.AdListener;
import com.obvavo.core.tool.ObjEmptySafety;

/**
 * An ad's load configuration: build() returns this same object, and the listener holder stays the
 * same, so a platform listener made earlier sees a listener set later.
 */
public class LoadAdConfBuildImpl<L extends AdListener> implements Ad.LoadAdConfBuilder<L> {

    private final ObjEmptySafety<L> mListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public Ad.LoadAdConfBuilder<L> setAdListener(L listener) {
        mListenerSafety.set(listener);
        return this;
    }

    @Override
    public Ad.LoadAdConf build() {
        return this;
    }

    public ObjEmptySafety<L> getListenerSafety() {
        return mListenerSafety;
    }
}
