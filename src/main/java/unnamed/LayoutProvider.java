/*
 * A single method that returns the layout resource id to inflate.
 */
package unnamed;

/** Something whose view is inflated from one layout (ViewCache keys its cached views by it). */
public interface LayoutProvider {
    int getLayoutId();
}
