/*
 * Looks up the two switches and the three text rows. Once a SetFragment is set as container, the
 * rebind routes each row's click to that fragment's handler. The switches are only exposed as
 * fields; bindVariables leaves them untouched. The static inflate builds the whole binding from
 * the layout through DataBindingUtil.
 */
package com.beltania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.beltania.R;
import com.beltania.ui.set.SetFragment;
import com.chad.library.BR;

/**
 * Binding of layout fragment_set: the voice and shake switches and the feedback, privacy and
 * user-agreement rows.
 */
public class FragmentSetBinding extends AppDataBinding {
    public final Switch switchVoice;
    public final Switch switchShake;
    public final TextView tvFeedback;
    public final TextView tvPrivacy;
    public final TextView tvAgreement;
    private SetFragment mContainer;

    public FragmentSetBinding(DataBindingComponent component, View root) {
        super(component, root);
        switchVoice = root.findViewById(R.id.switch_voice);
        switchShake = root.findViewById(R.id.switch_shake);
        tvFeedback = root.findViewById(R.id.tv_feedback);
        tvPrivacy = root.findViewById(R.id.tv_privacy);
        tvAgreement = root.findViewById(R.id.tv_agreement);
        // Marks everything dirty so the first rebind runs bindVariables before any container is
        // set.
        invalidateAll();
    }

    public static FragmentSetBinding inflate(LayoutInflater inflater) {
        // The view is inflated with no parent and not attached. DataBindingUtil reaches this
        // class's constructor through the mapper's layout-id check, and the generic result takes
        // its type from this method's return type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_set, null, false);
    }

    public void setContainer(SetFragment container) {
        mContainer = container;
        variableChanged(BR.container);
    }

    public SetFragment getContainer() {
        return mContainer;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the container variable is known; any other id returns false.
        if (variableId == BR.container) {
            setContainer((SetFragment) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void bindVariables() {
        // Reads the field once so all three listeners come from the same fragment, and all three
        // are cleared together when it is null.
        SetFragment container = mContainer;
        tvFeedback.setOnClickListener(container == null ? null : container::clickFeedback);
        tvPrivacy.setOnClickListener(container == null ? null : container::clickPrivacyAuthority);
        tvAgreement.setOnClickListener(container == null ? null : container::clickUserAgreement);
    }
}
