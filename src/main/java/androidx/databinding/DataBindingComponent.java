package androidx.databinding;

/**
 * The binding component type DataBindingUtil asks for. The data-binding compiler writes it; this
 * app has no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
