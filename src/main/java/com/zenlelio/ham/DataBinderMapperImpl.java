/*
 * Data-binding mapper that knows one layout, activity_test_2, and builds its ActivityTest2Binding
 * from an inflated view. Layout ids are first translated to a local number through layoutIds.
 * Unknown layouts yield null, and collectDependencies supplies the androidx base-adapters mapper
 * as a dependency. Tag and BR-id lookups go to LayoutIdMap and ModelNames.
 */
package com.zenlelio.ham;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActivityTest2Binding;
import app.res.LayoutIdMap;
import app.res.ModelNames;
import app.res.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    final static int LAYOUT_ACTIVITYTEST2 = 1;

    public static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.activity_test_2, LAYOUT_ACTIVITYTEST2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {

        // SparseIntArray.get returns 0 for a missing key, which is why local ids start at 1 and
        // the check is > 0.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {

                case LAYOUT_ACTIVITYTEST2: {
                    // The root tag must be exactly "layout/activity_test_2_0". Any other non-null
                    // tag throws instead of falling back.
                    if ("layout/activity_test_2_0".equals(tag)) {
                        return new ActivityTest2Binding(view, bindingComponent);
                    }
                    throw new IllegalArgumentException("The tag for activity_test_2 is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only checks that the first view has a tag when the layout is known, then returns null in
        // every other case.
        if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }

        Integer tmpVal = (Integer) LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {

        return (String) ModelNames.keys.get(localId);

    }


}
