/*
 * Shows a privacy-agreement dialog that the user can accept only after ticking a checkbox, and
 * whose "user agreement" and "privacy policy" links open their pages through ClickText.
 * Construction inflates and wires the view. setOkClick stores the listener. show() then creates
 * and displays the AlertDialog, and dialogDismiss() closes it. The accept button notifies the
 * listener directly. The decline button dismisses the dialog, logs a "disagree_click" event and
 * hands this object to a new UnJoinDialog as its UnJoin callback. That callback's
 * onOkClick/onUnOKClick are forwarded to the same listener, so the listener is read at click time
 * and may be set any time before a click.
 */
package com.zenvivel.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.procommon.R;
import com.zenvivel.umlibrary.UMPostUtils;
import com.zenvivel.utils.UiUtils;

public class AgreementCheckDialog implements UnJoinDialog.UnJoin {
    private AlertDialog.Builder builder;
    /**
     * Null until show() creates the dialog, and reset to null by dialogDismiss().
     */
    private AlertDialog mDialog = null;
    private View view;
    /**
     * Optional; every forward checks it for null, so clicks with no listener only close dialogs.
     */
    private OnBtnClickListener mClickListener = null;

    public interface OnBtnClickListener {
        public void onOkClick();

        public void onUnOKClick();
    }

    //附加权限说明文字
    public AgreementCheckDialog(final Context context, String descriptionText) {
        // A non-null descriptionText switches init to the taller permission layout and shows the
        // text in the content view.
        init(context, descriptionText);
    }

    //默认说明文字
    public AgreementCheckDialog(final Context context) {
        init(context, null);
    }

    //实现UnJoin接口，重写这两个供自己使用
    @Override
    public void onOkClick() {
        // Reached from UnJoinDialog after the user declined here, passing the follow-up choice to
        // the listener.
        if (mClickListener != null) {
            mClickListener.onOkClick();
        }
    }

    @Override
    public void onUnOKClick() {
        if (mClickListener != null) {
            mClickListener.onUnOKClick();
        }
    }

    /**
     * Builds the view once per instance. The view field is later attached by show(), so init must
     * run first, and both constructors ensure it does.
     */
    private void init(final Context context, String content) {
        builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);
        view = LayoutInflater.from(context).inflate(R.layout.privacy_check_dialog, null, false);
        LinearLayout bodyLayout = view.findViewById(R.id.privacy_body);
        TextView okView = view.findViewById(R.id.user_privacy_ok);
        TextView noneView = view.findViewById(R.id.user_privacy_none);
        TextView msgView = view.findViewById(R.id.msg);
        TextView gotTextView = view.findViewById(R.id.privacy_got_text);
        final TextView contentView = view.findViewById(R.id.content);
        final CheckBox checkBox = view.findViewById(R.id.privacy_check);

        SpannableString ss = new SpannableString("我已阅读");
        SpannableString cs1 = new SpannableString("《用户协议》");
        SpannableString sChang = new SpannableString("及");
        SpannableString cs2 = new SpannableString("《隐私政策》");
        //设置spanableString的单击btn
        cs1.setSpan(new ClickText(context, true), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Span range 1 to 5 (end exclusive) covers only the four characters between the 《 and 》
        // marks of the six-character string, so the brackets stay unclickable.
        cs2.setSpan(new ClickText(context, false), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Concatenates to 我已阅读《用户协议》及《隐私政策》, keeping both spans at their shifted offsets.
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        style.append(cs1);
        style.append(sChang);
        style.append(cs2);
        String hintMsg;
        // With extra text the body gets a fixed height of 450dp, 20dp margins and a message that
        // announces a permission list. Without it the content view is removed from the layout.
        if (null != content) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, UiUtils.dip2px(context, 450)
                    );
            int margin = UiUtils.dip2px(context, 20);
            layoutParams.setMargins(margin, margin, margin, margin);
            bodyLayout.setLayoutParams(layoutParams);
            contentView.setText(content);
            hintMsg = "欢迎使用本产品，本产品非常重视您的隐私和个人信息。在您使用本产品前，请认真阅读《用户协议》及《隐私政策》，" +
                    "另外为了更好地使用产品功能，需征求您的允许，获得以下权限:";
        } else {
            contentView.setVisibility(View.GONE);
            hintMsg = "欢迎使用本产品，本产品非常重视您的隐私和个人信息。在您使用本产品前，请认真阅读《用户协议》及《隐私政策》，" +
                    "您接受并同意条款后即可开始使用本产品。";
        }
        msgView.setText(hintMsg);
        gotTextView.setText(style);
        // LinkMovementMethod makes the ClickText spans receive taps; without it the links would
        // draw but do nothing.
        gotTextView.setMovementMethod(LinkMovementMethod.getInstance());
        gotTextView.setHighlightColor(Color.WHITE);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting requires the checkbox; unchecked, only a toast appears and the dialog
                // stays open.
                if (checkBox.isChecked()) {
                    // Dismisses before notifying, so the listener runs with the dialog already
                    // closed.
                    dialogDismiss();
                    if (mClickListener != null) {
                        mClickListener.onOkClick();
                    }
                } else {
                    Toast.makeText(context, "请勾选我已阅读", Toast.LENGTH_SHORT).show();
                }
            }
        });
        noneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
                //埋点-UMPost
                UMPostUtils.INSTANCE.onEvent(context, "disagree_click");
                //弹出redialog
                new UnJoinDialog(context).setOkClick(AgreementCheckDialog.this);
            }
        });
    }

    /**
     * Creates a fresh AlertDialog from the stored builder and view. It cannot be cancelled by the
     * back key or an outside touch, so only the two buttons close it.
     */
    public void show() {
        mDialog = builder.setView(view).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
    }

    /**
     * Returns this so it can be chained after the constructor, before show().
     */
    public AgreementCheckDialog setOkClick(OnBtnClickListener onOkClickListener) {
        this.mClickListener = onOkClickListener;
        return this;
    }

    /**
     * Only a showing dialog is dismissed, and the field is cleared, so repeated calls are harmless
     * no-ops.
     */
    public void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
