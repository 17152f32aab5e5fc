/*
 * Tests the navigation view through its view manager in a test React host, reading what the
 * navigator and the map view did from their log lines. Routes are checked by their logged
 * endpoints, and lifecycle forwarding by counting matching log messages.
 */
package com.fensarex;

import static com.fensarex.ScreensTest.assertLogged;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.uimanager.ThemedReactContext;

import host.ReactHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReactAMapNaviViewTest {
    private ReactHost host;
    private ThemedReactContext themed;

    @Before
    public void setUp() {
        host = new ReactHost();
        themed = new ThemedReactContext(host.context, host.activity);
    }

    private ReactAMapNaviView create() {
        // Creates a view as the manager would for React tag 1.
        return host.naviViewManager.createView(1, themed, null, null, null);
    }

    private static long count(String message) {
        return ShadowLog.getLogsForTag("AMapNaviView").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void propsStartNavigationBetweenTheEnds() {
        ReactAMapNaviView view = create();
        // The props arrive out of order; the route must wait for the last of the four and still
        // take start and end from the right fields.
        host.naviViewManager.setEndLng(view, 118.0774);
        host.naviViewManager.setStartLat(view, 24.4688);
        host.naviViewManager.setEndLat(view, 24.4561);
        host.naviViewManager.setStartLng(view, 118.1169);
        shadowOf(Looper.getMainLooper()).idle();
        assertLogged("AMapNavi", "calculateDriveRoute from [(24.4688,118.1169)] to [(24.4561,118.0774)]");
        // A successful route calculation then leads to startNavi being logged.
        assertLogged("AMapNavi", "startNavi 1");
    }

    @Test
    public void startNaviCommandTakesStartThenEnd() {
        // The command array is read as start lat, start lng, end lat and end lng.
        host.naviViewManager.receiveCommand(create(), ReactAMapNaviViewManager.START_NAVI, JavaOnlyArray.of(1.5, 2.5, 3.5, 4.5));
        assertLogged("AMapNavi", "calculateDriveRoute from [(1.5,2.5)] to [(3.5,4.5)]");
    }

    @Test
    public void goBackDestroysTheView() {
        host.naviViewManager.receiveCommand(create(), ReactAMapNaviViewManager.GO_BACK, JavaOnlyArray.of());
        // GO_BACK runs the view's onDestroy, so the inner map view is destroyed exactly once.
        assertEquals(1, count("onDestroy"));
    }

    @Test
    public void theHostReachesLiveViewsOnly() {
        create();
        // The second view is dropped, so only the first one may still receive the package's and
        // the host's lifecycle calls, each counted exactly once.
        host.naviViewManager.onDropViewInstance(create());
        host.travelPackage.onSaveInstanceState(new Bundle());
        host.travelPackage.onCreate(new Bundle());
        host.context.onHostResume(host.activity);
        host.context.onHostPause();
        assertEquals(1, count("onSaveInstanceState"));
        assertEquals(1, count("onCreate Bundle[{}]"));
        assertEquals(1, count("onResume"));
        assertEquals(1, count("onPause"));
    }
}
