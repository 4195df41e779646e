/*
 * Singleton that builds widget view holders from creators registered by key in size-specific
 * registries. In the process named after the package it always builds a fresh holder; in other
 * processes it reuses holders from WidgetCache and caches only the refreshable ones.
 */
package unnamed;

import android.content.Context;

import com.cf.balalaper.widget.provider.WidgetProvider;
import com.cf.balalaper.widget.provider.WidgetType;
import com.calderio.balalaper.widget.widgets.WidgetMediumRegister;
import com.calderio.balalaper.widget.widgets.WidgetSmallRegister;
import com.calderio.balalaper.widget.widgets.WidgetViewHolder;

public final class WidgetFactory {
    public static final WidgetFactory INSTANCE = new WidgetFactory();

    private WidgetFactory() {
    }

    private WidgetViewHolder createWidget(Context context, WidgetType type, String key, String widgetId) {
        WidgetCreator creator;
        // MEDIUM uses the medium registry, and every other type falls back to the small registry;
        // an unknown key yields null.
        switch (type) {
            case MEDIUM:
                creator = WidgetMediumRegister.INSTANCE.getRegistry().get(key);
                break;
            default:
                creator = WidgetSmallRegister.INSTANCE.getRegistry().get(key);
        }

        if (creator == null) {
            return null;
        }

        // The creator receives an id made of the type key, the key and the widgetId joined by
        // underscores; for example, m, clock and 7 give m_clock_7.
        return creator.invoke(context, WidgetProvider.INSTANCE.getTypeKey(type) + '_' + key + '_' + widgetId);
    }

    public WidgetViewHolder getWidget(Context context, WidgetType type, String key, String widgetId) {
        if (context.getPackageName().equals(AppUtil.getCurrentProcessName())) {
            return createWidget(context, type, key, widgetId);
        }

        // The lookup uses widgetId alone, so a cached holder is returned even if type or key
        // differ.
        WidgetViewHolder cache = WidgetCache.INSTANCE.get(widgetId);
        if (cache != null) {
            return cache;
        }

        WidgetViewHolder holder = createWidget(context, type, key, widgetId);
        if (holder == null || !holder.isRefreshable()) {
            return holder;
        }

        WidgetCache.INSTANCE.put(widgetId, holder);
        return holder;
    }
}
