/*
 * Checks whether annotation-processing model objects (elements, type mirrors, annotation mirrors
 * and annotation values) are fully resolved and type-consistent, by walking them recursively.
 * Three stateless static visitors handle elements, types and annotation values. Each visitor calls
 * back into the public entry points, which delegate to private check methods, so validation of one
 * class reaches its members, their types, their annotations and those annotations' values. Every
 * chain uses short-circuit && or an early return, so the first failing part stops the walk. A type
 * of kind ERROR is the only type that is rejected directly; an annotation value whose kind does
 * not match the expected type is also rejected.
 */
package unnamed;

import com.google.auto.common.MoreTypes;

import java.util.List;
import java.util.Map;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.AnnotationValueVisitor;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementVisitor;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.TypeParameterElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.ErrorType;
import javax.lang.model.type.ExecutableType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.type.TypeVisitor;
import javax.lang.model.type.WildcardType;
import javax.lang.model.util.AbstractElementVisitor6;
import javax.lang.model.util.SimpleAnnotationValueVisitor6;
import javax.lang.model.util.SimpleTypeVisitor6;

/**
 * Validator for elements.
 */
public final class ElementValidator {

    /**
     * Visitor to validate elements.
     */
    private final static ElementVisitor<Boolean, Void> elementValidator = new AbstractElementVisitor6<Boolean, Void>() {

        // A variable is valid when its own type, annotations and enclosed elements pass
        // checkElement.
        @Override
        public Boolean visitVariable(VariableElement e, Void p) {
            return ElementValidator.isValidElement(e);
        }

        @Override
        public Boolean visitTypeParameter(TypeParameterElement e, Void p) {
            // The bounds are checked as well, so a type parameter bounded by an unresolved type
            // such as T extends Missing fails.
            return ElementValidator.isValidElement(e) && ElementValidator.areTypesValid(e.getBounds());
        }

        @Override
        public Boolean visitType(TypeElement e, Void p) {
            // isValidElement also recurses into enclosed elements, so a class is accepted only if
            // every member is. For java.lang.Object, getSuperclass returns a NONE-kind type, which
            // reaches defaultAction and is accepted.
            return ElementValidator.isValidElement(e) 
                    && ElementValidator.areElementsValid(e.getTypeParameters())
                    && ElementValidator.areTypesValid(e.getInterfaces()) 
                    && ElementValidator.isValidType(e.getSuperclass());
        }

        @Override
        public Boolean visitExecutable(ExecutableElement e, Void p) {
            // getDefaultValue is null for methods that are not annotation members or that have no
            // default. When a default is present, it is checked against the method's own return
            // type.
            final AnnotationValue defaultValue = e.getDefaultValue();
            return ElementValidator.isValidElement(e)
                    && (defaultValue == null 
                    || ElementValidator.isValidAnnotationValue(defaultValue, e.getReturnType())) && 
                    ElementValidator.isValidType(e.getReturnType()) && 
                    ElementValidator.areTypesValid(e.getThrownTypes()) && 
                    ElementValidator.areElementsValid(e.getTypeParameters()) && 
                    ElementValidator.areElementsValid(e.getParameters());
        }

        @Override
        public Boolean visitPackage(PackageElement e, Void p) {
            // A package is judged only by its annotations; this visitor does not walk its enclosed
            // types.
            return ElementValidator.areAnnotationsValid(e.getAnnotationMirrors());
        }

        @Override
        public Boolean visitUnknown(Element e, Void p) {
            // Element kinds that this visitor version does not know are accepted.
            return true;
        }

    };

    /**
     * Visitor to validate type mirrors.
     */
    private static final TypeVisitor<Boolean, Void> typeValidator = new SimpleTypeVisitor6<Boolean, Void>() {
        @Override
        public Boolean visitWildcard(WildcardType t, Void p) {
            /* possible to have no bounds. */
            final TypeMirror extendsBound = t.getExtendsBound();
            final TypeMirror superBound = t.getSuperBound();
            // Either bound is null when absent. A bare ? therefore has no bounds to check and
            // passes, while ? extends Missing fails on its extends bound.
            return (extendsBound == null || ElementValidator.isValidType(extendsBound)) 
                    && (superBound == null || ElementValidator.isValidType(superBound));
        }

        @Override
        public Boolean visitUnknown(TypeMirror t, Void p) {
            // Unknown type kinds go to defaultAction and are accepted.
            return defaultAction(t, p);
        }

        @Override
        public Boolean visitError(ErrorType t, Void p) {
            // Unresolved types show up as ErrorType, and this is the only place the type visitor
            // returns false directly; every other false comes from a nested call.
            return false;
        }

        @Override
        public Boolean visitDeclared(DeclaredType t, Void p) {
            // Only the type arguments are checked. For List<Missing>, the argument Missing is an
            // ErrorType, so the whole type fails.
            return ElementValidator.areTypesValid(t.getTypeArguments());
        }

        @Override
        public Boolean defaultAction(TypeMirror t, Void p) {
            return true;
        }

        @Override
        public Boolean visitArray(ArrayType t, Void p) {
            // Each nesting level is peeled off in turn: Missing[][] becomes Missing[], then
            // Missing, which is rejected.
            return ElementValidator.isValidType(t.getComponentType());
        }

        @Override
        public Boolean visitExecutable(ExecutableType t, Void p) {
            return ElementValidator.areTypesValid(t.getParameterTypes()) && 
                    ElementValidator.isValidType(t.getReturnType()) && 
                    ElementValidator.areTypesValid(t.getThrownTypes()) && 
                    ElementValidator.areTypesValid(t.getTypeVariables());
        }
    };

    /**
     * The TypeMirror parameter carries the expected type, normally the return type of the
     * annotation member. Each primitive visit checks that the value's kind matches it, so an int
     * value 5 set on a member declared long yields false.
     */
    private static final AnnotationValueVisitor<Boolean, TypeMirror> annotationValueValidator = new SimpleAnnotationValueVisitor6<Boolean, TypeMirror>() {

        @Override
        public Boolean visitLong(long i, TypeMirror type) {
            return MoreTypes.isTypeOf(long.class, type);
        }

        @Override
        public Boolean visitDouble(double d, TypeMirror type) {
            return MoreTypes.isTypeOf(double.class, type);
        }

        @Override
        public Boolean visitChar(char c, TypeMirror type) {
            return MoreTypes.isTypeOf(char.class, type);
        }

        @Override
        public Boolean visitInt(int i, TypeMirror type) {
            return MoreTypes.isTypeOf(int.class, type);
        }

        @Override
        public Boolean visitShort(short s, TypeMirror type) {
            return MoreTypes.isTypeOf(short.class, type);
        }

        @Override
        public Boolean visitBoolean(boolean b, TypeMirror type) {
            return MoreTypes.isTypeOf(boolean.class, type);
        }

        @Override
        public Boolean visitEnumConstant(VariableElement c, TypeMirror type) {
            // An enum constant must have the same type as the expected one, and the constant's own
            // element must also validate.
            return MoreTypes.equivalence().equivalent(c.asType(), type) && ElementValidator.acceptsElement(c);
        }

        @Override
        public Boolean visitUnknown(AnnotationValue av, TypeMirror type) {
            return defaultAction(av, type);
        }

        @Override
        public Boolean defaultAction(Object o, TypeMirror type) {
            // String values reach this method because visitString is not overridden. Since
            // o.getClass() is String.class, such a value matches only an expected type of
            // java.lang.String.
            return MoreTypes.isTypeOf(o.getClass(), type);
        }

        @Override
        public Boolean visitFloat(float f, TypeMirror type) {
            return MoreTypes.isTypeOf(float.class, type);
        }

        @Override
        public Boolean visitArray(List<? extends AnnotationValue> vals, TypeMirror type) {
            // An array value needs an array-typed expectation. Each entry is then checked against
            // the component type, and an empty array passes.
            if (!type.getKind().equals(TypeKind.ARRAY)) {
                return false;
            } else {
                final TypeMirror componentType;
                try {
                    componentType = MoreTypes.asArray(type).getComponentType();
                } 
                catch (IllegalArgumentException e) {
                    return false;
                }
                for (AnnotationValue value : vals) {
                    if (!value.accept(this, componentType)) {
                        return false;
                    }
                }
                return true;
            }
        }

        @Override
        public Boolean visitType(TypeMirror t, TypeMirror type) {
            // A class-literal value is checked only for being resolvable; it is not compared with
            // the expected type.
            return ElementValidator.isValidType(t);
        }

        @Override
        public Boolean visitAnnotation(AnnotationMirror a, TypeMirror type) {
            // A nested annotation must have the expected annotation type, and its own values are
            // checked recursively.
            return MoreTypes.equivalence().equivalent(a.getAnnotationType(), type) &&
                    ElementValidator.isValidAnnotationMirror(a);
        }

        @Override
        public Boolean visitByte(byte b, TypeMirror type) {
            return MoreTypes.isTypeOf(byte.class, type);
        }

    };

    /**
     * Returns true only if all the elements in a collection are themselves valid elements.
     */
    public static boolean areElementsValid(Iterable<? extends Element> elements) {
        // An empty iterable yields true, and the loop stops at the first invalid element.
        for (Element element : elements) {
            if (!acceptsElement(element)) {
                return false;
            }
        }
        return true;
    }

    private static boolean checkTypeMirror(TypeMirror t) {
        // The type visitor ignores its parameter, so null is passed.
        return t.accept(typeValidator, null);
    }

    private static boolean checkAnnotationMirrors(Iterable<? extends AnnotationMirror> list) {
        for (AnnotationMirror annotationMirror : list) {
            if (!checkAnnotationMirror(annotationMirror)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidType(TypeMirror t) {
        return checkTypeMirror(t);
    }

    public static boolean acceptsElement(Element e) {
        return e.accept(elementValidator, null);
    }

    private static boolean checkElement(Element e) {
        // The element's own type is checked first, then its annotations, then each enclosed
        // element, which is dispatched back through acceptsElement.
        return checkTypeMirror(e.asType()) && 
                checkAnnotationMirrors(e.getAnnotationMirrors()) && 
                areElementsValid(e.getEnclosedElements());
    }

    private static boolean checkTypeMirrors(Iterable<? extends TypeMirror> ts) {
        for (TypeMirror typeMirror : ts) {
            if (!checkTypeMirror(typeMirror)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidElement(final Element e) {
        return checkElement(e);
    }

    public static boolean isValidAnnotationValue(final AnnotationValue v, final TypeMirror type) {
        return checkAnnotationValue(v, type);
    }

    private static boolean checkAnnotationValues(Map<? extends ExecutableElement, ? extends AnnotationValue> values) {
        for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> entry : values.entrySet()) {
            // Each value is checked against the return type of its member. getElementValues holds
            // only explicitly written values, so defaults are checked separately, through
            // visitExecutable.
            final TypeMirror expectedType = entry.getKey().getReturnType();
            if (!checkAnnotationValue(entry.getValue(), expectedType)) {
                return false;
            }
        }
        return true;
    }

    public static boolean areTypesValid(Iterable t) {
        // The raw Iterable is passed on unchecked, so callers must supply only TypeMirror items or
        // a ClassCastException occurs during iteration.
        return checkTypeMirrors(t);
    }

    private static boolean checkAnnotationValue(AnnotationValue v, TypeMirror type) {
        return v.accept(annotationValueValidator, type);
    }

    public static boolean isValidAnnotationMirror(AnnotationMirror a) {
        return checkAnnotationMirror(a);
    }

    public static boolean areAnnotationsValid(Iterable checkList) {
        // Like areTypesValid, this accepts a raw Iterable, so every item must be an
        // AnnotationMirror.
        return checkAnnotationMirrors(checkList);
    }

    private static boolean checkAnnotationMirror(AnnotationMirror annotationMirror) {
        // The annotation's type is checked before its values, so an unresolved annotation type
        // fails without its values being inspected.
        return checkTypeMirror(annotationMirror.getAnnotationType()) && 
                checkAnnotationValues(annotationMirror.getElementValues());
    }

}
