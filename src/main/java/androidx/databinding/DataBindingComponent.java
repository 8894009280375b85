package androidx.databinding;

/**
 * The binding component the data-binding compiler writes for an app whose binding adapters are all
 * static: an empty interface, passed through DataBinderMapper and ViewDataBinding.
 */
public interface DataBindingComponent {
}
