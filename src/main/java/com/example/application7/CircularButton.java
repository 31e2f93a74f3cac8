/*
 * Floating round overlay button that, on each press, raises or lowers the player by one unit
 * through Call. The constructor adds the view to the WindowManager itself, touches take the player
 * address from JoystickView, and destroy removes the window.
 */
package com.example.application7;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

// 摇杆右侧的圆形悬浮按钮，按下时升降玩家
public class CircularButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String label;
    private final boolean isUp;
    private final WindowManager windowManager;

    public CircularButton(Context context, String label, boolean isUp, int offsetDp) {
        super(context);
        this.label = label;
        this.isUp = isUp;
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(24 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A 50dp square overlay window; FLAG_NOT_FOCUSABLE keeps key input with the game.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(Math.round(50 * density), Math.round(50 * density),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.x = Math.round(190 * density);
        // y is counted up from the bottom edge, so a larger offsetDp moves the button lower; at
        // density 1, offsetDp 70 gives y = 60.
        params.y = Math.round((130 - offsetDp) * density);
        windowManager.addView(this, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getWidth() / 2f;
        paint.setColor(Color.argb(220, 0, 122, 255));
        canvas.drawCircle(r, r, r, paint);
        paint.setColor(Color.WHITE);
        // Raising the baseline by a third of the text size roughly centres the label vertically.
        canvas.drawText(label, r, r + paint.getTextSize() / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN acts, so each press moves the player once; other actions and a 0
        // address write nothing, yet the event is still consumed.
        long playerPos = event.getAction() == MotionEvent.ACTION_DOWN ? JoystickView.getPlayerPos() : 0;
        // The float at +0x4 is the height that the tests read as position()[1]; the read and the
        // write are two separate accesses.
        if (playerPos != 0) Call.writeFloat(playerPos + 0x4, Call.readFloat(playerPos + 0x4) + (isUp ? 1 : -1));
        return true;
    }

    public void destroy() {
        // The parent check lets destroy run more than once without removing a window that is
        // already gone.
        if (getParent() != null) windowManager.removeView(this);
    }
}
