/*
 * Exposes the update popup to React Native JavaScript as the module "DownLoadView", passing the
 * bridge's current activity to DownLoadUtils on each call.
 */
package com.elravo.updatedownload;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ReactDownLoadViewModule extends ReactContextBaseJavaModule {

  public ReactDownLoadViewModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "DownLoadView";
  }

  /**
   * 显示原生下载框样式
   *
   * @param url 下载地址
   */
  @ReactMethod
  public void show(String url) {
    // getCurrentActivity may be null, in which case DownLoadUtils.show does nothing.
    DownLoadUtils.show(getCurrentActivity(), true,url);
  }

  @ReactMethod
  public void hide() {
    DownLoadUtils.hide(getCurrentActivity());
  }


  /**
   * Runs synchronously, so JavaScript receives the boolean as a direct return value.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public boolean isShowing() {
    return DownLoadUtils.isShowing();
  }

}
