/*
 * Callbacks a payment adapter fires for setup, server disconnection, purchase results and purchase
 * history queries; failures carry a message, and purchase failures also carry a code.
 */
package com.yd.sdk.pay;

public interface IPayListener
{

    // 查询。

    // 查询失败
    public void OnQueryPurchaseHistoryFailed(String msg);

    // 查询成功
    public void OnQueryPurchaseHistorySucess(String msg);


    // IAP初始化成功
    public void OnIAPSetUpSuccess();

    // IAP初始化失败
    public void OnIAPSetUpFailed(String msg);

    // IAP服务器中断
    public void OnIAPServerDisconnected();

    // IAP购买成功
    public void OnIAPPurchaseSuccess(String msg);

    // IAP购买失败
    public void OnIAPPurchaseFailed(String code, String msg);
}
