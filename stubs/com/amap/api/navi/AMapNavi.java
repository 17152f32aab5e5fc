// Stand-in for AMap's navigation SDK (an engine, not to be had here): logs what it gets and
// reports every route as calculated, on the main looper.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        Log.i("AMapNavi", "calculateDriveRoute from " + from + " to " + to);
        // Success is posted with route id 1 even for empty or invalid points. AMap's engine
        // computes the route and can report a failure instead.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AMapNaviListener listener : listeners) {
                listener.onCalculateRouteSuccess(new int[]{1});
            }
        });
        return true;
    }

    public boolean startNavi(int naviType) {
        Log.i("AMapNavi", "startNavi " + naviType);
        return true;
    }
}
