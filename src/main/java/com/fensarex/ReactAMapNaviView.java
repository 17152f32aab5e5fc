/*
 * React Native view that wraps an AMap navigation map and drives the navigator from getInstance.
 * Lifecycle calls and saved state are forwarded to the inner map view. Each coordinate setter
 * stores one value and retries starting navigation, which happens only once none of the four is
 * NaN; a drive route is then calculated, and its success callback starts GPS navigation. onDestroy
 * detaches this view from the host and the navigator before destroying the map.
 */
package com.fensarex;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Collections;

/**
 * 导航视图: 包含AMapNaviView, 生命周期跟随RN宿主
 */
public class ReactAMapNaviView extends FrameLayout implements LifecycleEventListener, AMapNaviListener {
    private final AMapNaviView naviView;
    private final AMapNavi aMapNavi;
    private final ThemedReactContext reactContext;
    /**
     * NaN marks a coordinate not yet set, since 0 is a valid latitude or longitude.
     */
    private double startLat = Double.NaN;
    private double startLng = Double.NaN;
    private double endLat = Double.NaN;
    private double endLng = Double.NaN;

    public ReactAMapNaviView(Context context, ThemedReactContext reactContext) {
        super(context);
        this.reactContext = reactContext;
        naviView = new AMapNaviView(context);
        addView(naviView);
        // This view registers as the navigator's listener here and must remove itself in
        // onDestroy.
        aMapNavi = AMapNavi.getInstance(reactContext.getApplicationContext());
        aMapNavi.addAMapNaviListener(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        naviView.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        naviView.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        reactContext.removeLifecycleEventListener(this);
        aMapNavi.removeAMapNaviListener(this);
        naviView.onDestroy();
    }

    @Override
    public void onHostResume() {
        naviView.onResume();
    }

    @Override
    public void onHostPause() {
        naviView.onPause();
    }

    @Override
    public void onHostDestroy() {
        onDestroy();
    }

    public void setStartLat(double lat) {
        startLat = lat;
        startNaviWhenSet();
    }

    public void setStartLng(double lng) {
        startLng = lng;
        startNaviWhenSet();
    }

    public void setEndLat(double lat) {
        endLat = lat;
        startNaviWhenSet();
    }

    public void setEndLng(double lng) {
        endLng = lng;
        startNaviWhenSet();
    }

    // 起点与终点都已设置时开始导航
    private void startNaviWhenSet() {
        // Runs after every setter, so once all four are set, changing any one of them calculates a
        // new route.
        if (!Double.isNaN(startLat) && !Double.isNaN(startLng) && !Double.isNaN(endLat) && !Double.isNaN(endLng)) {
            startNavi(startLat, startLng, endLat, endLng);
        }
    }

    /**
     * 计算驾车路线, 路线算好后开始导航
     */
    public void startNavi(double startLat, double startLng, double endLat, double endLng) {
        aMapNavi.calculateDriveRoute(Collections.singletonList(new NaviLatLng(startLat, startLng)),
                Collections.singletonList(new NaviLatLng(endLat, endLng)), null, 0);
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        // Starts GPS navigation on the route just calculated; routeIds is not read.
        aMapNavi.startNavi(NaviType.GPS);
    }
}
