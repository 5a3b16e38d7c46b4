/*
 * Bridges calls to a channel layer by reflection: each common overload turns its arguments into a
 * method signature and passes it to ReflectionUtil.staticInvoke on a named class. The
 * three-argument common maps each runtime argument class to a broader declared type through
 * changeClass. That uses the wrapper-to-primitive table filled by instance() and the channel
 * superclasses kept by registerSuperClass. commonV2 instead reads the target's declared overloads
 * and picks one that fits. Both maps are static and shared by every caller, so a superclass
 * registered before a call affects how its arguments are typed, and a NullPointerException raised
 * during a call is printed and the call dropped.
 */
package com.zaltetix.common.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zaltetix.common.reflect.ReflectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ChannelJoint {

    private static ChannelJoint mChannelJoint;

    /**
     * Keyed by a caller-chosen code; each value is a base type that changeClass substitutes for
     * any argument class assignable to it, so a target method declared with that base type can be
     * found.
     */
    private static HashMap<String, Class<?>> superClassMap = new HashMap<String, Class<?>>();
    /**
     * Maps wrapper classes to their primitive types; it stays empty until instance() first runs,
     * and both changeClass and commonV2 read it.
     */
    private static HashMap<Class<?>, Class<?>> primitiveClassMap = new HashMap<Class<?>, Class<?>>();

    private ChannelJoint() {
    }

    public static ChannelJoint instance() {
        // The primitive table is filled only on this first creation, before the instance is
        // returned.
        if (mChannelJoint == null) {
            initPrimitiveClassMap();
            mChannelJoint = new ChannelJoint();
        }
        return mChannelJoint;
    }

    private static void initPrimitiveClassMap() {
        primitiveClassMap.put(Integer.class, int.class);
        primitiveClassMap.put(Boolean.class, boolean.class);
        primitiveClassMap.put(Character.class, char.class);
        primitiveClassMap.put(Short.class, short.class);
        primitiveClassMap.put(Float.class, float.class);
        primitiveClassMap.put(Double.class, double.class);
        primitiveClassMap.put(Long.class, long.class);
        primitiveClassMap.put(Byte.class, byte.class);
        primitiveClassMap.put(Void.class, void.class);
    }

    /***
     * 注册即将在使用的父类
     *
     * @param classCode 父类码
     * @param clazz     父类
     */
    public static void registerSuperClass(String classCode, Class<?> clazz) {
        // An empty code is ignored; with a non-empty code, a null clazz throws at the equals check
        // below.
        if ("".equals(classCode)) {
            return;
        }

        // Registering the same class again under the same code changes nothing; a different class
        // replaces the earlier one.
        if (clazz.equals(superClassMap.get(classCode))) {
            return;
        }

        superClassMap.put(classCode, clazz);
    }

    /***
     * 取消注册子渠道父类
     * @param classCode 父类码
     */
    public static void unRegisterSuperClass(String classCode) {
        if (superClassMap.containsKey(classCode)) {
            superClassMap.remove(classCode);
        }
    }

    /***
     * 更改参数类型，改为父类型
     *
     * @param classes 参数类型
     */
    private void changeClass(Class<?>[] classes) {

        // Rewrites the array in place; each position takes the first rule that applies, and a
        // class no rule matches keeps its runtime type. Example: arguments (an Activity subclass,
        // Integer 5) become (Activity.class, int.class).
        for (int index = 0; index < classes.length; index++) {

            Class<?> itemClass = classes[index];
            // Wrappers become primitives because arguments pass through Object..., so an int
            // argument arrives boxed as Integer.
            if (primitiveClassMap.containsKey(itemClass)) {

                classes[index] = primitiveClassMap.get(itemClass);
                continue;
            }

            // 基本类型是不获取父类的
            if (itemClass.isPrimitive()) {

                continue;
            }

            // 判断基类
            if (Application.class.isAssignableFrom(itemClass)) {

                classes[index] = Application.class;
                continue;
            }

            if (Activity.class.isAssignableFrom(itemClass)) {

                classes[index] = Activity.class;
                continue;
            }

            if (Context.class.isAssignableFrom(itemClass)) {

                classes[index] = Context.class;
                continue;
            }

            // 判断渠道父类
            if (!superClassMap.isEmpty()) {

                // No break follows a match, so when several registered classes fit, the one
                // iterated last in the HashMap's order is kept.
                for (Class<?> superClass : superClassMap.values()) {
                    if (superClass.isAssignableFrom(itemClass)) {
                        classes[index] = superClass;
                    }
                }
            }
        }
    }

    /**
     * 反射对应渠道通用层
     *
     * @param methodName 反射方法名
     * @param params     反射参数
     */
    public void common(String methodName, Object... params) {
        // Targets the default core class, so callers only name the method.
        common("com.uni.channel.sdk.core.ChannelJointCore", methodName, params);
    }

    /**
     * 反射对应渠道通用层
     *
     * @param className  反射类名称
     * @param methodName 反射方法名
     * @param params     反射参数
     */
    public void common(String className, String methodName, Object... params) {
        try {
            ArrayList<Class<?>> classArrayList = new ArrayList<Class<?>>();
            // A null argument makes getClass throw; the catch below prints it and the invocation
            // is skipped.
            for (Object param : params) {
                classArrayList.add(param.getClass());
            }

            Class<?>[] classes = new Class<?>[classArrayList.size()];
            classArrayList.toArray(classes);

            changeClass(classes);
            // Hands the widened types and the unchanged arguments to the four-argument overload.
            common(className, methodName, classes, params);
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * 反射对应渠道通用层
     *
     * @param className        反射类名称
     * @param methodName       反射方法名
     * @param parameterTypes   反射参数类型
     * @param methodParameters 反射参数
     */
    public void common(String className, String methodName, final Class<?>[] parameterTypes,
                       Object... methodParameters) {
        try {

            // Only NullPointerException is caught here.
            ReflectionUtil.staticInvoke(className, methodName, parameterTypes, methodParameters);
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * 反射对应渠道通用层, 方法形参是渠道SDK参数和JointSDK基类的时候
     *
     * @param className  反射类名称
     * @param methodName 反射方法名
     * @param params     反射参数
     */
    public void commonV2(String className, String methodName, Object... params) {
        // No changeClass widening happens here; the types come from the target's own declarations,
        // so parameters typed as channel or base classes match subclasses directly. Example: (an
        // Activity subclass, Integer 3) against an overload (Activity, int) matches at both
        // positions.
        try {
            ArrayList<Class<?>> classArrayList = new ArrayList<Class<?>>();
            for (Object param : params) {
                classArrayList.add(param.getClass());
            }

            Class<?>[] classes = new Class<?>[classArrayList.size()];
            classArrayList.toArray(classes);

            // Compares the runtime classes with each overload of the same arity. A position matches
            // the declared type when it is assignable or is the unboxed primitive. The first
            // overload that matches at every position gives all the types.
            Set<Class<?>[]> types = ReflectionUtil.getMethodParameterTypes(className, methodName);
            for (Class[] type : types) {
                // Overloads with a different parameter count are skipped.
                if (classes.length != type.length) {
                    continue;
                }

                int matched = 0;
                for (int i = 0; i < classes.length; i++) {
                    if (type[i].equals(classes[i]) || type[i].isAssignableFrom(classes[i])) {
                        matched++;
                    } else if (primitiveClassMap.containsKey(classes[i]) && type[i].equals(primitiveClassMap.get(classes[i]))) {

                        matched++;
                    }
                }
                if (matched == classes.length) {
                    classes = type;
                    break;
                }
            }

            // When no overload matches everywhere, the exact runtime classes are kept.
            ReflectionUtil.staticInvoke(className, methodName, classes, params);
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }
}
