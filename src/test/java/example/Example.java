/*
 * Runs the travel package's modules, view manager and screens in one Robolectric test and prints
 * what each action produces. ReactHost supplies the resumed activity, the recording event emitter
 * and the modules; a local HttpServer serves the download; and Robolectric shadows provide
 * location, sensors, windows, popups and started activities. Between actions, step drains the main
 * looper and prints everything gathered since its previous call, so output falls under the heading
 * of the action that caused it. The steps share one host and run in a fixed order, so later steps
 * see state left by earlier ones, such as the GPS fix simulated before the bus searches.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.elravo.umeng_share.WBShareActivity;
import com.elravo.updatedownload.R;
import com.elravo.updatedownload.ReactDownLoadViewModule;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.fensarex.ReactAMapNaviView;
import com.fensarex.ReactAMapNaviViewManager;
import com.fensarex.ReactBusModule;
import com.renvonix.ReactFloatViewModule;
import com.sun.net.httpserver.HttpServer;

import host.ReactHost;

import location_select.MapActivity;
import location_select.ZujiMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

/**
 * The example: React Native's part, through the project's TravelPackage. Calls every module
 * method, prop and command with its own inputs and prints what comes back: events, callbacks,
 * started screens and intents, toasts, and the stand-ins' log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Created fresh at the start of run; step reads its events and activity.
     */
    private ReactHost host;
    /**
     * Index of the first event in host.events not yet printed, so each event is printed once
     * across all steps.
     */
    private int printed;

    /** Prints what came back from the last step, then the next step's name (null at the end). */
    private void step(String next) throws InterruptedException {
        // Fifty rounds of 10 ms sleep plus a main-looper idle give work on other threads, such as
        // the download, about half a second to post its results back before printing.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (; printed < host.events.size(); printed++) {
            System.out.println("event " + host.events.get(printed)[0] + ": " + host.events.get(printed)[1]);
        }
        // Intents may be started from the host activity or from the application, so both queues
        // are drained until each returns null.
        for (Intent i; (i = shadowOf(host.activity).getNextStartedActivity()) != null
                || (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("started " + i + " " + i.getData() + " " + i.getExtras());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            // Reset so the same toast is not printed again at the next step.
            ShadowToast.reset();
        }
        if (next != null) {
            System.out.println("== " + next);
        }
    }

    /**
     * The content of the most recent popup window, which for the download steps is the update
     * dialog with its buttons.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void run() throws Exception {
        // Sends Log output, including the stubs' Log.i lines, to standard output alongside the
        // printed results.
        ShadowLog.stream = System.out;
        host = new ReactHost();
        // Port 0 lets the system pick a free port; the URL reads it back from server.getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array so the handler lambda can count requests.
        int[] requests = {0};
        server.createContext("/travelXm.apk", exchange -> {
            // the first answer has no length, which the download can't take
            exchange.sendResponseHeaders(200, requests[0]++ == 0 ? 0 : 20000);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(new byte[20000]);
            }
        });
        server.start();

        // The second update pass sends a declared length of 20000, so its outcome can be compared
        // with the first pass.
        ReactDownLoadViewModule downLoad = host.module("DownLoadView");
        step("1. DownLoadView.show(url), then 4. isShowing()");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/travelXm.apk";
        downLoad.show(url);
        System.out.println("isShowing() = " + downLoad.isShowing());
        step("2. update, from a server that sends no length");
        popup().findViewById(R.id.tv_update_pop_update).performClick();
        step(null);
        System.out.println("isShowing() = " + downLoad.isShowing());
        step("1. show again, 2. update");
        downLoad.show(url);
        // The title view is found before the click so its text can be read after the download has
        // run.
        TextView title = popup().findViewById(R.id.tv_item_update_popup_title);
        popup().findViewById(R.id.tv_update_pop_update).performClick();
        step(null);
        System.out.println("title " + title.getText() + ", isShowing() = " + downLoad.isShowing());
        // The server is stopped here because the cancel and hide paths that follow pass an empty
        // URL and make no request.
        server.stop(0);
        step("3. show, then cancel; show, then hide()");
        downLoad.show("");
        popup().findViewById(R.id.tv_update_pop_cancel).performClick();
        System.out.println("isShowing() = " + downLoad.isShowing());
        downLoad.show("");
        downLoad.hide();
        step(null);
        System.out.println("isShowing() = " + downLoad.isShowing());

        ReactFloatViewModule floatView = host.module("FloatViewModule");
        step("5. showFloatView");
        floatView.showFloatView();
        // The float circle is taken as the last window the shadow window manager recorded.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(host.context.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View circle = windows.get(windows.size() - 1);
        step("6. tap, then drag by (100,200)");
        circle.performClick();
        long now = SystemClock.uptimeMillis();
        // Down at (10,10) and move to (110,210) give the (100,200) drag named in the heading; the
        // printed x,y show where the window ended up.
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 110, 210, 0));
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) circle.getLayoutParams();
        System.out.println("window at (" + at.x + "," + at.y + ")");
        step("7. hideFloatView");
        floatView.hideFloatView();
        System.out.println("visibility " + circle.getVisibility() + " (GONE is 8)");

        step("8. GPS fix by 中山路, then searchLineByLineName 1路 in 厦门");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.4575);
        fix.setLongitude(118.0847);
        // The stub AMapLocationClient listens to the GPS provider, so this simulated fix reaches
        // any module that has started location.
        shadowOf((LocationManager) host.activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ReactBusModule bus = host.module("AMapBusManager");
        bus.searchLineByLineName("1路", "厦门", 1, 10);
        step("8. searchLineByLineName in a city the service can't answer");
        bus.searchLineByLineName("1路", "北京", 1, 10);
        step("9. searchLineByID");
        bus.searchLineByID("350200010005", "厦门");
        step("10. searchBusStation 门");
        bus.searchBusStation("门", "厦门", "150700");
        step("11. searchBusRouteByPoint, from beside 火车站 to beside 轮渡");
        bus.searchBusRouteByPoint(24.4692, 118.1175, 24.4556, 118.0770, "厦门", 0);
        step("12. getBusRoute(0)");
        bus.getBusRoute(0);
        step("13. getExcel");
        bus.getExcel(JavaOnlyMap.of("title", "厦门一日游", "zujiDatas", JavaOnlyArray.of(JavaOnlyArray.of(
                JavaOnlyMap.of("date", "2026-12-18", "time", "2026-12-18 08:30", "titile", "鼓浪屿", "desc", "轮渡上岛")))));
        step("14. getSensorEnable, with an accelerometer and a magnetic field sensor");
        SensorManager sensors = (SensorManager) host.activity.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are registered before the call so the check runs against a device that has
        // them; the callback prints its first two arguments.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        bus.getSensorEnable(args -> System.out.println("callback " + args[0] + " " + args[1]));
        step("15. startAR");
        bus.startAR();
        step("16. startLocationSelect");
        bus.startLocationSelect(JavaOnlyArray.of(118.0846, 24.4574), "中山路");
        // peek leaves the intent queued, so the next step still prints it as started.
        Intent select = shadowOf(host.activity).peekNextStartedActivityForResult().intent;
        step("16. the location screen: a tap on the map, then confirm");
        // setup takes the activity to resumed with the intent the module built.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, select).setup().get();
        // onMapClick is called directly because the stub AMap stores its click listener but never
        // invokes it.
        map.onMapClick(new LatLng(24.46, 118.09));
        map.findViewById(android.R.id.button1).performClick();
        // Prints the result code and extras that MapActivity set before finishing.
        System.out.println("result " + shadowOf(map).getResultCode() + " " + shadowOf(map).getResultIntent().getExtras());
        step("17. startZujiMap, and the footprint map it opens");
        // The point pairs are given longitude first, as in the startLocationSelect call.
        bus.startZujiMap(JavaOnlyArray.of(118.0846, 24.4574, 118.0774, 24.4561), 8, JavaOnlyArray.of(0xFF00BCD4, 0xFFFF5722),
                JavaOnlyArray.of("http://127.0.0.1/1.jpg", "http://127.0.0.1/2.jpg"), JavaOnlyArray.of("12-18", "12-19"));
        // This screen is started from the application, so its intent is peeked from the
        // application's queue.
        Robolectric.buildActivity(ZujiMapActivity.class, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()).setup();

        ReactAMapNaviViewManager navi = host.naviViewManager;
        step("18. RCTAMapNaviView created; the host's onCreate and onSaveInstanceState");
        ReactAMapNaviView view = navi.createView(1, new ThemedReactContext(host.context, host.activity), null, null, null);
        // The package receives the host's lifecycle calls; the stub AMapNaviView logs whatever
        // reaches it.
        host.travelPackage.onCreate(new Bundle());
        host.travelPackage.onSaveInstanceState(new Bundle());
        step("19. props startLat, startLng, endLat, endLng");
        navi.setStartLat(view, 24.4688);
        navi.setStartLng(view, 118.1169);
        navi.setEndLat(view, 24.4561);
        navi.setEndLng(view, 118.0774);
        step("19. command startNavi");
        // The stub AMapNavi posts its route result to the main looper, so it arrives during the
        // following step's idle loop.
        navi.receiveCommand(view, ReactAMapNaviViewManager.START_NAVI, JavaOnlyArray.of(24.4574, 118.0846, 24.4371, 118.0983));
        step("20. command goBack");
        navi.receiveCommand(view, ReactAMapNaviViewManager.GO_BACK, JavaOnlyArray.of());
        // The view is dropped only after both commands have run on it.
        navi.onDropViewInstance(view);

        step("21. WBShareActivity opened with a callback intent");
        // The extra imitates the callback intent with error code 0; the printed isFinishing shows
        // whether the activity closes itself.
        Activity share = Robolectric.buildActivity(WBShareActivity.class, new Intent().putExtra("_weibo_resp_errcode", 0)).setup().get();
        System.out.println("finishing " + share.isFinishing());
        // Final flush of output left by the share activity, with no new heading.
        step(null);
    }
}
