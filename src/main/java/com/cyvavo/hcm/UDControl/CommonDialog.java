/*
 * Full-screen popup that shows itself centered as soon as it is constructed, filling a title, a
 * message and two buttons from one layout. The confirm button calls the callback's onOK and then
 * dismisses; the cancel button dismisses first, then calls onCancel; a tap on the root view only
 * dismisses. The button fields are looked up in the constructor, so the setters below change text
 * on a window that is already showing.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvavo.hcm.R;

/**
 * 通用对话框
 */
public class CommonDialog extends PopupWindow {

    TextView txtCancelTextView;

    TextView txtOKTextView;

    public void SetOKTxtContent(String oK){
        if(txtOKTextView!=null){
            txtOKTextView.setText(oK);
        }
    }

    public void SetCancelText(String cancel){
        if(txtCancelTextView!=null){
            txtCancelTextView.setText(cancel);
        }
    }

    /**
     * The field is assigned in the constructor, so this works on any constructed dialog; GONE also
     * frees the button's layout space.
     */
    public void ShowCancenBtn(boolean isShow){
        if(isShow){
            txtCancelTextView.setVisibility(View.VISIBLE);
        }else {
            txtCancelTextView.setVisibility(View.GONE);
        }
    }

    public interface  OnClickCallback{

        void onOK(Object instance);

        void onCancel();
    }

    /**
     * Lets callers implement only onOK, since onCancel does nothing here; as a non-static inner
     * class it needs an enclosing CommonDialog instance to be created.
     */
    public abstract class OnClickCallbackIm implements OnClickCallback{
        public void onCancel(){
         }

        @Override
        public abstract void onOK(Object instance);
    }

    OnClickCallback _clickCallback;

    public CommonDialog(Context mContext, String title,String content,OnClickCallback clickCallback) {

        _clickCallback = clickCallback;

        View view = View.inflate(mContext, R.layout.pop_loc_current, null);
        // 加载动画
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

        // 窗口的宽度
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);

        // 设置窗口背景颜色，不设置的话pop窗口的边沿点击不消失
        this.setBackgroundDrawable(new BitmapDrawable());

        // 设置窗口可以获得焦点
        this.setFocusable(true);
        // 设置窗口可以点击外部取消消失
        this.setOutsideTouchable(true);

        // 设置窗口内容的布局文件
        this.setContentView(view);
        // 设置窗口在父窗口中的显示位置，此处让没有偏差
        this.showAtLocation(this.getContentView(), Gravity.CENTER, 0, 0);
        // 刷新状态
        this.update();

        txtCancelTextView = (TextView) view.findViewById(R.id.btn_cancel);
        txtOKTextView = (TextView) view.findViewById(R.id.btn_confirm);
        TextView txtHint = (TextView) view.findViewById(R.id.txt_loc_hint);
        TextView  txtTitle = (TextView)view.findViewById(R.id.txt_title);
        txtTitle.setText(title);
        txtHint.setText(content);
        // TextUtils.isEmpty also covers null, so a dialog with no title shows only the message.
        if(TextUtils.isEmpty(title)){
            txtTitle.setVisibility(View.GONE);
        }
        // 设置监听
        txtCancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if(_clickCallback!=null)
                    _clickCallback.onCancel();
            }
        });

        txtOKTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onOK receives the clicked confirm button view, not the dialog.
                if(_clickCallback!=null)
                    _clickCallback.onOK(v);

                dismiss();
            }
        });

        // Taps here dismiss without any callback, so onCancel runs only from the cancel button.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
