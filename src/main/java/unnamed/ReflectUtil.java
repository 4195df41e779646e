/*
 * Reads one field by reflection through the class that declares it, turning off the access check
 * first.
 */
package unnamed;

import java.lang.reflect.Field;

/** Reads a field, private ones too, of an object as declared by the given class. */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    public static Object getField(Object target, Class<?> declaringClass, String name) throws Exception {
        // getDeclaredField finds only fields declared by this exact class, not inherited ones, so
        // pass the declaring class and not the target's runtime class; a wrong name throws
        // NoSuchFieldException.
        Field field = declaringClass.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
