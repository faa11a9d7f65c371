/*
 * Callbacks an ad adapter fires when an ad of a given type loads, fails, opens or closes.
 */
package com.yd.sdk.ad;

public interface IAdListener
{
    public void OnAdFailedToLoad(IAd.AdType type,String msg);

    public void OnAdOpened(IAd.AdType type);

    public void OnAdClosed(IAd.AdType type, String msg);

    public void OnAdSucessToLoad(IAd.AdType type);
}
