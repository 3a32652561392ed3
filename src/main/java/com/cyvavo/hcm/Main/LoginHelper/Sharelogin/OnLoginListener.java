/*
 * Callback that receives the openid and nickname obtained by ThirdPartyLogin.
 */
package com.cyvavo.hcm.Main.LoginHelper.Sharelogin;

public interface OnLoginListener {

	boolean onSignCallback(String openid,String nickName);
}
