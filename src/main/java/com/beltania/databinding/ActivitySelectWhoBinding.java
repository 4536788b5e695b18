/*
 * Binds the start button to the container activity and to the view model's status. Setting either
 * variable triggers a rebind, which sets the click handler and the button's enabled state. The
 * status is read only at rebind time, so a later status change shows on the button only after
 * another rebind.
 */
package com.beltania.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.beltania.R;
import com.beltania.ui.who.SelectWhoActivity;
import com.beltania.viewmodel.SelectWhoViewModel;
import com.chad.library.BR;

/**
 * Binding of layout activity_select_who: the hand and the start button, which is off while the
 * hand turns.
 */
public class ActivitySelectWhoBinding extends AppDataBinding {
    public final ImageView ivHand;
    public final TextView tvStart;
    private SelectWhoActivity mContainer;
    private SelectWhoViewModel mVm;

    public ActivitySelectWhoBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivHand = root.findViewById(R.id.iv_hand);
        tvStart = root.findViewById(R.id.tv_start);
        invalidateAll();
    }

    public void setContainer(SelectWhoActivity container) {
        mContainer = container;
        variableChanged(BR.container);
    }

    public SelectWhoActivity getContainer() {
        return mContainer;
    }

    public void setVm(SelectWhoViewModel vm) {
        mVm = vm;
        variableChanged(BR.vm);
    }

    public SelectWhoViewModel getVm() {
        return mVm;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Either known id is taken and true returned; any other id returns false.
        if (variableId == BR.container) {
            setContainer((SelectWhoActivity) variable);
        } else if (variableId == BR.vm) {
            setVm((SelectWhoViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void bindVariables() {
        SelectWhoActivity container = mContainer;
        tvStart.setOnClickListener(container == null ? null : container::clickToStart);
        // Status is null when there is no view model or the LiveData holds no value yet.
        Integer status = mVm == null ? null : mVm.getCurrentStatus().getValue();
        // Example: STATUS_TURNING (1) disables the button, while null, STATUS_IDLE (0) or
        // STATUS_DONE (3) enable it.
        tvStart.setEnabled(status == null || status != SelectWhoViewModel.STATUS_TURNING);
    }
}
