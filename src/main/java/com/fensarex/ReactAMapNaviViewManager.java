/*
 * Creates the native navigation views for React Native and keeps each live view in a list, so that
 * host activity state calls are forwarded to all of them. It copies four numeric coordinate props
 * onto a view and dispatches two JavaScript commands by integer id. A view created after onCreate
 * starts from the Bundle saved there; before that call the Bundle is null.
 */
package com.fensarex;

import android.content.Context;
import android.os.Bundle;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = "RCTAMapNaviView")
public class ReactAMapNaviViewManager extends ViewGroupManager<ReactAMapNaviView> {
    private Context context;
    /**
     * Views are added when created and removed when dropped, so it holds only views React still
     * owns.
     */
    private List<ReactAMapNaviView> listeners = new ArrayList<>();

    public ReactAMapNaviViewManager(Context context) {
        this.context = context;
    }

    protected static final String REACT_CLASS = "RCTAMapNaviView";

    public static final int GO_BACK = 1;
    public static final int START_NAVI = 2;

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @Override
    protected ReactAMapNaviView createViewInstance(ThemedReactContext ctx) {

        // The view receives both the Context given to the manager and the themed React context.
        ReactAMapNaviView mapView = new ReactAMapNaviView(context, ctx);
        // MapView的生命周期与Activity同步，当activity挂在/恢复/暂停/销毁时分别调用对应的onCreate/onResume/onPause/onDestroy
        mapView.onCreate(savedInstanceState);
        // The React context now calls the view's host resume, pause and destroy callbacks.
        ctx.addLifecycleEventListener(mapView);
        // Tracking the view lets later onCreate and onSaveInstanceState calls reach it.
        listeners.add(mapView);

        return mapView;
    }

    /**
     * 当 View 被清除时触发
     */
    @Override
    public void onDropViewInstance(ReactAMapNaviView view) {
        view.onDestroy();

        // The view is destroyed before removal, so it no longer gets forwarded state calls.
        listeners.remove(view);
    }

    private Bundle savedInstanceState;

    // 保存状态并转发给所有已创建的导航视图
    public void onCreate(Bundle savedInstanceState) {
        // Kept so views created after this call are also created from the same state.
        this.savedInstanceState = savedInstanceState;
        for (ReactAMapNaviView view : listeners) {
            view.onCreate(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (ReactAMapNaviView view : listeners) {
            view.onSaveInstanceState(outState);
        }
    }

    /* ********
     * 设置RN端 Props
     ******** */

    @ReactProp(name = "startLat")
    public void setStartLat(ReactAMapNaviView view, double lat) {
        view.setStartLat(lat);
    }
    @ReactProp(name = "startLng")
    public void setStartLng(ReactAMapNaviView view, double lng) {
        view.setStartLng(lng);
    }
    @ReactProp(name = "endLat")
    public void setEndLat(ReactAMapNaviView view, double lat) {
        view.setEndLat(lat);
    }
    @ReactProp(name = "endLng")
    public void setEndLng(ReactAMapNaviView view, double lng) {
        view.setEndLng(lng);
    }

    /**
     * RN中调用原生方法
     *
     * @param view react 元素
     * @param commandId Command ID
     * @param ra 接收到的参数
     */
    @Override
    public void receiveCommand(ReactAMapNaviView view, int commandId, @Nullable ReadableArray ra) {
        // A command sent with null arguments is ignored, even goBack, so JavaScript must pass an
        // array.
        if (ra != null) {
            switch (commandId) {

                case GO_BACK: {
                    // Only the view is destroyed; it stays in listeners until React drops it.
                    view.onDestroy();
                    return;
                }

                case START_NAVI: {
                    // The arguments must be four numbers in the order start latitude, start
                    // longitude, end latitude, end longitude.
                    double startLat = ra.getDouble(0);
                    double startLng = ra.getDouble(1);
                    double endLat = ra.getDouble(2);
                    double endLng = ra.getDouble(3);
                    view.startNavi(startLat, startLng, endLat, endLng);
                    return;
                }

                // Any other id is ignored.
                default:
            }
        }
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps JavaScript command names to ids; for example "startNavi" becomes 2, which
        // receiveCommand handles as START_NAVI.
        return MapBuilder.of("goBack", GO_BACK, "startNavi", START_NAVI);
    }

}
