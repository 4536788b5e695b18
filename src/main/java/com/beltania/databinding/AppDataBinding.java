package com.beltania.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.chad.library.BR;

/**
 * What the app's binding classes share, as the data-binding compiler writes it into each: a
 * variable change marks the binding dirty and asks for a rebind, which applies the variables to
 * the views.
 */
public abstract class AppDataBinding extends ViewDataBinding {
    /**
     * Starts dirty, so the first executeBindings call applies the variables.
     */
    private boolean mDirty = true;

    protected AppDataBinding(DataBindingComponent component, View root) {
        // Passes 0 observable fields, which matches onFieldChange always returning false.
        super(component, root, 0);
        setRootTag(root);
    }

    protected void variableChanged(int brId) {
        // mDirty is only read or written under this binding's lock.
        synchronized (this) {
            mDirty = true;
        }
        notifyPropertyChanged(brId);
        requestRebind();
    }

    /** Applies the current variables to the views. */
    protected abstract void bindVariables();

    @Override
    protected void executeBindings() {
        // Cleared before bindVariables runs, so a variable changed during binding marks the
        // binding dirty again.
        synchronized (this) {
            mDirty = false;
        }
        bindVariables();
    }

    @Override
    public void invalidateAll() {
        variableChanged(BR._all);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
