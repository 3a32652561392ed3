/*
 * Shows a full-screen popup with a text message in the centre of the window and closes it after a
 * delay. The constructor inflates and shows the popup, then starts a worker thread. Each loop of
 * that thread sleeps for sec milliseconds and posts FLAG_DISMISS to mHandler, which calls dismiss
 * on the thread that built the dialog. dismiss clears flag so the loop ends. When isModel is
 * false, a touch on the root view or outside the popup closes it early.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.SoftKeyboardUtil;

public class ToastDialog extends PopupWindow {
    private int FLAG_DISMISS = 1;
    private boolean flag = true;

    /**
     * Delay in milliseconds between dismiss requests. The constructor replaces this 2000 default
     * with toastduraton before the thread starts.
     */
    int sec = 2 * 1000;
    private Thread mThread = new Thread() {
        public void run() {
            super.run();
            while (flag) {
                try {
                    Thread.sleep(sec);
                    // While manual dismiss is set, the loop keeps sleeping but sends nothing, so
                    // the popup stays until a touch or a direct dismiss call closes it.
                    if (!isManualDismmis) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = FLAG_DISMISS;
                        mHandler.sendMessage(msg);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    boolean isManualDismmis;
    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that created the dialog, not on the worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == FLAG_DISMISS) {
                dismiss();
            }
        }
    };

    public ToastDialog(Context mContext, CharSequence content,
                       int toastduraton, boolean isModel) {
        try {


            View view = View.inflate(mContext, R.layout.toast_layout, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            if (!isModel) {
                setOutsideTouchable(true);
            }
            setContentView(view);
            showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
            update();
            TextView tv_toast_tip = (TextView) view
                    .findViewById(R.id.tv_toast_tip);
            tv_toast_tip.setText(content);

            if (!isModel) {
                view.findViewById(R.id.root).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
            }
            // Set before start so the first sleep already uses the caller's value; for example,
            // 3000 waits three seconds.
            sec = toastduraton;
            mThread.start();

            new SoftKeyboardUtil(mContext).HideSoftKeyboard();
        } catch (Exception e) {
            Ln.e("弹出Toast 对话框失败了 是不是没有界面活动没有运行:" + e.getMessage());
        }

    }


    /**
     * Takes milliseconds. A sleep already under way keeps its old length, and the new value
     * applies from the next loop.
     */
    public void SetSecondDismiss(int secs) {
        sec = secs;

    }

    public void SetManuelDismiss(boolean value) {

        isManualDismmis = value;
    }


    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Stops the worker loop. A sleep already under way still finishes and may post one
            // more dismiss request before the thread exits.
            flag = false;
        } catch (Exception e) {
            Ln.e("我的通用对话框弹出错误:" + e.getMessage());
        }

    }
}
