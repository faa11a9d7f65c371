/*
 * Holds the login adapter it is given and exposes no operations on it.
 */
package com.yd.sdk.login;

public class LoginManager{


    private ILogin _login;

    public LoginManager(ILogin login){
        _login = login;
    }
}
