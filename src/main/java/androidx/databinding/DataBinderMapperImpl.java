/*
 * Maps a layout resource id to a new binding built over an already inflated root view.
 * DataBindingUtil calls it for each of the three bound layouts. Each binding's constructor then
 * finds its views and asks for a first rebind.
 */
package androidx.databinding;

import android.view.View;

import com.beltania.R;
import com.beltania.databinding.ActivitySelectImageBinding;
import com.beltania.databinding.ActivitySelectWhoBinding;
import com.beltania.databinding.FragmentSetBinding;

/**
 * The mapper DataBindingUtil looks up by name, as the data-binding compiler would write it: it
 * makes the binding class of each bound layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The id is compared against each bound layout in turn, and any other id falls through to
        // null.
        if (layoutId == R.layout.activity_select_image) {
            return new ActivitySelectImageBinding(component, view);
        } else if (layoutId == R.layout.activity_select_who) {
            return new ActivitySelectWhoBinding(component, view);
        } else if (layoutId == R.layout.fragment_set) {
            return new FragmentSetBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
