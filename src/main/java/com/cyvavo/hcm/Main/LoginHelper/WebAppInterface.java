/*
 * JavaScript bridge for a web login page. OKCallBack checks the login fields and writes them into
 * the HCMGlobalDataManager singleton. It then marks the user as logged in and notifies the
 * UserThirdLoginProcessListener. Bad data instead shows a failure dialog and closes the activity.
 * CancelCallBack just forwards the cancel to the listener.
 */
package com.cyvavo.hcm.Main.LoginHelper;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.util.Ln;

public class WebAppInterface
{
    private Activity _mActivity;
    /**
     * Must be set through setOnThirdFinishListerner before the page calls either callback.
     */
    private UserThirdLoginProcessListener _mProcessListener;

    WebAppInterface(Activity act) {
        _mActivity = act;
    }
    
    @JavascriptInterface   
    public void CancelCallBack(String msg, boolean hadError) {
    	_mProcessListener.onThirdProcessCancel();
    }
      
    @JavascriptInterface   
    public void OKCallBack(String sessionkey, String userid, String username, String token) {
    	// An empty session key, user id or user name aborts the login before anything is stored.
    	if(sessionkey.length()<1||userid.length()<1||username.length()<1)
    	{
    		ErrorProcess();
    		return;
    	}
    	
    	try
    	{
    		Ln.e(" OKCallBack(String sessionkey, String userid, String username, String token):::userid "+
    				userid+"::::username "+username);
    		// The session key is stored before the user id is parsed. A non-numeric id such as
    		// "abc" throws, which leads to ErrorProcess, but the session key has already been
    		// written by then.
    		HCMGlobalDataManager.getInstance().setSessionKey(sessionkey);
    		HCMGlobalDataManager.getInstance().setUserId(Integer.parseInt(userid));
    		HCMGlobalDataManager.getInstance().setUserName(username);
    		// An empty token leaves whatever token was stored before.
    		if( token.length()>0 )
    		{
    			HCMGlobalDataManager.getInstance().setToken(token);
    		}
    	}
    	catch(Exception ex)
    	{
    		ErrorProcess();
    		return;
    	}
    	// Only reached when every store above succeeded.
    	HCMGlobalDataManager.getInstance().setIsLogin(true);
    	try
    	{
    		// An exception thrown by the listener is logged and not passed back to the page.
    		_mProcessListener.onThirdProcessFinish();
    	}
    	catch(Exception ex)
    	{
    		Log.d("EX", ex.getMessage());
    	}
    }
    
    private void ErrorProcess()
    {
        UnitHelper.SimpleOKDialog(_mActivity,"通知","登录失败,请稍后重试!");
        _mActivity.finish();
    }

    public void setOnThirdFinishListerner(
    		UserThirdLoginProcessListener onThirdFinishListener) {
    	_mProcessListener = onThirdFinishListener;
	}
   
	}
