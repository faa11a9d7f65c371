package com.obvavo.ads.listen;

import com.obvavo.ads.Ad;
import com.obvavo.ads.core.AdError;

/**
 * Play start, then the reward when played to the end, then close; the reward always comes before
 * the close.
 */
public interface RewardVideoAdListener extends AdListener {

    void onRewardVideoPlayStart(Ad ad);

    void onRewardVideoPlayEnd(Ad ad);

    void onRewardVideoPlayFailed(Ad ad, AdError error);

    void onRewardVideoClose(Ad ad);

    void onReward(Ad ad);
}
