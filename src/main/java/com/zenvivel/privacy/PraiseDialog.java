/*
 * Shows a rating prompt dialog that reports each user choice to a required PraiseBtnClickListener
 * and logs analytics events. The thumbs-up button dismisses, logs, notifies the listener and then
 * tries to open the app-market page for the app's own package. The complain and close buttons
 * dismiss and notify. Toggling the checkbox logs an event and passes the new state. show() logs a
 * display event each time it is called.
 */
package com.zenvivel.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.procommon.R;
import com.zenvivel.umlibrary.UMPostUtils;

public class PraiseDialog {
    private AlertDialog.Builder builder;
    private AlertDialog mDialog = null;
    private View view;

    /**
     * The listener must not be null; every handler calls it without a check, so null would throw
     * on the first interaction.
     */
    public PraiseDialog(final Context context, final PraiseBtnClickListener listener) {
        builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);
        view = LayoutInflater.from(context).inflate(R.layout.praise_dialog, null, false);
        TextView okView = view.findViewById(R.id.praise_ok);
        TextView noView = view.findViewById(R.id.praise_no);
        ImageView closeView = view.findViewById(R.id.praise_close);
        CheckBox checkBox = view.findViewById(R.id.understand_cb);
        // Fires on every toggle in both directions, logging the same event each time and passing
        // the new checked state.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UMPostUtils.INSTANCE.onEvent(context, "thumbup_no_again_click");
                listener.onCheckedClick(isChecked);
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes and the listener is notified before the market launch, so a
                // failed launch does not reopen the dialog.
                dialogDismiss();
                UMPostUtils.INSTANCE.onEvent(context, "thumbup_5stars_click");
                listener.onThumbUpClick();
                // 跳转到应用市场
                try {
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    // With no activity able to handle the URI, startActivity throws; the catch
                    // turns that into a toast.
                    context.startActivity(intent1);
                } catch (Exception e) {
                    // 打不开应用市场的处理
                    Toast.makeText(context, "未找到应用商店", Toast.LENGTH_SHORT).show();
                }
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
                UMPostUtils.INSTANCE.onEvent(context, "thumbup_complain_click");
                listener.onComplainClick();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
                // Close logs no event, unlike the other buttons.
                listener.onCloseClick();
            }
        });
    }

    public void show() {
        mDialog = builder.setView(view).create();
        // Outside touches are ignored, but the back key can still close this dialog, and that path
        // calls no listener method.
        mDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        // Logs after the dialog is shown, using the inflated view's context.
        UMPostUtils.INSTANCE.onEvent(view.getContext(), "thumbup_pop_show");
    }

    /**
     * No-op unless a dialog is showing; clears the reference after dismissing.
     */
    public void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Callbacks for each exit path; onCheckedClick may fire several times while the dialog is
     * open.
     */
    public interface PraiseBtnClickListener {
        /**
         * 方式1 赞扬
         */
        void onThumbUpClick();

        /**
         * 方式2 抱怨
         */
        void onComplainClick();

        /**
         * 方式3 下次不提醒
         *
         * @param checked
         */
        void onCheckedClick(boolean checked);

        /**
         * 关闭按钮
         */
        void onCloseClick();
    }
}
