// 替身：Xposed 框架 API；runAfterHooks 代原生框架调用回调
package de.robv.android.xposed;

import android.util.Log;
import java.lang.reflect.Member;
import java.util.*;

public final class XposedBridge {
    /**
     * One callback per method: a later hook replaces the earlier one, while Xposed keeps them all.
     */
    static final Map<Member, XC_MethodHook> hooks = new HashMap<>();

    public static void log(String text) {
        Log.i("Xposed", text);
    }

    public static void runAfterHooks(Member method, Object thisObject) throws Throwable {
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.thisObject = thisObject;
        if (hooks.containsKey(method)) hooks.get(method).afterHookedMethod(param);
    }
}
