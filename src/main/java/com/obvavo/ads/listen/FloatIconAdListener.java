/*
 * Float icon callbacks: the shared load and click events, plus show and close.
 */
package com.obvavo.ads.listen;

import com.obvavo.ads.Ad;

public interface FloatIconAdListener extends AdListener {

    void onAdShow(Ad ad);

    void onAdClose(Ad ad);
}
