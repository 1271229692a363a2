package android.databinding;

import android.view.View;

import com.solrara.business.BR;
import com.solrara.business.R;
import com.solrara.business.databinding.HomeMoreLayoutBinding;

/**
 * Per-app mapper that the data binding library calls, as the binding compiler writes it: maps the
 * app's one binding layout, home_more_layout, to HomeMoreLayoutBinding.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.home_more_layout) {
            return HomeMoreLayoutBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return "layout/home_more_layout_0".equals(tag) ? R.layout.home_more_layout : 0;
    }

    String convertBrIdToString(int id) {
        return id == BR.user ? "user" : id == BR._all ? "_all" : null;
    }
}
