/*
 * Declares an ARouter-provided service that is set up with a context and debug flag and can be
 * cleared.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface StatisticsService extends IProvider {

    void initialize(Context context, boolean isDebug);

    void clear();
}
