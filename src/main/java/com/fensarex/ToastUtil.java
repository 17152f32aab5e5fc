/*
 * Shows a short toast that reports a failed search's error code.
 */
package com.fensarex;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 显示搜索失败的错误码
     */
    public static void showerror(Context context, int rCode) {
        Toast.makeText(context, "搜索失败,错误码:" + rCode, Toast.LENGTH_SHORT).show();
    }
}
