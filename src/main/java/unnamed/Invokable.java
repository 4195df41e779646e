package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.collect.ImmutableList;
import com.google.common.reflect.TypeToken;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.AnnotatedType;
import java.lang.reflect.Constructor;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;

/**
 * A wrapper around a {@link Method} or {@link Constructor} that exposes its generic parameter,
 * return and exception types.
 */
@Beta
public abstract class Invokable<T, R> extends MemberBase implements GenericDeclaration {

    public <M extends AccessibleObject & Member> Invokable(M member) {
        super(member);
    }

    /**
     * Returns an {@link Invokable} for the given {@link Constructor} of {@code T}.
     */
    public static <T> Invokable<T, T> forConstructor(Constructor<T> constructor) {
        return new ConstructorInvokable<T>(constructor);
    }

    /**
     * Returns an {@link Invokable} for the given {@link Method}.
     */
    public static Invokable<?, Object> forMethod(Method method) {
        return new MethodInvokable<Object>(method);
    }

    /** Returns the {@link Class} that declares this member. */
    @Override
    public final Class<? super T> getDeclaringClass() {
        @SuppressWarnings("unchecked") // The declaring class is T's raw class
                Class<? super T> result = (Class<? super T>) super.getDeclaringClass();
        return result;
    }

    public abstract boolean isOverridable();

    /**
     * Returns the {@link TypeToken} of the class or interface that declares this member.
     */
    @Override
    public TypeToken<T> getOwnerType() {
        @SuppressWarnings("unchecked") // The declaring class is T's raw class, or T itself.
                TypeToken<T> type = (TypeToken<T>) TypeToken.of(getDeclaringClass());
        return type;
    }

    /**
     * Returns a {@link TypeToken} representing the return type.
     */
    public final TypeToken<? extends R> getReturnType() {
        @SuppressWarnings("unchecked") // The return type is R or a subtype of it.
                TypeToken<? extends R> type = (TypeToken<? extends R>) TypeToken.of(getGenericReturnType());
        return type;
    }

    /**
     * Returns all declared parameters.
     */
    public final ImmutableList<Parameter> getParameters() {
        Type[] types = getGenericParameterTypes();
        Annotation[][] annotations = getParameterAnnotations();
        AnnotatedType[] annotatedTypes = getAnnotatedParameterTypes();
        ImmutableList.Builder<Parameter> builder = ImmutableList.builder();
        for (int i = 0; i < types.length; i++) {
            Parameter param = new Parameter(this, i, TypeToken.of(types[i]), annotations[i], annotatedTypes[i]);
            builder.add(param);
        }
        return builder.build();
    }

    /**
     * Returns all declared exception types. For {@code void foo() throws A, B}, the returned {@link
     * com.google.common.reflect.TypeToken} list has {@code A} and {@code B}.
     */
    public final ImmutableList<TypeToken<? extends Throwable>> getExceptionTypes() {
        ImmutableList.Builder<TypeToken<? extends Throwable>> builder = ImmutableList.builder();
        for (Type type : getGenericExceptionTypes()) {
            @SuppressWarnings("unchecked") // the declared up-bound is Throwable
                    TypeToken<? extends Throwable> exceptionType = (TypeToken<? extends Throwable>) TypeToken.of(type);
            builder.add(exceptionType);
        }
        return builder.build();
    }

    /**
     * Explicitly specify the return type that this {@code Invokable} returns.
     *
     * @throws IllegalArgumentException if the actual return type is not a subtype of {@code
     *     returnType}
     */
    public final <R1 extends R> Invokable<T, R1> returning(TypeToken<R1> returnType) {
        if (!returnType.isSupertypeOf(getReturnType())) {
            throw new IllegalArgumentException(
                    "Invokable is known to return " + getReturnType() + ", not " + returnType);
        }
        @SuppressWarnings("unchecked") // guarded by previous check
                Invokable<T, R1> specialized = (Invokable<T, R1>) this;
        return specialized;
    }

    /**
     * Explicitly specify the return type that this {@code Invokable} returns, given as a class.
     *
     * @throws IllegalArgumentException if the actual return type is not a subtype of {@code
     *     returnType}
     */
    public final <R1 extends R> Invokable<T, R1> returningClass(Class<R1> returnType) {
        return returning(TypeToken.of(returnType));
    }

    /**
     * Invokes with {@code receiver} as the {@code this} object and {@code args} as the arguments.
     */
    @CanIgnoreReturnValue // sometimes we only care about the side effect
    public final R invoke(T receiver, Object... args)
            throws InvocationTargetException, IllegalAccessException {
        return (R) invokeInternal(receiver, ArgumentChecks.checkNotNull(args));
    }

    public abstract Object invokeInternal(Object receiver, Object[] args)
            throws InvocationTargetException, IllegalAccessException;

    public abstract Type[] getGenericParameterTypes();

    public abstract AnnotatedType[] getAnnotatedParameterTypes();

    public abstract Annotation[][] getParameterAnnotations();

    public abstract Type getGenericReturnType();

    public abstract AnnotatedType getAnnotatedReturnType();

    public abstract Type[] getGenericExceptionTypes();

    public abstract boolean isVarArgs();

    /** Subclass that delegates {@code invoke()} to method calls. */
    public static class MethodInvokable<T> extends Invokable<T, Object> {
        public final Method method;

        public MethodInvokable(Method method) {
            super(method);
            this.method = method;
        }

        @Override
        public final Object invokeInternal(Object receiver, Object[] args)
                throws InvocationTargetException, IllegalAccessException {
            return method.invoke(receiver, args);
        }

        @Override
        public Type getGenericReturnType() {
            return method.getGenericReturnType();
        }

        @Override
        public Type[] getGenericParameterTypes() {
            return method.getGenericParameterTypes();
        }

        @Override
        public AnnotatedType[] getAnnotatedParameterTypes() {
            return method.getAnnotatedParameterTypes();
        }

        @Override
        public final Annotation[][] getParameterAnnotations() {
            return method.getParameterAnnotations();
        }

        @Override
        public final TypeVariable<?>[] getTypeParameters() {
            return method.getTypeParameters();
        }

        @Override
        public Type[] getGenericExceptionTypes() {
            return method.getGenericExceptionTypes();
        }

        @Override
        public AnnotatedType getAnnotatedReturnType() {
            return method.getAnnotatedReturnType();
        }

        @Override
        public final boolean isOverridable() {
            return !isFinal()
                    && !isPrivate()
                    && !isStatic()
                    && !Modifier.isFinal(getDeclaringClass().getModifiers());
        }

        @Override
        public final boolean isVarArgs() {
            return method.isVarArgs();
        }
    }

    /** Subclass that delegates {@code invoke()} to constructor calls. */
    public static class ConstructorInvokable<T> extends Invokable<T, T> {
        public final Constructor<?> constructor;

        public ConstructorInvokable(Constructor<?> constructor) {
            super(constructor);
            this.constructor = constructor;
        }

        @Override
        public final Object invokeInternal(Object receiver, Object[] args)
                throws InvocationTargetException, IllegalAccessException {
            try {
                return constructor.newInstance(args);
            } catch (InstantiationException e) {
                throw new RuntimeException(constructor + " failed.", e);
            }
        }

        private boolean isInnerClass() {
            Class<?> declaringClass = constructor.getDeclaringClass();
            if (declaringClass.getEnclosingConstructor() != null) {
                return true;
            }
            Method enclosingMethod = declaringClass.getEnclosingMethod();
            if (enclosingMethod != null) {
                return !Modifier.isStatic(enclosingMethod.getModifiers());
            } else {
                return declaringClass.getEnclosingClass() != null && !Modifier.isStatic(declaringClass.getModifiers());
            }
        }

        @Override
        public Type[] getGenericParameterTypes() {
            Type[] types = constructor.getGenericParameterTypes();
            if (types.length > 0 && isInnerClass()) {
                /*
                 * Drop the leading parameter that carries the enclosing instance of an inner
                 * class constructor.
                 */
                Class<?>[] rawTypes = constructor.getParameterTypes();
                if (types.length == rawTypes.length && rawTypes[0] == getDeclaringClass().getEnclosingClass()) {
                    return Arrays.copyOfRange(types, 1, types.length);
                }
            }
            return types;
        }

        @Override
        public AnnotatedType[] getAnnotatedParameterTypes() {
            return constructor.getAnnotatedParameterTypes();
        }

        @Override
        public final Annotation[][] getParameterAnnotations() {
            return constructor.getParameterAnnotations();
        }

        @Override
        public final TypeVariable<?>[] getTypeParameters() {
            TypeVariable<?>[] declaredByClass = getDeclaringClass().getTypeParameters();
            TypeVariable<?>[] declaredByConstructor = constructor.getTypeParameters();
            TypeVariable<?>[] result = new TypeVariable<?>[declaredByClass.length + declaredByConstructor.length];
            System.arraycopy(declaredByClass, 0, result, 0, declaredByClass.length);
            System.arraycopy(declaredByConstructor, 0, result, declaredByClass.length, declaredByConstructor.length);
            return result;
        }

        @Override
        public Type getGenericReturnType() {
            Class<?> declaringClass = getDeclaringClass();
            TypeVariable<?>[] typeParams = declaringClass.getTypeParameters();
            if (typeParams.length > 0) {
                return TypeToken.of((Class) declaringClass).getSupertype(declaringClass).getType();
            } else {
                return declaringClass;
            }
        }

        @Override
        public Type[] getGenericExceptionTypes() {
            return constructor.getGenericExceptionTypes();
        }

        @Override
        public AnnotatedType getAnnotatedReturnType() {
            return constructor.getAnnotatedReturnType();
        }

        @Override
        public final boolean isOverridable() {
            return false;
        }

        @Override
        public final boolean isVarArgs() {
            return constructor.isVarArgs();
        }
    }
}
