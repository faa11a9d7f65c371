/*
 * Empty marker type for login adapters; it declares no methods.
 */
package com.yd.sdk.login;

public interface ILogin
{
}
