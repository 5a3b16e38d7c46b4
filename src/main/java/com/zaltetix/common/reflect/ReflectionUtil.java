/*
 * Reflection helpers that load a class by its fully qualified name and then either call one of its
 * static methods or report which methods it declares. Only methods declared on the class itself,
 * of any visibility, are searched; inherited ones are not found.
 */
package com.zaltetix.common.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ReflectionUtil {

    /** 静态方法反射调用 **/
    public static void staticInvoke(String onClass, String onMethod, Class<?>[] parameterTypes, Object... args) {
    	
        try {
            Class<?> clazz = Class.forName(onClass);
            // getDeclaredMethod needs the exact parameter types. setAccessible lets private
            // methods be called, and invoke with a null target works only for static methods.
            Method method = clazz.getDeclaredMethod(onMethod, parameterTypes);
            method.setAccessible(true);
            // Every listed failure is printed and swallowed, so the caller gets no sign the call
            // did not happen; exceptions thrown by the target method arrive wrapped in
            // InvocationTargetException.
            method.invoke(null, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /** 判断某方法名是否存在 **/
    public static boolean isExistMethod(String onClass, String onMethod) {
		try {
			Class<?> clazz = Class.forName(onClass);
			Method[] methods = clazz.getDeclaredMethods();
			for (Method method : methods) {
				// Matches by name alone, so any overload counts.
				if (onMethod.equals(method.getName())) {
					return true;
				}
			}
		} catch (ClassNotFoundException e) {

		}
    	return false;
    }
    
    /** 判断方法名+参数是否存在 **/
    public static boolean isExistMethod(String onClass, String onMethod, Class<?>[] parameterTypes) {
		try {
			Class<?> clazz = Class.forName(onClass);
			Method[] methods = clazz.getDeclaredMethods();
			for (Method method : methods) {
				// Arrays.equals compares element by element, so count, order and exact types must
				// all match; int.class does not match Integer.class, and a subclass does not match
				// its parent.
				if (onMethod.equals(method.getName()) && Arrays.equals(parameterTypes, method.getParameterTypes())) {
					return true;
				}
			}
		} catch (ClassNotFoundException e) {

		}
    	return false;
    }

    /**
     * Collects the parameter-type arrays of every overload with this name: an empty set if there
     * are none, null if the class cannot be loaded. The arrays use identity equality, so
     * contains() with a newly built array finds nothing.
     */
    public static Set<Class<?>[]> getMethodParameterTypes(String onClass, String onMethod) {
        try {
            Class<?> clazz = Class.forName(onClass);
            Method[] methods = clazz.getDeclaredMethods();
            Set<Class<?>[]> result = new HashSet<>();
            for (Method method : methods) {
                if (onMethod.equals(method.getName())) {
                    result.add(method.getParameterTypes());
                }
            }
            return result;
        } catch (ClassNotFoundException e) {

            return null;
        }
    }
}
