/*
 * Robolectric finds this provider and calls reset after each test. reset uses reflection to clear
 * ARouter's init flags, its context and its route Warehouse, and then clears SettingsStore's
 * switch and ShadowMMKV's stores. getProvidedPackageNames and getShadows together tell Robolectric
 * which packages to instrument and which shadow takes each class's place.
 */
package com.wp.host.testsupport;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Registered in META-INF/services, so every Robolectric test gets it without any @Config:
 * instruments ARouter's utils package and shadows ClassUtils (see {@link ShadowClassUtils}) and
 * MMKV (see {@link ShadowMMKV}),
 * and after each test resets ARouter's static state, so that the next test's Application
 * initialises ARouter again with its own context. It also clears SettingsStore's cached feature
 * switch, which outlives the test's preferences.
 */
public class ARouterShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        try {
            // Classes are looked up through this provider's own loader, so the statics changed are
            // those of the classes that loader sees.
            ClassLoader loader = ARouterShadowProvider.class.getClassLoader();
            // ARouter and _ARouter each keep a hasInit flag, so both flags are set back.
            setStatic(loader, "com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
            setStatic(loader, "com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
            setStatic(loader, "com.alibaba.android.arouter.launcher._ARouter", "mContext", null);
            // clear is made accessible and called with a null receiver, as a static method.
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse", true, loader)
                    .getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            setStatic(loader, "unnamed.SettingsStore", "featureEnabled", false);
            // Empties MMKV's in-memory stores but keeps their handles; see ShadowMMKV.reset.
            ShadowMMKV.reset();
        } catch (ReflectiveOperationException e) {
            // A missing class, field or method means the names above no longer match the library.
            // The run stops here rather than carrying state into the next test.
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(ClassLoader loader, String cls, String name, Object value)
            throws ReflectiveOperationException {
        Field f = Class.forName(cls, true, loader).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Override
    public String[] getProvidedPackageNames() {
        // Robolectric instruments classes in these packages for shadowing, so ClassUtils and MMKV
        // must fall inside them.
        return new String[] {"com.alibaba.android.arouter.utils", "com.tencent.mmkv"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Arrays.asList(
                new AbstractMap.SimpleEntry<>("com.alibaba.android.arouter.utils.ClassUtils", ShadowClassUtils.class.getName()),
                new AbstractMap.SimpleEntry<>("com.tencent.mmkv.MMKV", ShadowMMKV.class.getName()));
    }
}
