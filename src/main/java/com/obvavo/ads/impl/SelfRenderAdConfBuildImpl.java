/*
 * Adds a video listener holder to the self-render load configuration, kept beside the inherited ad
 * listener holder.
 */
package com.obvavo.ads.impl;

import com.obvavo.ads.SelfRenderBase;
import com.obvavo.ads.listen.MediaVideoListener;
import com.obvavo.ads.listen.SelfRenderListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class SelfRenderAdConfBuildImpl extends LoadAdConfBuildImpl<SelfRenderListener> implements SelfRenderBase.SelfRenderAdConfBuilder {

    /**
     * The holder is final and starts empty, so a reader that took it earlier still sees a listener
     * set afterwards.
     */
    private final ObjEmptySafety<MediaVideoListener> mMediaVideoListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public SelfRenderBase.SelfRenderAdConfBuilder setMediaVideoListener(MediaVideoListener mediaVideoListener) {
        mMediaVideoListenerSafety.set(mediaVideoListener);
        return this;
    }

    public ObjEmptySafety<MediaVideoListener> getMediaVideoListenerSafety() {
        return mMediaVideoListenerSafety;
    }
}
