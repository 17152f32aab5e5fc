// Stand-in for AMap's location SDK (a device service, not to be had here): hands on to Android's
// LocationManager (GPS) and reports each fix to the listener on the main looper.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private final LocationListener gpsListener = location -> {
        Log.i("AMapLocationClient", "fix " + location.getLatitude() + "," + location.getLongitude());
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        Log.i("AMapLocationClient", "startLocation (GPS)");
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener, Looper.getMainLooper());
    }
}
