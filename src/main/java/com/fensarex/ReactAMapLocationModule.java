/*
 * React Native module that starts AMap location updates as soon as it is built and keeps the
 * latest fix as a LatLng. The constructor stores the newest instance in a static field, so other
 * native code can read the position through getInstance without holding the module.
 */
package com.fensarex;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * 定位模块: 启动定位并保存最近一次的位置
 */
public class ReactAMapLocationModule extends ReactContextBaseJavaModule implements AMapLocationListener {
    private static ReactAMapLocationModule _instance;
    private LatLng locationPos;

    public ReactAMapLocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        _instance = this;
        AMapLocationClient client = new AMapLocationClient(reactContext);
        client.setLocationListener(this);
        // Fixes then arrive through onLocationChanged, which replaces locationPos for each
        // non-null location.
        client.startLocation();
    }

    public static ReactAMapLocationModule getInstance() {
        return _instance;
    }

    @Override
    public String getName() {
        return "AMapLocation";
    }

    /**
     * @return 最近一次定位的位置, 尚未定位时为null
     */
    public LatLng getLocationPos() {
        return locationPos;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            locationPos = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }
}
