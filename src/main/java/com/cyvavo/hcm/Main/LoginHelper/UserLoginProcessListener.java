/*
 * Single-method callback that signals a login process has finished.
 */
package com.cyvavo.hcm.Main.LoginHelper;

public interface UserLoginProcessListener {
    void onProcessFinish();
}
