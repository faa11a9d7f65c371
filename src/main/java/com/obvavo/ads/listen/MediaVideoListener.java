package com.obvavo.ads.listen;

import com.obvavo.ads.Ad;
import com.obvavo.ads.core.AdError;

/**
 * The video of a self-render ad: started, failed, played through.
 */
public interface MediaVideoListener {

    void onPlayStart(Ad ad);

    void onPlayError(AdError error);

    void onPlayCompletion(Ad ad);
}
