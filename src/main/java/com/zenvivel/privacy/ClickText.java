package com.zenvivel.privacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link span for the agreement texts: blue and underlined, it opens the user agreement when
 * isAgreement is true, else the privacy policy.
 */
public class ClickText extends ClickableSpan {
    private Context context;
    boolean isAgreement = false;

    public ClickText(Context context, boolean isAgreement) {
        this.context = context;
        this.isAgreement = isAgreement;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View view) {
        if (isAgreement) {
            // Starts with the span's own context; a non-Activity context would need
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(new Intent(context, AgreementActivity.class));
        } else {
            context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
        }
    }
}
