package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

/**
 * Binding of the layout activity_test_2 (root tagged "layout/activity_test_2_0"): it holds the
 * title view and binds no expression, so it has no variable to set.
 */
public class ActivityTest2Binding extends ViewDataBinding {

    public final TextView test2Title;

    public ActivityTest2Binding(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root, 0);
        this.test2Title = root.findViewById(ViewIds.test_2_title);
        // The root tag is replaced by this binding, so DataBindingUtil.getBinding(root) finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
