/*
 * Resolves resource names to int IDs at runtime, for code that doesn't refer to R fields directly.
 * Each getter asks Resources.getIdentifier for one resource type in the app's own package, which
 * returns 0 when no such name exists, so callers must treat 0 as not found. getStyleableId reads
 * the generated R$styleable class by reflection instead, and it also returns 0 on any failure.
 */
package com.evtaza.internal.core.utils;

import android.content.Context;

public class ResUtils {

    public static int getViewId(Context context, String resName) {
        // For example, getViewId(ctx, "btn_ok") asks for "btn_ok" of type "id" in
        // ctx.getPackageName() and returns 0 if that name is absent.
        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public static int getMipmapId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "mipmap", context.getPackageName());
    }

    public static int getColorId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "color", context.getPackageName());
    }

    public static int getDimenId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "dimen", context.getPackageName());
    }

    public static int getAttrId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "attr", context.getPackageName());
    }

    public static int getStyleId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "style", context.getPackageName());
    }

    public static int getAnimId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "anim", context.getPackageName());
    }

    public static int getArrayId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "array", context.getPackageName());
    }

    public static int getIntegerId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "integer", context.getPackageName());
    }

    public static int getBoolId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "bool", context.getPackageName());
    }

    /**
     * Styleable is no runtime resource type, so getIdentifier never finds it. The int entries of
     * the app's R.styleable (such as "MyView_title") are read by name instead.
     */
    public static int getStyleableId(Context context, String resName) {
        try {
            // getInt(null) works because R$styleable fields are static. The name of an int[] entry
            // such as "MyView" makes getInt throw IllegalArgumentException, and a missing class or
            // field throws too; every one of these cases returns 0.
            return Class.forName(context.getPackageName() + ".R$styleable").getField(resName).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
