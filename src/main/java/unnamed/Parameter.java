/*
 * Records one parameter of an Invokable: the invokable it belongs to, its position, type token,
 * annotations and annotated type. All of these are fixed at construction.
 */
package unnamed;

import com.google.common.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedType;

/** One parameter of an {@link Invokable}: its position, type and annotations. */
public final class Parameter {
    private final Invokable<?, ?> declaration;
    private final int position;
    private final TypeToken<?> type;
    /**
     * The array is stored as given, with no copy here, so later changes by the caller show
     * through.
     */
    private final Annotation[] annotations;
    private final AnnotatedType annotatedType;

    public Parameter(Invokable<?, ?> declaration, int position, TypeToken<?> type,
                     Annotation[] annotations, AnnotatedType annotatedType) {
        this.declaration = declaration;
        this.position = position;
        this.type = type;
        this.annotations = annotations;
        this.annotatedType = annotatedType;
    }
}
