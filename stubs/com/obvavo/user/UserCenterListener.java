/*
 * Stand-in for the sign-in/platform service (an outside service, not rebuilt here): the answer to
 * a sign-in.
 */
package com.obvavo.user;

import com.obvavo.user.result.Result;

public interface UserCenterListener {
    void onSuccess(int action, Result result);

    void onFailed(int action, Result result);
}
