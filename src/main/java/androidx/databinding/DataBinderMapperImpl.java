package androidx.databinding;

/**
 * The merged mapper the data-binding compiler writes for the app, which DataBindingUtil loads: the
 * app's mapper, and through its dependencies the base adapters' one.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zenlelio.ham.DataBinderMapperImpl());
    }
}
