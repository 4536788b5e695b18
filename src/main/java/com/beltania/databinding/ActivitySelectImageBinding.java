/*
 * Exposes the template list and the add button, and routes the button's clicks to the container
 * activity. setContainer stores the activity and asks for a rebind, and bindVariables then
 * attaches or clears the listener. Until a container is set, the button does nothing.
 */
package com.beltania.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.beltania.R;
import com.beltania.ui.image.SelectImageModelActivity;
import com.chad.library.BR;

/**
 * Binding of layout activity_select_image: the template list and the add button.
 */
public class ActivitySelectImageBinding extends AppDataBinding {
    public final RecyclerView rvContent;
    public final TextView tvAdd;
    private SelectImageModelActivity mContainer;

    public ActivitySelectImageBinding(DataBindingComponent component, View root) {
        super(component, root);
        rvContent = root.findViewById(R.id.rv_content);
        tvAdd = root.findViewById(R.id.tv_add);
        // Marks the binding dirty so the first rebind runs bindVariables even before any variable
        // is set.
        invalidateAll();
    }

    public void setContainer(SelectImageModelActivity container) {
        mContainer = container;
        variableChanged(BR.container);
    }

    public SelectImageModelActivity getContainer() {
        return mContainer;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the container variable is known, so any other id returns false to show it was not
        // taken.
        if (variableId == BR.container) {
            setContainer((SelectImageModelActivity) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void bindVariables() {
        // Reads the field once so the null check and the method reference use the same activity.
        SelectImageModelActivity container = mContainer;
        // A null container clears the listener, so after setContainer(null) the add button is
        // inert.
        tvAdd.setOnClickListener(container == null ? null : container::addImageModule);
    }
}
