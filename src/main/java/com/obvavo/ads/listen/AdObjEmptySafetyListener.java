package com.obvavo.ads.listen;

import com.obvavo.core.tool.ObjEmptySafety;

import java.lang.ref.WeakReference;

/**
 * Base of the platform listeners: holds the adapter weakly, so a pending platform callback does not
 * keep it alive, and the ad listener of its load configuration.
 */
public abstract class AdObjEmptySafetyListener<AdImpl, L> {

    protected final WeakReference<AdImpl> adImplReference;
    protected final ObjEmptySafety<L> adListenerObjEmptySafety;

    public AdObjEmptySafetyListener(AdImpl adImpl, ObjEmptySafety<L> adListenerObjEmptySafety) {
        this.adImplReference = new WeakReference<>(adImpl);
        this.adListenerObjEmptySafety = adListenerObjEmptySafety;
    }
}
