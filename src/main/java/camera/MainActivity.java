/*
 * Shows the camera preview full screen with a text label on top that gives the compass heading in
 * whole degrees. onResume registers for accelerometer and magnetic-field events and opens the
 * camera, and onPause undoes both. The preview starts only once both the camera and the surface
 * holder exist, so startPreview is tried from onResume and from surfaceCreated, and whichever runs
 * second succeeds. Each sensor event replaces the latest reading of its kind, and a heading is
 * computed only after both kinds have arrived.
 */
package camera;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;

/**
 * AR界面: 相机预览, 上面显示加速度与地磁传感器得出的方向
 */
public class MainActivity extends Activity implements SensorEventListener, SurfaceHolder.Callback {
    private SensorManager sensorManager;
    private Camera camera;
    private SurfaceHolder holder;
    private TextView heading;
    /**
     * Latest accelerometer reading, null until the first such event; no heading is shown until
     * both this and geomagnetic are set.
     */
    private float[] gravity;
    private float[] geomagnetic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        heading = new TextView(this);
        heading.setId(android.R.id.text1);
        heading.setTextColor(Color.WHITE);
        heading.setTextSize(32);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(preview);
        // Added after the preview so the FrameLayout draws the label over it.
        layout.addView(heading);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
        camera = Camera.open();
        // Does nothing until surfaceCreated has stored the holder, which then starts the preview
        // itself.
        startPreview();
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so that a later surfaceCreated does not hand the released camera to
            // startPreview.
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        // The camera exists only between onResume and onPause, and the holder only between
        // surfaceCreated and surfaceDestroyed.
        if (camera != null && holder != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                Log.e("camera", "preview: " + e.getMessage(), e);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Cloned because the framework may reuse the event's values array for later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the two readings give no usable rotation, and the
        // label then keeps its last text.
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
            // orientation[0] is the azimuth in radians between -π and π; after rounding, adding
            // 360 and taking the remainder maps it to 0..359, so -π/2 gives -90, then (-90 + 360)
            // % 360 = 270°.
            heading.setText((Math.round((float) Math.toDegrees(orientation[0])) + 360) % 360 + "°");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
