/*
 * Shows a privacy-agreement dialog whose single message embeds clickable "user agreement" and
 * "privacy policy" links, with no checkbox gate on accepting. The flow matches the checked
 * variant: construct, optionally setOkClick, then show(). Accepting dismisses and notifies the
 * listener. Declining dismisses, logs "disagree_click" and passes this object to a new
 * UnJoinDialog, whose UnJoin callbacks are forwarded to the same listener.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.procommon.R;
import com.zenvivel.umlibrary.UMPostUtils;
import com.zenvivel.utils.UiUtils;

public class AgreementDialog implements UnJoinDialog.UnJoin {
    private AlertDialog.Builder builder;
    private AlertDialog mDialog = null;
    private View view;
    /**
     * May stay null; each use checks before calling.
     */
    private OnBtnClickListener mClickListener = null;

    public interface OnBtnClickListener {
        public void onOkClick();

        public void onUnOKClick();
    }

    //附加权限说明文字
    public AgreementDialog(final Context context, String descriptionText) {
        init(context, descriptionText);
    }

    //默认说明文字
    public AgreementDialog(final Context context) {
        // Null content gives the short welcome message and hides the content view.
        init(context, null);
    }

    //实现UnJoin接口，重写这两个供自己使用
    @Override
    public void onOkClick() {
        // Invoked by UnJoinDialog, relaying the user's second choice.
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

    private void init(final Context context, String content) {
        builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);
        view = LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null, false);
        LinearLayout bodyLayout = view.findViewById(R.id.privacy_body);
        TextView okView = view.findViewById(R.id.user_privacy_ok);
        TextView noneView = view.findViewById(R.id.user_privacy_none);
        TextView msgView = view.findViewById(R.id.msg);
        final TextView contentView = view.findViewById(R.id.content);

        // Unlike the checked variant, the links are part of one message string built from these
        // pieces plus a trailing sentence chosen below.
        SpannableString cs = new SpannableString("欢迎使用本产品，本产品非常重视您的隐私和个人信息。在您使用本产品前，请认真阅读");
        SpannableString cs1 = new SpannableString("《用户协议》");
        SpannableString sChang = new SpannableString("及");
        SpannableString cs2 = new SpannableString("《隐私政策》");
        //设置spanableString的单击btn
        cs1.setSpan(new ClickText(context, true), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets 1 to 5 (exclusive) make only the four characters inside 《》 clickable.
        cs2.setSpan(new ClickText(context, false), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder style = new SpannableStringBuilder(cs);
        style.append(cs1);
        style.append(sChang);
        style.append(cs2);

        // Permission mode: body fixed at 400dp high with 20dp margins, and the message ends by
        // introducing the permission list shown in the content view.
        if (null != content) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, UiUtils.dip2px(context, 400)
                    );
            int margin = UiUtils.dip2px(context, 20);
            layoutParams.setMargins(margin, margin, margin, margin);
            bodyLayout.setLayoutParams(layoutParams);
            contentView.setText(content);
            SpannableString cs3 = new SpannableString("您接受并同意条款后即可开始使用本产品。另外为了更好地使用产品功能，需征求您的允许，获得以下权限:");
            style.append(cs3);
        } else {
            contentView.setVisibility(View.GONE);
            SpannableString cs3 = new SpannableString("您接受并同意条款后即可开始使用本产品。");
            style.append(cs3);
        }
        msgView.setText(style);
        // Needed for the embedded ClickText spans to react to taps.
        msgView.setMovementMethod(LinkMovementMethod.getInstance());
        msgView.setHighlightColor(Color.WHITE);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting needs no confirmation here; the dialog closes, then the listener is
                // told.
                dialogDismiss();
                if (mClickListener != null) {
                    mClickListener.onOkClick();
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
                new UnJoinDialog(context).setOkClick(AgreementDialog.this);
            }
        });
    }

    /**
     * Each call builds a new dialog from the same view; back key and outside touches are disabled
     * so a button choice is required.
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

    public AgreementDialog setOkClick(OnBtnClickListener onOkClickListener) {
        this.mClickListener = onOkClickListener;
        return this;
    }

    /**
     * Safe to call repeatedly; after the first dismissal mDialog is null.
     */
    public void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
