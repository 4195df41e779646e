package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The push module's routed service, as ProviderRegistry resolves it by its route path. */
public interface PushProvider extends IProvider {
}
