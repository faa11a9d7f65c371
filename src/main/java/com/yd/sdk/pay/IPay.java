/*
 * Payment adapter contract: connection state, setup with three SKU strings, purchase and history
 * query.
 */
package com.yd.sdk.pay;

public interface IPay
{

    int GetConnectionState();

    void Initialized(String ConsumeSku, String NonConsumeSku, String SubsSku);

    void PurchaseProduct(String productInfo);

    // 查询
    void QueryPurchaseHistory();


}
