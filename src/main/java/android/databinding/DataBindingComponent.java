package android.databinding;

/**
 * Per-app binding component, as the data binding compiler writes it for an app without binding
 * adapters: empty.
 */
public interface DataBindingComponent {
}
