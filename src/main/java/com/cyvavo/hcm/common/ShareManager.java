/*
 * Shares a title, text, link and image URL to WeChat friends, WeChat Moments, QQ and QZone through
 * ShareSDK. Each call builds that platform's ShareParams and attaches one shared result listener.
 * The overloads that take a ShareModule unpack its fields and delegate to the four-string
 * versions. The listener turns results into Handler messages that show toasts, but it forwards
 * only Twitter and Facebook results, so shares sent by these methods produce no toast. A
 * ShareManager must be constructed on a thread that has a Looper, since its Handler binds to that
 * thread.
 */
package com.cyvavo.hcm.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cyvavo.hcm.common.Model.ShareModule;
import com.cyvavo.hcm.util.UToast;

import java.util.HashMap;

public class ShareManager {

    /**
     * Used both to look up ShareSDK platforms and to show the toasts.
     */
    private Context context;
    /**
     * Result codes carried in Message.arg1 when what is 1.
     */
    private static final int ONCOMPLETE = 1;
    private static final int ONERROR = -1;
    private static final int ONCANCEL = 2;

    public ShareManager(Context context) {
        this.context = context;
    }

    public void shareToSMS() {

    }

    public void shareToQR() {

    }

    public void shareToWeChat(ShareModule shareModule) {
        shareToWeChat(shareModule.getTitle(), shareModule.getText(),
                shareModule.getShareUrl(), shareModule.getImageUrl());
    }

    public void shareToWeChat(String title, String contents, String shareUrl,
                              String imageUrl) {
        System.out.println("laozi---wechat-->" + title + "--" + contents + "--"
                + shareUrl + "--" + imageUrl);
        // The platform is looked up by its NAME constant; the same listener instance is reused for
        // every platform and every call.
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);

        wechat.setPlatformActionListener(actionListener);
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // 分享类型：网页
        sp.shareType = Platform.SHARE_WEBPAGE;
        sp.text = contents;
        sp.title = title;
        sp.url = shareUrl;
        sp.imageUrl = imageUrl;

        wechat.share(sp);
    }

    public void shareToWeChatMoments(ShareModule shareModule) {
        shareToWeChatMoments(shareModule.getTitle(), shareModule.getText(),
                shareModule.getShareUrl(), shareModule.getImageUrl());
    }

    // 微信朋友圈
    public void shareToWeChatMoments(String title, String contents,
                                     String shareUrl, String imageUrl) {
        System.out.println("laozi---wechatmoments-->" + title + "--"
                + contents + "--" + shareUrl + "--" + imageUrl);
        Platform wechatMoments = ShareSDK.getPlatform(context,
                WechatMoments.NAME);

        wechatMoments.setPlatformActionListener(actionListener);
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.shareType = Platform.SHARE_WEBPAGE;
        sp.title = title;
        sp.text = contents;
        sp.url = shareUrl;
        sp.imageUrl = imageUrl;
        wechatMoments.share(sp);
    }

    public void shareToQQ(ShareModule shareModule) {
        shareToQQ(shareModule.getTitle(), shareModule.getText(),
                shareModule.getShareUrl(), shareModule.getImageUrl());
    }

    public void shareToQQ(String title, String contents, String shareUrl,
                          String imageUrl) {
        System.out.println("laozi---QQ-->" + title + "--" + contents + "--"
                + shareUrl + "--" + imageUrl);
        Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
        // Unlike the WeChat methods, no shareType is set here and the link goes into titleUrl
        // instead of url.
        QQ.ShareParams sp = new QQ.ShareParams();

        sp.title = title;
        sp.titleUrl = shareUrl; // 标题的超链接
        sp.imageUrl = imageUrl;
        sp.text = contents;

        qq.setPlatformActionListener(actionListener);
        qq.share(sp);
    }

    public void shareToQzone(String title, String contents, String shareUrl,
                             String imageUrl) {
        System.out.println("laozi---Qzone-->" + title + "--" + contents + "--"
                + shareUrl + "--" + imageUrl);
        // Fills the same fields as the QQ method; there is no ShareModule overload for QZone, so
        // callers pass the four strings.
        Platform Qzone = ShareSDK.getPlatform(context, QZone.NAME);

        QZone.ShareParams sp = new QZone.ShareParams();

        Qzone.setPlatformActionListener(actionListener);
        sp.title = title;
        sp.text = contents;
        sp.titleUrl = shareUrl;
        sp.imageUrl = imageUrl;

        Qzone.share(sp);
    }

    /**
     * Callbacks are filtered by platform name: only Twitter and Facebook results are posted to
     * mHandler, and the others are dropped apart from the error printout.
     */
    private PlatformActionListener actionListener = new PlatformActionListener() {

        @Override
        public void onError(Platform plat, int action, Throwable t) {
            System.out.println("分享错误-->" + t.toString());
            if ((plat.getName().equals(Twitter.NAME)
                    || plat.getName().equals(Facebook.NAME))) {
                // what = 1 selects the result branch of handleMessage and arg1 carries the
                // outcome; posting through the Handler shows the toast on the Handler's thread
                // rather than on the callback's thread.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = ONERROR;
                mHandler.sendMessage(msg);
            }

        }

        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> arg2) {
            if ((plat.getName().equals(Twitter.NAME)
                    || plat.getName().equals(Facebook.NAME))) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = ONCOMPLETE;
                mHandler.sendMessage(msg);
            }

        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            if ((arg0.getName().equals(Twitter.NAME)
                    || arg0.getName().equals(Facebook.NAME))) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = ONCANCEL;
                mHandler.sendMessage(msg);
            }

        }
    };

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs ShareManager, and construction on a thread without one throws. actionListener is
     * initialized first but reads mHandler only when a callback fires, and by then both fields are
     * set.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what = 0 expects an Exception in obj and only prints its stack trace; a null obj
                // is skipped.
                case 0: {
                    Exception e = (Exception) msg.obj;
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
                break;
                case 1: {
                    // An arg1 other than the three result codes shows nothing.
                    switch (msg.arg1) {
                        case ONCOMPLETE: {
                            UToast.makeText(context, "分享成功", Toast.LENGTH_LONG);

                        }
                        break;
                        case ONERROR: {
                            UToast.makeText(context, "分享失败", Toast.LENGTH_LONG);

                        }
                        break;
                        case ONCANCEL: {
                            UToast.makeText(context, "取消分享", Toast.LENGTH_LONG);

                        }
                        break;
                    }
                }
                break;
            }
        }
    };

}
