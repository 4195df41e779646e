package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BaseAdAdapter2 extends BaseModule implements OptionsApplier {
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull ComponentBuilder builder) {
    }
}
