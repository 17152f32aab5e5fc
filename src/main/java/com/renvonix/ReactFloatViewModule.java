/*
 * React Native module named "FloatViewModule" that shows a 100×100 overlay window that can be
 * dragged and clicked. showFloatView builds the window on its first call and only makes it visible
 * on later calls, while hideFloatView sets it to GONE and keeps it attached. The touch listener
 * moves the window and the click listener emits an "onItemSearched" event with an empty map to
 * JavaScript. invalidate removes the view from the WindowManager when the module is torn down.
 */
package com.renvonix;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactFloatViewModule extends ReactContextBaseJavaModule{
    private WindowManager mWindowManager;
    private LinearLayout mFloatLayout;
    private WindowManager.LayoutParams wmParams;
    private Callback callback;
    private Promise promise;
    private Intent _intent;

    public ReactFloatViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The screen size is read once, so a rotation later is not reflected in these fields.
        DisplayMetrics dm = reactContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public String getName() {
        return "FloatViewModule";
    }


    @ReactMethod
    public void showFloatView(){
        // A null mWindowManager means the overlay has not been created yet, so it is built and
        // added only on the first call.
        if (mWindowManager==null){
            wmParams = new WindowManager.LayoutParams();
            mWindowManager = (WindowManager)getReactApplicationContext().getSystemService(Context.WINDOW_SERVICE);

            //设置window type
            wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_ALERT;

            wmParams.format = PixelFormat.RGBA_8888;
            // With FLAG_NOT_FOCUSABLE the overlay never takes key focus, so key input goes to the
            // window beneath it.
            wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;

            //调整悬浮窗口至重力朝向
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;

            //2. 设置悬浮窗的长得宽
            wmParams.width = 100;
            // Sizes are in raw pixels, so the circle's on-screen size varies with screen density.
            wmParams.height = 100;

            mFloatLayout = new LinearLayout(getReactApplicationContext());

            mFloatLayout.setBackgroundResource(R.drawable.circle_cyan);

            //floatview click
            mFloatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The emitted event carries an empty map, so JavaScript learns only that a
                    // click happened.
                    WritableMap writableMap = Arguments.createMap();
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onItemSearched",writableMap);
                }
            });

            //move context
            mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
                private int btnHeight;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Raw coordinates are relative to the screen, which matches x and y under
                    // LEFT|TOP gravity.
                    mRawX = event.getRawX();  //获取相对屏幕的坐标，即以屏幕左上角为原点
                    mRawY = event.getRawY();

                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            // Each drag starts from the window position at press time, so offsets
                            // do not build up across drags.
                            startLayoutX = wmParams.x;
                            startLayoutY = wmParams.y;
                            // 获取按下绝对坐标
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            // 获取按钮高度
                            btnHeight = v.getHeight();
                            break;
                        case MotionEvent.ACTION_UP:
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            updateWindowPosition();
                            break;
                        default:
                    }

                    // Returning false leaves the event to the view's own handling, so a tap still
                    // fires the click listener.
                    return false;
                }
            });

            // Adding an overlay of these window types requires the app to hold the overlay
            // permission.
            mWindowManager.addView(mFloatLayout,wmParams);

        }else {
            // Reuses the existing view instead of adding a second one.
            mFloatLayout.setVisibility(View.VISIBLE);
        }
    }

    int startLayoutX,startLayoutY;
    int lastX,lastY;
    float mRawX,mRawY;
    int screenWidth,screenHeight;
    /**
     * Example: the window starts at x=50, the press is at raw x 200, and a move to raw x 230 gives
     * x = 50 + 30 = 80.
     */
    private void updateWindowPosition(){
        wmParams.x = startLayoutX + (int) (mRawX - lastX);
        wmParams.y = startLayoutY + (int) (mRawY - lastY);
        //更新view位置
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
    }

    @ReactMethod
    public void hideFloatView(){
        if (mFloatLayout!=null){
            // GONE keeps the view attached, so showFloatView can make it visible again without
            // adding it.
            mFloatLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void invalidate() {
        // Removes the view so the overlay does not outlive the module.
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }

    @ReactMethod
    public void addListener(Callback cb){
        // Only the most recent callback is kept, since each call replaces the previous one.
        callback = cb;
    }

}
