/*
 * Fastjson property pre-filter that limits serialization of one model class to the fields it
 * declares with a JSONField annotation, keyed by the annotation's name or, when that is empty, the
 * field name. Objects of any other class pass unfiltered, and names put into the excluded set
 * through its getter are always dropped for the target class.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class JsonFieldFilter implements PropertyPreFilter {
    private final Set<String> includedNames = new HashSet<>();

    private final Set<String> excludedNames = new HashSet<>();

    private final Class<?> targetClass;

    public JsonFieldFilter(Class<? extends JsonModel> clazz) {
        this.targetClass = clazz;

        // getDeclaredFields ignores inherited fields, so annotated fields of a superclass never
        // enter the include set.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            JSONField annotation = field.getAnnotation(JSONField.class);
            if (annotation != null) {
                includedNames.add(annotation.name().isEmpty() ? field.getName() : annotation.name());
            }
        }
    }

    @Override
    public boolean apply(JSONSerializer serializer, Object source, String name) {
        if (source == null) {
            return true;
        }
        if (targetClass != null && !targetClass.isInstance(source)) {
            return true;
        }
        if (excludedNames.contains(name)) {
            return false;
        }
        // With no annotated fields the include set is empty, so every name not excluded passes.
        return includedNames.size() == 0 || includedNames.contains(name);
    }

    public Set<String> getExcludedNames() {
        return excludedNames;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public Set<String> getIncludedNames() {
        return includedNames;
    }
}
