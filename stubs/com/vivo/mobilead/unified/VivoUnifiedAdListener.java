/* Stand-in for the vivo ad SDK (an outside ad service, not rebuilt here): what an ad reports back. */
package com.vivo.mobilead.unified;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VivoUnifiedAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoStart();

    void onVideoCompletion();

    void onRewardVerify();
}
