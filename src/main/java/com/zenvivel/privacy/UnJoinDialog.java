/*
 * Builds, shows and handles a two-button privacy prompt. The constructor inflates the layout,
 * wires both buttons and displays the dialog at once, so the caller registers its UnJoin callback
 * with setOkClick afterwards. Either button first dismisses through dialogDismiss, then calls the
 * callback if one is set. The decline button then logs an event, hands process shutdown to
 * UMPostUtils and ends the JVM.
 */
package com.zenvivel.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivel.procommon.R;
import com.zenvivel.umlibrary.UMPostUtils;

public class UnJoinDialog {

    private AlertDialog mDialog = null;
    /**
     * Null until setOkClick is called; a tap before then only dismisses the dialog, and the
     * decline button still exits the process.
     */
    private UnJoin mClickListener = null;

    public UnJoinDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Privacy_Dialog_Style);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.no_join_dialog,null,false);
        TextView join = view.findViewById(R.id.user_privacy_ok);
        TextView unJoin = view.findViewById(R.id.user_privacy_none);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                if (mClickListener != null) {
                    mClickListener.onOkClick();
                }
            }
        });
        unJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                if (mClickListener != null) {
                    mClickListener.onUnOKClick();
                }
                UMPostUtils.INSTANCE.onEvent(context, "disagree_again_click");
                UMPostUtils.INSTANCE.onKillProcess(context.getApplicationContext());
                // Runs after onUnOKClick returns, so that callback must finish its work
                // synchronously; nothing queued for later in this process will run.
                System.exit(0);
            }
        });
        mDialog = builder.setView(view).create();
        // Only outside touches are blocked; the back key can still cancel the dialog, and that
        // path calls neither callback.
        mDialog.setCanceledOnTouchOutside(false);//点击空白处不关闭弹窗
        // getWindow is non-null once create has run; the attributes are applied before show, so
        // the dialog opens centred at its content size.
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width =  WindowManager.LayoutParams.WRAP_CONTENT;    //宽度
        p.height =  WindowManager.LayoutParams.WRAP_CONTENT;  //高度
        p.gravity = Gravity.CENTER; //设置位置（居中）
        mDialog.getWindow().setAttributes(p);
        mDialog.show();
    }

    public void setOkClick(UnJoin listener) {
        mClickListener = listener;
    }

    /**
     * Returns without effect when the dialog is already dismissed, so both button handlers and
     * outside callers can call it.
     */
    public void dialogDismiss() {
        if (mDialog == null || !mDialog.isShowing()) {
            return;
        }
        mDialog.dismiss();
        // Clearing the reference makes later calls return early, and nothing here shows the dialog
        // again; a new instance is needed.
        mDialog = null;
    }

    public interface UnJoin {

        public void onOkClick();

        public void onUnOKClick();
    }
}
