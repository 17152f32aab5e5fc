/*
 * Tests the three native screens the bus module starts: the AR compass, the location picker and
 * the footprint map. Each test calls the module's starter, takes the intent it launched and builds
 * that activity with Robolectric, then checks its UI, its result or its logged map calls.
 * assertLogged is shared with the navigation view tests.
 */
package com.fensarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import camera.MainActivity;

import com.amap.api.maps.model.LatLng;
import com.facebook.react.bridge.JavaOnlyArray;

import host.ReactHost;

import location_select.MapActivity;
import location_select.ZujiMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private ReactHost host;
    private ReactBusModule bus;

    @Before
    public void setUp() {
        host = new ReactHost();
        bus = host.module("AMapBusManager");
    }

    @Test
    public void arScreenShowsTheHeadingAndLetsGoOnPause() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors are added before the screen starts so that it finds them when it registers
        // on resume.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);
        bus.startAR();
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so it is listening before any
        // events are sent.
        ActivityController<MainActivity> ar = Robolectric.buildActivity(MainActivity.class, started).setup();
        // lying flat, with magnetic north along the device's x axis: the top points west
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetic).setValues(new float[]{30, 0, -40}).build());
        // An azimuth of -90° is shown as 270 after the screen's add-360-and-wrap step.
        assertEquals("270°", ((TextView) ar.get().findViewById(android.R.id.text1)).getText().toString());
        ar.pause();
        // After pause, the screen must no longer be among the sensor listeners.
        assertFalse(shadowOf(sensors).hasListener(ar.get()));
    }

    @Test
    public void locationSelectReturnsThePointTheMarkerWasMovedTo() {
        // The point is passed as longitude then latitude, and the intent must carry them as
        // separate lat and lng extras.
        bus.startLocationSelect(JavaOnlyArray.of(118.0846, 24.4574), "中山路");
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        // The request code the module must use when starting the picker.
        assertEquals(999, started.requestCode);
        assertEquals(24.4574, started.intent.getDoubleExtra("lat", 0), 0);
        assertEquals(118.0846, started.intent.getDoubleExtra("lng", 0), 0);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started.intent).setup().get();
        // Simulates a tap so that confirm returns the tapped point rather than the start point.
        map.onMapClick(new LatLng(24.46, 118.09));
        map.findViewById(android.R.id.button1).performClick();
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(24.46, result.getDoubleExtra("lat", 0), 0);
        assertEquals(118.09, result.getDoubleExtra("lng", 0), 0);
        assertEquals("中山路", result.getStringExtra("name"));
    }

    @Test
    public void footprintMapMarksEachPointWithItsDate() {
        // Coordinates come as longitude, latitude pairs; 8 is the line width, followed by two ARGB
        // colors, then one url and one date per point.
        bus.startZujiMap(JavaOnlyArray.of(118.0846, 24.4574, 118.0774, 24.4561), 8,
                JavaOnlyArray.of(0xFF00FFFF, 0xFFFF0000), JavaOnlyArray.of("http://127.0.0.1/1.jpg", "http://127.0.0.1/2.jpg"),
                JavaOnlyArray.of("12-18", "12-19"));
        // Started from the application context, so the intent is read from the application shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZujiMapActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(ZujiMapActivity.class, started).setup();
        // The second marker must carry its date as title, latitude first in its position, and its
        // url as the attached object.
        assertLogged("AMap", "addMarker 12-19 lat/lng: (24.4561,118.0774)");
        assertLogged("Marker", "12-19 object http://127.0.0.1/2.jpg");
        // The polyline gets both points in order, the width as a float and the colors as signed
        // ints.
        assertLogged("AMap", "addPolyline [lat/lng: (24.4574,118.0846), lat/lng: (24.4561,118.0774)] width 8.0 colors [-16711681, -65536]");
    }

    /**
     * Passes when any log line under the tag equals the message exactly; the message doubles as
     * the failure text.
     */
    static void assertLogged(String tag, String message) {
        assertTrue(message, ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message)));
    }
}
