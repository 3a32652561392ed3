/*
 * WebAppInterface calls these after a web login succeeds or is cancelled.
 */
package com.cyvavo.hcm.Main.LoginHelper;

public interface UserThirdLoginProcessListener {
	   void onThirdProcessFinish();
	   void onThirdProcessCancel();
}
