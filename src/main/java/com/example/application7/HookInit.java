package com.example.application7;

import android.content.Context;
import android.os.Bundle;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

public class HookInit implements IXposedHookLoadPackage {
    static final String TARGET_PACKAGE = "com.pi.czrxdfirst";
    private static final String UNITY_ACTIVITY_CLASS = "com.je.game.JeMainActivity";

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        if (!lpparam.packageName.equals(TARGET_PACKAGE)) return;
        
        try {
            XposedHelpers.findAndHookMethod(UNITY_ACTIVITY_CLASS, lpparam.classLoader, "onCreate", Bundle.class, new OnCreateHook());
        } catch (Throwable t) {
            XposedBridge.log("[HookError] " + t.getMessage());
        }
    }

    class OnCreateHook extends XC_MethodHook {
        @Override
        protected void afterHookedMethod(MethodHookParam param) {
            Context context = (Context) param.thisObject;
            new JoystickView(context);
        }
    }
}
