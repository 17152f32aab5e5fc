/*
 * Tests the floating circle shown by the FloatViewModule in a single Robolectric run. The test
 * shows the circle, finds it as the newest window in the shadow window manager, taps it, drags it,
 * hides it and shows it again. All the assertions share that one view instance, so the steps only
 * make sense in this order.
 */
package com.renvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import host.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactFloatViewModuleTest {

    /**
     * Dispatches one raw touch event with both its down time and event time set to now. Going
     * through dispatchTouchEvent reaches the view's touch listener, which performClick would
     * bypass.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void floatViewShowsEmitsOnTapMovesOnDragAndHides() {
        ReactHost host = new ReactHost();
        ReactFloatViewModule floatView = host.module("FloatViewModule");
        floatView.showFloatView();
        WindowManager windows = (WindowManager) host.context.getSystemService(Context.WINDOW_SERVICE);
        List<View> added = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        // The circle is taken to be the most recently added window, so showFloatView must add its
        // view last.
        View circle = added.get(added.size() - 1);
        assertEquals(View.VISIBLE, circle.getVisibility());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) circle.getLayoutParams()).type);

        circle.performClick();
        // The tap must emit onItemSearched through the host's recording emitter; event returns
        // null if nothing was emitted under that name.
        assertNotNull(host.event("onItemSearched"));

        // The drag goes from (50,50) to (80,120), a move of (30,70). The asserts expect the window
        // at exactly (30,70), so the window is expected to start at (0,0) and move by the finger's
        // offset.
        touch(circle, MotionEvent.ACTION_DOWN, 50, 50);
        touch(circle, MotionEvent.ACTION_MOVE, 80, 120);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) circle.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(70, params.y);

        floatView.hideFloatView();
        assertEquals(View.GONE, circle.getVisibility());
        // Showing again is checked on the same circle object, so show after hide must reuse the
        // view rather than add a new one.
        floatView.showFloatView();
        assertEquals(View.VISIBLE, circle.getVisibility());
    }
}
