/*
 * An abstract Glide library module that reports itself enabled and applies no options to the
 * GlideBuilder, leaving Glide's defaults in place.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;

public abstract class BaseAdAdapter2 extends LibraryGlideModule implements GlideModule {
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }
}
