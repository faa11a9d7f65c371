package com.obvavo.ads.core;

/**
 * A one-shot block of the next hot-start splash ad: armed with setStatus(true) before the app leaves
 * for a page of its own (a full-screen ad, a system page), used up by the next hot start.
 */
public class ShowSplashFilter {

    private volatile boolean mStatus;

    public boolean getStatus() {
        return mStatus;
    }

    public void setStatus(boolean status) {
        mStatus = status;
    }

    /** Uses the block up: the hot start after this one shows again. */
    public void consumption() {
        mStatus = false;
    }
}
