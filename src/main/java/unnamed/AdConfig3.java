/*
 * ARouter IProvider service reporting support and enabled flags, a configuration object and
 * descriptive strings.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AdConfig3 extends IProvider {
    boolean isSupported();

    AdConfig2 getConfig();

    String getUrl();

    String getName();

    String getDescription();

    String getPath();

    boolean isEnabled();
}
