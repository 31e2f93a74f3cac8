// 替身：游戏 com.pi.czrxdfirst 的 Activity
package com.je.game;

import android.app.Activity;
import android.os.Bundle;

public class JeMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
