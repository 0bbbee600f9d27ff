package androidx.databinding;

/**
 * Written here as the data binding compiler writes it: DataBindingUtil finds the app's binding classes through it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valsalio.didi.DataBinderMapperImpl());
    }
}
