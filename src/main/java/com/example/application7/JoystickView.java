package com.example.application7;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class JoystickView extends View {
    private Paint outerPaint;  // 外圆画笔
    private Paint innerPaint;  // 内圆画笔
    private float centerX;     // 摇杆中心X坐标
    private float centerY;     // 摇杆中心Y坐标
    private float innerX;      // 内圆实时X坐标
    private float innerY;      // 内圆实时Y坐标
    private boolean isDragging = false; // 用户是否正在拖动摇杆内圆
    
    private static final int OUTER_RADIUS = 80; // 外圆半径 (dp)
    private static final int INNER_RADIUS = 30; // 内圆半径 (dp)
    
    private WindowManager windowManager;
    private WindowManager.LayoutParams joystickParams;
    private CircularButton upButton;  // "上"按钮
    private CircularButton downButton; // "下"按钮
    
    // 屏幕密度，用于dp转px
    private float density;
    
    private Context context;
    
    public JoystickView(Context context) {
        super(context);
        this.context = context; // 保存context引用
        density = context.getResources().getDisplayMetrics().density;
        // 获取系统WindowManager服务
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        init();
    }
    
    private void init() {
        // 初始化外圆画笔
        outerPaint = new Paint();
        outerPaint.setColor(Color.argb(120, 200, 200, 200)); // 半透明灰色
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setAntiAlias(true);
        
        // 初始化内圆画笔
        innerPaint = new Paint();
        innerPaint.setColor(Color.argb(220, 0, 122, 255)); // 半透明蓝色
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);
        
        // 创建透明悬浮窗口，尺寸等于摇杆外圆直径
        joystickParams = new WindowManager.LayoutParams(
                dpToPx(OUTER_RADIUS * 2),  // 摇杆外圆直径(宽)
                dpToPx(OUTER_RADIUS * 2),  // 摇杆外圆直径(高)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                        WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, // 不获取焦点但可接收触摸事件
                PixelFormat.TRANSLUCENT    // 透明背景
        );
        
        // 设置位置在左下角
        joystickParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        joystickParams.x = dpToPx(20);   // 左边距
        joystickParams.y = dpToPx(20);   // 下边距
        
        // 添加到窗口管理器
        windowManager.addView(this, joystickParams);
        
        // 摇杆中心点位置（将随着窗口一起移动）
        centerX = dpToPx(OUTER_RADIUS);
        centerY = dpToPx(OUTER_RADIUS);
        
        // 内圆初始位置在中心
        innerX = centerX;
        innerY = centerY;
        
        // 创建上下按钮
        upButton = new CircularButton(context, "↑", true, 0);
        downButton = new CircularButton(context, "↓", false, OUTER_RADIUS-10);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // 绘制外圆
        canvas.drawCircle(centerX, centerY, dpToPx(OUTER_RADIUS), outerPaint);
        
        // 绘制内圆
        canvas.drawCircle(innerX, innerY, dpToPx(INNER_RADIUS), innerPaint);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                isDragging = true;
                
                // 计算触摸点相对于中心的偏移量
                float touchX = event.getX();
                float touchY = event.getY();
                
                // 计算触摸点与中心点的距离
                float deltaX = touchX - centerX;
                float deltaY = touchY - centerY;
                float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                
                // 如果距离超过可移动范围（外圆半径减内圆半径），则限制内圆在摇杆范围内
                if (distance > dpToPx(OUTER_RADIUS - INNER_RADIUS)) {
                    float scale = dpToPx(OUTER_RADIUS - INNER_RADIUS) / distance;
                    deltaX *= scale;
                    deltaY *= scale;
                }
                
                // 更新内圆位置
                innerX = centerX + deltaX;
                innerY = centerY + deltaY;
                
                // 更新玩家位置
                updatePlayerPosition(deltaX, deltaY);
                
                // 重绘视图
                invalidate();
                return true;
            }
            
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                
                // 释放时内圆回到中心
                innerX = centerX;
                innerY = centerY;
                
                // 重绘视图
                invalidate();
                return true;
        }
        
        return super.onTouchEvent(event);
    }
    
    // 根据摇杆位置更新玩家位置
    private void updatePlayerPosition(float deltaX, float deltaY) {
        final long playerPos = getPlayerPos();
        
        if (playerPos == 0) return;
        
        // 读取当前坐标
        float x = Call.readFloat(playerPos);
        float y = Call.readFloat(playerPos + 0x8);
        
        // 根据摇杆位移量计算移动速度
        float speed = 0.03f; // 移动速度系数
        
        // 更新坐标
        Call.writeFloat(playerPos, x + deltaX * speed);
        Call.writeFloat(playerPos + 0x8, y - deltaY * speed);
    }
    
    // 使用偏移量链获取玩家坐标指针
    static long getPlayerPos() {
        Call.init(HookInit.TARGET_PACKAGE);
        return Call.getPointerAddress("libil2cpp.so:bss", new long[]{0x28130, 0x390, 0x240, 0x480, 0x6D8, 0x2F0, 0x4F4}, 4, 16);
    }
    
    // dp转px的工具方法
    private int dpToPx(int dp) {
        return Math.round(dp * density);
    }
    
    // 销毁时移除窗口和按钮
    public void destroy() {
        if (getParent() != null) {
            windowManager.removeView(this);
        }
        
        // 移除按钮视图
        if (upButton != null) {
            upButton.destroy();
            upButton = null;
        }
        
        if (downButton != null) {
            downButton.destroy();
            downButton = null;
        }
    }
}
