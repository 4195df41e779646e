// Stand-in for androidx.viewbinding:viewbinding, which the registry doesn't serve: the interface
// that the generated *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
