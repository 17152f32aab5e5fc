/*
 * Supplies React Native with four native modules and a single navigation view manager. The manager
 * is created once from the host Activity, before the React context exists, and createViewManagers
 * returns that same instance. The host Activity must forward its onCreate and onSaveInstanceState
 * through this package so the navigation views receive them.
 */
package com.fensarex;

import android.app.Activity;
import android.os.Bundle;

import com.elravo.updatedownload.ReactDownLoadViewModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.renvonix.ReactFloatViewModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 注册本项目的原生模块与导航视图
 */
public class TravelPackage implements ReactPackage {
    private final ReactAMapNaviViewManager naviViewManager;

    /**
     * @param activity 宿主Activity, 导航视图使用它的context
     */
    public TravelPackage(Activity activity) {
        naviViewManager = new ReactAMapNaviViewManager(activity);
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new instance of each module is created for every call, each bound to the given
        // context.
        return Arrays.asList(new ReactAMapLocationModule(reactContext), new ReactBusModule(reactContext),
                new ReactDownLoadViewModule(reactContext), new ReactFloatViewModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The same manager is returned every time, so the forwarded lifecycle calls reach the
        // views it created.
        return Collections.singletonList(naviViewManager);
    }

    // 宿主Activity的onCreate与onSaveInstanceState转发给导航视图
    public void onCreate(Bundle savedInstanceState) {
        naviViewManager.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        naviViewManager.onSaveInstanceState(outState);
    }
}
