package androidx.databinding;

/**
 * Written here as the data binding compiler writes it: no binding adapter of the app needs a component.
 */
public interface DataBindingComponent {
}
