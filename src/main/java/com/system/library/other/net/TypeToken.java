/*
 * Finds the first type argument that a class, or one of its superclasses, gives a generic
 * interface, either directly or through interfaces that extend it. When nothing is found, or the
 * argument is a type variable or wildcard, Object.class is returned.
 */
package com.system.library.other.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <p>
 *    读取回调的泛型参数, 作为解析结果的类型
 * </p>
 */
public class TypeToken {

    /**
     * @return clazz(或其父类)实现interfaceClass时给出的第一个类型参数; 找不到时为Object.class
     */
    public static Type getInterfacesTypeParameter(Class<?> clazz, Class<?> interfaceClass) {
        // Walks up the superclass chain, so an argument declared on a parent class is still found.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type found = find(c.getGenericInterfaces(), interfaceClass);
            if (found != null) {
                return found;
            }
        }
        return Object.class;
    }

    private static Type find(Type[] interfaces, Class<?> interfaceClass) {
        for (Type type : interfaces) {
            Class<?> raw = type instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
            if (raw == interfaceClass && type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
            }
            // Searches the interfaces this one extends, depth first, before moving on to the next
            // sibling.
            Type inner = find(raw.getGenericInterfaces(), interfaceClass);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
