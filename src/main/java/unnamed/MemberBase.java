/*
 * Wraps a reflective method or constructor and holds it under two views of one object: an
 * AccessibleObject for annotations and a Member for owner and modifiers. The constructor's generic
 * bound makes callers pass something that is both, so the two fields always refer to the same
 * object. The modifier checks decode the member's modifier bits, and the annotation queries pass
 * straight through.
 */
package unnamed;

import com.google.common.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

/** The member (method or constructor) an {@link Invokable} wraps: its owner, modifiers and annotations. */
public class MemberBase implements AnnotatedElement {
    private final AccessibleObject accessibleObject;
    private final Member member;

    public <M extends AccessibleObject & Member> MemberBase(M member) {
        this.accessibleObject = member;
        this.member = member;
    }

    public Class<?> getDeclaringClass() {
        return member.getDeclaringClass();
    }

    /**
     * Built from the raw declaring class, so for a generic owner the token carries no type
     * arguments.
     */
    public TypeToken<?> getOwnerType() {
        return TypeToken.of(getDeclaringClass());
    }

    public final boolean isStatic() {
        return Modifier.isStatic(member.getModifiers());
    }

    public final boolean isFinal() {
        return Modifier.isFinal(member.getModifiers());
    }

    public final boolean isPrivate() {
        return Modifier.isPrivate(member.getModifiers());
    }

    @Override
    public final <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
        return accessibleObject.getAnnotation(annotationClass);
    }

    @Override
    public final Annotation[] getAnnotations() {
        return accessibleObject.getAnnotations();
    }

    @Override
    public final Annotation[] getDeclaredAnnotations() {
        return accessibleObject.getDeclaredAnnotations();
    }
}
