/*
 * Tests an Xposed module by acting as its host. A native stub game is started once for the whole
 * class under the target package's name. The module's entry class, named in the xposed_init asset,
 * gets a load-package callback, and the activity's after-hooks are run by hand. The game process
 * is shared by every test: each newline written to it makes it print three floats, read back as
 * the player position. Tests compare that position before and after touching the overlay views
 * that the hook adds to the window manager.
 */
package com.example.application7;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.*;
import com.je.game.JeMainActivity;
import de.robv.android.xposed.*;
import de.robv.android.xposed.callbacks.XC_LoadPackage;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

// 做 Xposed 宿主的那部分
@RunWith(RobolectricTestRunner.class)
public class HookInitTest {
    /**
     * Never restarted between tests, so positions carry over and tests check changes relative to a
     * reading taken first.
     */
    private static Process game;
    private static Scanner output;

    @BeforeClass
    public static void startGameProcess() throws Throwable {
        // exec -a sets the process's argv[0] to the package name, so a lookup of the game by that
        // name finds this stub.
        game = new ProcessBuilder("bash", "-c", "exec -a com.pi.czrxdfirst stubs/native/game").start();
        output = new Scanner(game.getInputStream()).useLocale(Locale.ROOT);
        loadModule("com.pi.czrxdfirst", HookInitTest.class.getClassLoader());
    }

    private static float[] position() throws Exception {
        // One newline asks for one position; reading exactly three floats keeps the stream in step
        // for the next request.
        game.getOutputStream().write('\n');
        game.getOutputStream().flush();
        return new float[]{output.nextFloat(), output.nextFloat(), output.nextFloat()};
    }

    private static void loadModule(String packageName, ClassLoader classLoader) throws Throwable {
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = packageName;
        param.classLoader = classLoader;
        // Only the first line of xposed_init is read, as the module's entry class name.
        String name = Files.readAllLines(Paths.get("src/main/assets/xposed_init")).get(0);
        ((IXposedHookLoadPackage) Class.forName(name).getDeclaredConstructor().newInstance()).handleLoadPackage(param);
    }

    private static List<View> startGame() throws Throwable {
        JeMainActivity activity = Robolectric.buildActivity(JeMainActivity.class).create().get();
        // The after-hooks the module registered on onCreate are invoked explicitly with the
        // created activity.
        XposedBridge.runAfterHooks(JeMainActivity.class.getDeclaredMethod("onCreate", Bundle.class), activity);
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(WindowManager.class))).getViews();
    }

    private static void press(View view) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 280, 60, 0));
    }

    // 启动示例
    @Test
    public void start() throws Throwable {
        List<View> windows = startGame();
        for (View view : windows) System.out.println(view + " " + view.getLayoutParams());
        // Three windows are expected, placed at y 20, 130 and 60 in list order.
        assertArrayEquals(new int[]{20, 130, 60}, windows.stream().mapToInt(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).y).toArray());
    }

    @Test
    public void otherPackageOrMissingGameClassHooksNothing() throws Throwable {
        // A loader with no parent cannot find the game class, giving the missing-class case that
        // must log a HookError.
        ClassLoader empty = new ClassLoader(null) {};
        loadModule("com.android.settings", empty);
        assertTrue(ShadowLog.getLogsForTag("Xposed").isEmpty());
        loadModule("com.pi.czrxdfirst", empty);
        assertTrue(ShadowLog.getLogsForTag("Xposed").get(0).msg.startsWith("[HookError] "));
    }

    @Test
    public void dragMovesPlayerWithinRange() throws Throwable {
        JoystickView joystick = (JoystickView) startGame().get(0);
        float[] p = position();
        press(joystick);
        assertTrue(joystick.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0)));
        // One press at (280, 60) then a cancel should move x by about 1.49 and z by about 0.15,
        // leaving y unchanged.
        assertArrayEquals(new float[]{p[0] + 1.49f, p[1], p[2] + 0.15f}, position(), 0.01f);
    }

    @Test
    public void buttonsChangeHeightAndDestroyRemovesAll() throws Throwable {
        List<View> windows = startGame();
        float height = position()[1];
        press(windows.get(1));
        press(windows.get(2));
        press(windows.get(2));
        // One press on window 1 and two on window 2 net a drop of one unit in height.
        assertEquals(height - 1, position()[1], 0.01f);
        ((JoystickView) windows.get(0)).destroy();
        assertTrue(windows.stream().allMatch(view -> view.getParent() == null));
    }

    @Test
    public void callFailsWithoutGameOrRange() throws Exception {
        long playerPos = JoystickView.getPlayerPos();
        float[] p = position();
        // An unknown module name yields address 0.
        assertEquals(0, Call.getPointerAddress("libnothing.so:bss", new long[]{0}, 4, 16));
        assertEquals(0, Call.getPointerAddress("libil2cpp.so:bss", new long[]{0x28130, 0x10, 0}, 4, 16));
        // After init with a package that has no process, the write must not move the player and
        // lookups return 0.
        Call.init("no.such.package");
        Call.writeFloat(playerPos, 99);
        assertEquals(0, Call.getPointerAddress("libil2cpp.so:bss", new long[]{0}, 4, 16));
        assertArrayEquals(p, position(), 0);
    }
}
