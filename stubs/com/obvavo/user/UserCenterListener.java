/*
 * Stand-in for the sign-in and platform service's login callback (an outside service, not rebuilt).
 */
package com.obvavo.user;

import com.obvavo.user.result.Result;

public interface UserCenterListener {
    void onSuccess(int action, Result result);

    void onFailed(int action, Result result);
}
