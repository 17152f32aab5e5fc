/*
 * Tests the update-download popup module through a test React host and a local HTTP server. show
 * opens the popup and runs the main looper. Clicks on the popup's buttons then drive a download,
 * whose outcome is read from the latest toast, the saved file and the next started activity.
 * tearDown stops whichever server a test created.
 */
package com.elravo.updatedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.react.bridge.ReactMethod;
import com.sun.net.httpserver.HttpServer;

import host.ReactHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class DownLoadViewTest {
    private ReactHost host;
    private ReactDownLoadViewModule module;
    private HttpServer server;

    @Before
    public void setUp() {
        host = new ReactHost();
        module = host.module("DownLoadView");
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves 5000 bytes at /app.apk, with their length or without it. */
    private String serve(boolean withLength) throws Exception {
        // Port 0 lets the system pick a free port, which the returned URL reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // A length of 0 makes the server send the body chunked, so the client gets no content
            // length.
            exchange.sendResponseHeaders(200, withLength ? 5000 : 0);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(new byte[5000]);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    private View show(String url) {
        module.show(url);
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is taken as the latest one the application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** Runs the main looper until a toast shows, for 10 seconds at most. */
    private String awaitToast() throws InterruptedException {
        // Each of the 500 rounds waits 20 ms and then idles the main looper, so toasts posted to
        // it can appear.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void updateDownloadsThenStartsTheInstaller() throws Exception {
        View view = show(serve(true));
        assertTrue(module.isShowing());
        view.findViewById(R.id.tv_update_pop_update).performClick();
        assertEquals("文件下载完成", awaitToast());
        // After all 5000 bytes arrive, the title shows 100%.
        assertEquals("正在更新(100%)", ((TextView) view.findViewById(R.id.tv_item_update_popup_title)).getText().toString());
        // The download is saved as ceshi/app.apk in external storage and holds all 5000 bytes.
        assertEquals(5000, new File(Environment.getExternalStorageDirectory(), "ceshi/app.apk").length());
        assertFalse(module.isShowing());
        Intent install = shadowOf(host.activity).getNextStartedActivity();
        // The installer receives a content URI from the file provider rather than a file path.
        assertEquals("content://com.travelXm.provider/ceshi/app.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aServerThatSendsNoLengthGivesTheErrorToast() throws Exception {
        show(serve(false)).findViewById(R.id.tv_update_pop_update).performClick();
        // The expected text ends with a space.
        assertEquals("无法获知文件大小 ", awaitToast());
        assertFalse(module.isShowing());
    }

    @Test
    public void cancelAndHideCloseIt() throws Exception {
        // Cancel is clicked before any download starts, so this URL is never fetched and no server
        // is needed.
        show("http://127.0.0.1/app.apk").findViewById(R.id.tv_update_pop_cancel).performClick();
        assertFalse(module.isShowing());
        show("http://127.0.0.1/app.apk");
        assertTrue(module.isShowing());
        module.hide();
        // The main looper is idled after hide before the test checks that the popup has closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(module.isShowing());
    }

    @Test
    public void isShowingAnswersJavaScriptSynchronously() throws Exception {
        // isShowing must be a blocking synchronous React method so that JavaScript gets its answer
        // as a return value.
        assertTrue(ReactDownLoadViewModule.class.getMethod("isShowing").getAnnotation(ReactMethod.class).isBlockingSynchronousMethod());
    }
}
