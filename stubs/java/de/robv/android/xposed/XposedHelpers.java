// 替身：Xposed 框架 API
package de.robv.android.xposed;

import java.util.Arrays;

public final class XposedHelpers {
    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... typesAndCallback) {
        int last = typesAndCallback.length - 1;
        try {
            // Parameter types must be Class objects here, while real Xposed also accepts class
            // names as strings.
            XposedBridge.hooks.put(Class.forName(className, false, classLoader).getDeclaredMethod(methodName,
                    Arrays.copyOf(typesAndCallback, last, Class[].class)), (XC_MethodHook) typesAndCallback[last]);
        } catch (ReflectiveOperationException e) {
            throw new NoSuchMethodError(e.toString());
        }
    }
}
