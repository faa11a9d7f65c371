/*
 * Native ad callbacks: the shared load and click events, plus close.
 */
package com.obvavo.ads.listen;

import com.obvavo.ads.Ad;

public interface NativeAdListener extends AdListener {

    void onAdClose(Ad ad);
}
