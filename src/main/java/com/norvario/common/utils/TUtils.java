/*
 * Creates an object of a class's generic type argument by reflection, passing the owner to its
 * constructor.
 */
package com.norvario.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型相关工具类
 */
public class TUtils {

    private TUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 创建 owner 所声明的泛型参数类型（如 BaseActivity&lt;P&gt; 中的 P）的实例，owner 作为构造参数；
     * 未声明泛型参数或无可用构造函数时返回 null
     */
    public static Object newTypeInstance(Object owner) {
        // Walks up from the runtime class, so a subclass that does not declare the argument itself
        // still finds it on an ancestor. The first parameterized superclass whose first argument
        // is a Class with a matching one-argument public constructor wins.
        for (Class<?> clazz = owner.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Type type = clazz.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) continue;
            // Only the first type argument is used. A type variable or wildcard is not a Class, so
            // the walk moves on to the next superclass.
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (!(argument instanceof Class)) continue;
            for (Constructor<?> constructor : ((Class<?>) argument).getConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                if (parameters.length == 1 && parameters[0].isInstance(owner)) {
                    try {
                        return constructor.newInstance(owner);
                    } catch (Exception e) {
                        // A constructor that throws is rethrown as a RuntimeException instead of
                        // giving null.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return null;
    }
}
