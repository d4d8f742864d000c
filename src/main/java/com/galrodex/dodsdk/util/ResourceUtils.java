/*
 * Resolves layout, view and string ids at runtime from their names, each through one getIdentifier
 * call against the context's own package.
 */
package com.galrodex.dodsdk.util;

import android.content.Context;

/**
 * Looks up resource ids by name in the context's package, so the SDK needs no R class of its own.
 */
public class ResourceUtils {
    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getStringId(Context context, String name) {
        return getIdByName(context, "string", name);
    }

    private static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, so a misspelt
        // name gives 0 rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
