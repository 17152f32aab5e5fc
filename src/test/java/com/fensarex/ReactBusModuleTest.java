/*
 * Tests the bus-search module against canned search data in a test React host. Each search runs
 * when the main looper idles, and its result is read back as the event the module sent to
 * JavaScript. The tests cover line searches by name and by id, station tips, empty and failing
 * input, transit routes and their steps, the Excel itinerary export and the sensor check.
 */
package com.fensarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import host.ReactHost;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactBusModuleTest {
    private ReactHost host;
    private ReactBusModule bus;

    @Before
    public void setUp() {
        host = new ReactHost();
        // Fetched from the host by its module name.
        bus = host.module("AMapBusManager");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linesByNameCarryTheStationNearestToTheFix() {
        // A GPS fix is delivered to the location manager before the search, so that station
        // distances can be measured from it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.4575);
        fix.setLongitude(118.0847);
        shadowOf((LocationManager) host.activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        bus.searchLineByLineName("1路", "厦门", 1, 10);
        idle();
        ReadableMap info = (ReadableMap) host.event("onLinesSearch");
        ReadableMap line = info.getMap("lineData0");
        // Only the first line's data is checked: its id, first bus time and both end stops.
        assertEquals("350200010001", line.getString("id"));
        assertEquals("06:00", line.getString("startTime"));
        assertEquals("火车站", line.getString("startStop"));
        assertEquals("轮渡", line.getString("endStop"));
        // 中山路 is fourth on the way out and second on the way back
        assertEquals(3, info.getInt("nearestIdx0"));
        assertEquals(1, info.getInt("nearestIdx1"));
        // Within 20 metres, so the fix lies at that station.
        assertTrue(info.getArray("stations0").getMap(3).getDouble("distance") < 20);
    }

    @Test
    public void withoutAFixNoStationHasADistanceAndAtMostTwoLinesAreSent() {
        // Without a fix, the nearest index falls back to 0 and no station carries a distance;
        // whatever the keyword matches, only lineData0 and lineData1 are sent.
        bus.searchLineByLineName("路", "厦门", 1, 10);
        idle();
        ReadableMap info = (ReadableMap) host.event("onLinesSearch");
        assertFalse(info.getArray("stations0").getMap(0).hasKey("distance"));
        assertEquals(0, info.getInt("nearestIdx0"));
        assertTrue(info.hasKey("lineData1"));
        assertFalse(info.hasKey("lineData2"));
    }

    @Test
    public void lineByIdSendsItsStations() {
        bus.searchLineByID("350200010005", "厦门");
        idle();
        ReadableMap info = (ReadableMap) host.event("onStationsSearch");
        // The name joins the line number and its two terminals.
        assertEquals("5路(厦门大学--莲坂)", info.getString("name"));
        assertEquals(6, info.getArray("stations").size());
        assertEquals("思明南路", info.getArray("stations").getMap(1).getString("name"));
        // A delta of 0 requires the basic price to be exactly 2.
        assertEquals(2, info.getMap("lineData").getDouble("basicPrice"), 0);
        assertEquals("21:30", info.getMap("lineData").getString("endTime"));
        // a line whose first and last bus times are unknown
        bus.searchLineByID("350200010099", "厦门");
        idle();
        info = (ReadableMap) host.event("onStationsSearch");
        assertEquals("99路(厦门大学--思明南路)", info.getString("name"));
        // An unknown first bus time is sent as an empty string rather than left out.
        assertEquals("", info.getMap("lineData").getString("startTime"));
    }

    @Test
    public void stationTipsForAKeyword() {
        // Two tips match, and the first is checked for its name, poiId and adCode.
        bus.searchBusStation("门", "厦门", "150700");
        idle();
        ReadableArray list = ((ReadableMap) host.event("searchBusStation")).getArray("list");
        assertEquals(2, list.size());
        assertEquals("公园南门", list.getMap(0).getString("name"));
        assertEquals("BV10003", list.getMap(0).getString("poiId"));
        assertEquals("350200", list.getMap(0).getString("adCode"));
    }

    @Test
    public void anEmptyNameOrKeywordSendsNothing() {
        // An empty name and a blank or null keyword are all rejected before any search, so not one
        // event is sent.
        bus.searchLineByLineName("", "厦门", 1, 10);
        bus.searchBusStation(" ", "厦门", "150700");
        bus.searchBusStation(null, "厦门", "150700");
        idle();
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void failedSearchesToastTheirCodeAndSendNothing() {
        // All three searches fail for this city; each shows a toast with its error code, the
        // latest carries 1901, and no event is sent.
        bus.searchLineByLineName("1路", "北京", 1, 10);
        bus.searchBusRouteByPoint(39.9, 116.4, 39.91, 116.41, "北京", 0);
        bus.searchBusStation("门", "北京", "150700");
        idle();
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1901"));
        assertTrue(host.events.isEmpty());
    }

    /** From beside 火车站 to beside 轮渡: 1路 and 2路 both ride that stretch. */
    private ReadableMap searchRoute() {
        // The arguments are start lat, start lng, end lat and end lng, then the city and 0.
        bus.searchBusRouteByPoint(24.4692, 118.1175, 24.4556, 118.0770, "厦门", 0);
        idle();
        return (ReadableMap) host.event("onBusRouteSreach");
    }

    @Test
    public void routeSummariesCountEveryWalk() {
        ReadableMap summary = searchRoute().getArray("list").getMap(0);
        // Lines that ride the same stretch are joined by commas in one summary, which also names
        // the first station.
        assertEquals("1路,2路", summary.getString("lineName"));
        assertEquals("火车站", summary.getString("firstStation"));
        assertEquals(3, summary.getInt("num"));
        // num and money are the counts this canned route must report.
        assertEquals(1, summary.getInt("money"));
        bus.getBusRoute(0);
        ReadableArray steps = ((ReadableMap) host.event("getBusRoute")).getArray("bus");
        // walkTime must equal the walk before the ride plus the walk after it, steps 0 and 2, and
        // the final walk must be non-zero so that leaving it out would be caught.
        int walks = steps.getMap(0).getInt("time") + steps.getMap(2).getInt("time");
        assertTrue(steps.getMap(2).getInt("time") > 0);
        assertEquals(walks, summary.getDouble("walkTime"), 0);
    }

    @Test
    public void busRouteSendsWalkAndBusSteps() {
        searchRoute();
        bus.getBusRoute(0);
        ReadableMap route = (ReadableMap) host.event("getBusRoute");
        ReadableArray steps = route.getArray("bus");
        // Three steps: a walk (type 0), a ride (type 1) and another walk.
        assertEquals(3, steps.size());
        assertEquals(0, steps.getMap(0).getInt("type"));
        ReadableMap ride = steps.getMap(1);
        assertEquals(1, ride.getInt("type"));
        assertEquals("火车站", ride.getString("ori"));
        assertEquals("轮渡", ride.getString("dic"));
        assertEquals("1路(火车站--轮渡)", ride.getArray("busList").getMap(0).getString("name"));
        // stations lists the stops passed between the boarding stop and the alighting stop,
        // separated by commas.
        assertEquals("文灶,公园南门,中山路", ride.getArray("busList").getMap(0).getString("stations"));
        // The last walk ends at the destination latitude given to the search.
        assertEquals(24.4556, steps.getMap(2).getDouble("eLat"), 1e-9);
        // The route list sent with the steps holds a single entry here.
        assertEquals(1, route.getArray("list").size());
    }

    @Test
    public void excelHasTheTitleDaysAndRows() throws Exception {
        // The stop map uses the keys the module reads: date, time, titile and desc.
        JavaOnlyMap stop = JavaOnlyMap.of("date", "2026-12-18", "time", "2026-12-18 08:30",
                "titile", "鼓浪屿日光岩一日游", "desc", "轮渡上岛");
        bus.getExcel(JavaOnlyMap.of("title", "厦门鼓浪屿曾厝垵环岛路三日游行程安排表", "desc", "行程",
                "zujiDatas", JavaOnlyArray.of(JavaOnlyArray.of(stop))));
        // The first file in the Excel folder of external storage is taken as the export.
        File xls = new File(Environment.getExternalStorageDirectory(), "Excel").listFiles()[0];
        Sheet sheet = new HSSFWorkbook(new FileInputStream(xls)).getSheetAt(0);
        // 19 characters at 16 a line take two lines of 20 points
        assertEquals(40, sheet.getRow(0).getHeightInPoints(), 0);
        // Row 1 holds desc, row 2 the day header with its day number and date, and each stop
        // follows as its own row.
        assertEquals("行程", sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals("第1天(2026-12-18)", sheet.getRow(2).getCell(0).getStringCellValue());
        Row row = sheet.getRow(3);
        // The time column keeps only the clock part of the time value.
        assertEquals("08:30", row.getCell(0).getStringCellValue());
        assertEquals("鼓浪屿日光岩一日游", row.getCell(1).getStringCellValue());
        assertEquals("轮渡上岛", row.getCell(2).getStringCellValue());
        // Stop rows are also 40 points tall.
        assertEquals(40, row.getHeightInPoints(), 0);
        // The export is then opened with the Excel MIME type, pointing at the saved file.
        Intent open = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("application/vnd.ms-excel", open.getType());
        assertEquals(xls.getPath(), open.getData().getPath());
    }

    @Test
    public void sensorsAreEnabledWithAccelerometerAndMagneticField() {
        List<Object[]> answers = new ArrayList<>();
        // The first call comes before any sensor exists, so it must fail.
        bus.getSensorEnable(answers::add);
        SensorManager sensors = (SensorManager) host.activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        bus.getSensorEnable(answers::add);
        assertArrayEquals(new Object[]{0, "fail"}, answers.get(0));
        // Without both sensors the callback gets 0 and fail; once both exist it gets 1 and
        // success.
        assertArrayEquals(new Object[]{1, "success"}, answers.get(1));
    }
}
