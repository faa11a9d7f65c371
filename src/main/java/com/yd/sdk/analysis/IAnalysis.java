/*
 * Analytics adapter contract: keyed setup, then events carrying one key-value pair.
 */
package com.yd.sdk.analysis;

public  interface  IAnalysis
{
    public void Initialize(String key);

    public void LogEvent(String eventName, String key, String value);
}
