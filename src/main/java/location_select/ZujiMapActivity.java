/*
 * Draws a footprint map from intent extras. Each pair in latlngs becomes a point with a marker
 * titled by the date at the same index and tagged with the url at that index. One polyline joins
 * the points in order with the given width and per-point colors, and the camera then moves to the
 * first point at zoom 14.
 */
package location_select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹地图: 按"latlngs"(经度,纬度依次排列)画线, 每个点一个标记, 标题为日期, 携带对应的url
 */
public class ZujiMapActivity extends Activity {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        double[] latlngs = intent.getDoubleArrayExtra("latlngs");
        String[] urls = intent.getStringArrayExtra("urls");
        String[] dates = intent.getStringArrayExtra("dates");
        mapView = new MapView(this);
        mapView.onCreate(savedInstanceState);
        setContentView(mapView);
        AMap aMap = mapView.getMap();

        List<LatLng> points = new ArrayList<>();
        // latlngs holds longitude and then latitude for each point, so i / 2 is the point's index:
        // for {118.08, 24.45, 118.07, 24.45}, i = 2 reads 24.45 and 118.07 and takes entry 1 of
        // dates and urls. A trailing odd value is skipped.
        for (int i = 0; i + 1 < latlngs.length; i += 2) {
            LatLng point = new LatLng(latlngs[i + 1], latlngs[i]);
            points.add(point);
            aMap.addMarker(new MarkerOptions().position(point).title(dates[i / 2])).setObject(urls[i / 2]);
        }
        List<Integer> colors = new ArrayList<>();
        for (int color : intent.getIntArrayExtra("colors")) {
            colors.add(color);
        }
        // The width falls back to 10 when the extra is absent.
        aMap.addPolyline(new PolylineOptions().addAll(points).width(intent.getIntExtra("width", 10)).colorValues(colors));
        if (!points.isEmpty()) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 14));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
