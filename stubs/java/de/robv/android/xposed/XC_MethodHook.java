// 替身：Xposed 框架 API
package de.robv.android.xposed;

public abstract class XC_MethodHook {
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /**
     * Only thisObject exists here, whereas the real param also carries method, args and result.
     */
    public static class MethodHookParam {
        public Object thisObject;
    }
}
