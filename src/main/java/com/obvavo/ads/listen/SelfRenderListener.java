/*
 * Self-render callbacks: the shared load and click events, plus close.
 */
package com.obvavo.ads.listen;

import com.obvavo.ads.Ad;

public interface SelfRenderListener extends AdListener {

    void onAdClose(Ad ad);
}
