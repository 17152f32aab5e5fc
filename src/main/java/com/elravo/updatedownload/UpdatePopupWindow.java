/*
 * Shows a non-focusable popup that, once its update button is tapped, downloads a file from a URL
 * on a background thread into a folder under external storage and then opens the package installer
 * on it. down_file writes the bytes and posts codes through sendMsg: 0 once the size is known, 1
 * after each chunk and 2 at end of stream. Failures are posted as -1 with the exception message.
 * The handler drives the progress bar and title from fileSize and downLoadFileSize, fields that
 * the download thread writes and the handler reads.
 */
package com.elravo.updatedownload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

//更新下载弹窗
public class UpdatePopupWindow extends PopupWindow{

  private Activity mActivity;
  private String filename;
  /**
   * Bytes written so far; reset to 0 at the start of each download.
   */
  private int downLoadFileSize;
  /**
   * Content-Length of the response; down_file aborts unless it is positive.
   */
  private int fileSize;
  private TextView title;
  private ProgressBar pb;

  /**
   * @param mContext 上下文
   * @param parent   父控件
   * @param updateUrl 下载地址
   */
  public UpdatePopupWindow(Context mContext, View parent, String updateUrl){
    // The context must be an Activity, otherwise this cast throws ClassCastException.
    mActivity= (Activity) mContext;
    View view = View.inflate(mContext, R.layout.item_update_popup, null);

    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // 设置背景
    setBackgroundDrawable(new BitmapDrawable());
    // 设置点击popupwindow外屏幕其它地方不消失
    setFocusable(false);
    // Touches outside the popup do not close it; it closes only through cancel or when the
    // download finishes or fails.
    setOutsideTouchable(false);
    setContentView(view);
    // 刷新状态
    update();
    LinearLayout ll= view.findViewById(R.id.ll_update_pop_bottom);
    TextView cancel = view.findViewById(R.id.tv_update_pop_cancel);
    TextView update = view.findViewById(R.id.tv_update_pop_update);
    //中部标题框
    title= view.findViewById(R.id.tv_item_update_popup_title);
    RelativeLayout rl = view.findViewById(R.id.tv_item_update_popup_rl);
    //初始化进度条
    pb= view.findViewById(R.id.progressBar);

    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    update.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        title.setText("正在更新(0%)");
        //隐藏下部底部分框与取消按钮
        ll.setVisibility(View.GONE);
        //显示进度条
        pb.setVisibility(View.VISIBLE);

        //开启子线程下载文件
        new Thread() {
          // RuntimeException is caught as well, so the unknown-size and null-stream errors thrown
          // in down_file also reach the handler as code -1.
          public void run() {
            try {
              down_file(updateUrl);
            } catch (IOException | RuntimeException e) {
              Message msg = handler.obtainMessage(-1);
              msg.getData().putString("error", e.getMessage());
              handler.sendMessage(msg);
            }
          }
        }.start();
      }
    });
  }

  /**
   * The no-argument Handler binds to the looper of the thread that built this popup (the UI thread
   * when created through DownLoadUtils), so handleMessage runs there.
   */
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      if (!Thread.currentThread().isInterrupted()) {
        // Codes 0 and 1 break out to the progress update below; codes 2 and -1 and any unknown
        // code return early.
        switch (msg.what) {
          //设置一额进度条的大小
          case 0:
            mActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                pb.setMax(fileSize);
              }
            });
            break;
          case 1:
            break;
          //下载完成设置toast显示
          case 2:
            mActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                Toast.makeText(mActivity, "文件下载完成", Toast.LENGTH_SHORT).show();
                UpdatePopupWindow.this.dismiss();
                // Must build the same path as down_file, or the installer is pointed at a file
                // that does not exist.
                String dirs = Environment.getExternalStorageDirectory() + File.separator + "/ceshi/" + filename;
                //安装应用包
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data;
                // 判断版本大于等于7.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                  // 增加读权限
                  intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  // The authority string has to match a FileProvider the app registers, or
                  // getUriForFile throws.
                  data = FileProvider.getUriForFile(mActivity, "com.travelXm.provider", new File(dirs));
                } else {
                  data = Uri.fromFile(new File(dirs));
                }
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                mActivity.startActivity(intent);
              }
            });
            super.handleMessage(msg);
            return;
          case -1:
            // The string can be null when the exception carried no message.
            String error = msg.getData().getString("error");
            Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            UpdatePopupWindow.this.dismiss();
            super.handleMessage(msg);
            return;
          default:
            super.handleMessage(msg);
            return;
        }
        //下载进度的判断
        mActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            pb.setProgress(downLoadFileSize);
            // Integer percentage: with fileSize 2,000,000 and 500,000 bytes written, 2,000,000 /
            // 100 = 20,000 and 500,000 / 20,000 = 25, giving "正在更新(25%)"; any remainder is
            // truncated.
            int result = downLoadFileSize / (fileSize / 100);
            title.setText("正在更新("+result+"%)");
          }
        });
      }
      super.handleMessage(msg);
    }

  };

  //下载方法
  public void down_file(String url) throws IOException {
    // 设置存储目录
    String path = Environment.getExternalStorageDirectory() + File.separator + "/ceshi/";
    //获取文件名
    filename = url.substring(url.lastIndexOf("/") + 1);
    URL myURL = new URL(url);
    URLConnection conn = myURL.openConnection();
    conn.connect();
    InputStream is = conn.getInputStream();
    //获取字节流大小
    this.fileSize = conn.getContentLength();
    //根据响程获取响程头Content-Length
    if (this.fileSize <= 0) {
      throw new RuntimeException("无法获知文件大小 ");
    }
    //判断流
    if (is == null) {
      throw new RuntimeException("stream is null");
    }
    //得到文件夹
    File dir=new File(path);
    //获取文件路径
    File file=new File(path + filename);
    //判断文件夹是否存在，没有则创建
    if(!dir.exists()) {
      dir.mkdirs();
    }
    //创建文件在文件夹下
    if(!file.exists()) {
      file.createNewFile();
    }
    // 把数据存入文件缓存流
    FileOutputStream fos = new FileOutputStream(path+filename);
    // Reads in 1024-byte chunks, posting one code-1 message per chunk.
    byte[] buf = new byte[1024];
    downLoadFileSize = 0;
    sendMsg(0);
    // 写入到文件中
    while (true) {
      //读取数据
      int numread = is.read(buf);
      if (numread == -1) {
        // Code 2 is posted before the output stream is closed.
        sendMsg(2);
        break;
      }
      //写数据
      fos.write(buf, 0, numread);
      //记录读取量
      downLoadFileSize += numread;
      sendMsg(1);
    }
    fos.close();
    try {
      is.close();
    } catch (Exception ex) {
      Log.e("tag", "error: " + ex.getMessage(), ex);
    }
  }
  /**
   * Posts nothing once the popup is dismissed, so cancelling during a download stops progress
   * updates and the installer launch while the thread keeps downloading.
   */
  private void sendMsg(int flag) {
    if (this.isShowing()) {
      Message msg = new Message();
      msg.what = flag;
      handler.sendMessage(msg);
    }
  }

}
