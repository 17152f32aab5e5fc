/*
 * Lets the user pick a point on a map. It opens centred at zoom 16 on the lat and lng extras, with
 * a marker titled by the name extra, and moves that marker to wherever the map is tapped. The
 * confirm button returns the marker's position with the unchanged name as an OK result and then
 * finishes. The MapView's lifecycle calls are forwarded from the activity's own.
 */
package location_select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 选择位置: 点击地图移动标记, 确定后返回"lat","lng","name"
 */
public class MapActivity extends Activity implements AMap.OnMapClickListener {
    private MapView mapView;
    private Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String name = getIntent().getStringExtra("name");
        // Missing extras default to 0, so the map then opens at latitude 0, longitude 0.
        LatLng latLng = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        mapView = new MapView(this);
        // The map view gets onCreate with the saved state before getMap is used below.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        marker = aMap.addMarker(new MarkerOptions().position(latLng).title(name));
        aMap.setOnMapClickListener(this);

        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        // The position is read at click time, so it is the last tapped point, or the start point
        // if the map was never tapped.
        confirm.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("lat", marker.getPosition().latitude);
            data.putExtra("lng", marker.getPosition().longitude);
            data.putExtra("name", name);
            setResult(RESULT_OK, data);
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the map fill whatever space the button leaves.
        layout.addView(mapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(confirm);
        setContentView(layout);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        marker.setPosition(latLng);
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
