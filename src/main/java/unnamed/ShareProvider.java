package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The sharing module's routed service, as ProviderRegistry resolves it by its route path. */
public interface ShareProvider extends IProvider {
}
