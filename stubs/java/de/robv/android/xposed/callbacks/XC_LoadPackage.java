// 替身：Xposed 框架 API
package de.robv.android.xposed.callbacks;

public abstract class XC_LoadPackage {
    /**
     * This stub has only these two fields; the real class has more.
     */
    public static class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
