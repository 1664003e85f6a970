/*
 * Drives SkyActivity's gravity mode with accelerometer events sent through the shadow
 * SensorManager, then checks the right stick's frame bytes and the stick view's position. The
 * second test counts threads whose stack holds a RockerView frame. It expects a stick's redraw
 * thread to end when the view is removed and to start again when the view is added back.
 */
package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import com.fenmebex.activity.MainActivity;
import com.fenmebex.activity.SkyActivity;
import com.fenmebex.widget.RockerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Tilting the phone drives the drone's right stick and bytes 4 and 5. */
public class GravitySensorTest extends AppTest {

    @Test
    public void tiltDrivesTheRightStick() throws Exception {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the screen opens, and tilt later looks it up as the
        // default sensor.
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        camera(true);
        MainActivity.isIjk = 1;
        SkyActivity sky = open(SkyActivity.class);
        RockerView right = sky.findViewById(R.id.rock02);
        sky.findViewById(R.id.gravitysensor).performClick();

        // A tilt of 0, 6 sets byte 5 to 255, leaves byte 4 at 128 and moves the stick view to x
        // 255. A tilt of -6, -6 sets byte 4 to 255 and byte 5 to 1, so a negative first value
        // raises byte 4 and a negative second value lowers byte 5.
        tilt(manager, 0, 6);
        assertEquals(128, sky.getDatas()[4] & 0xFF);
        assertEquals(255, sky.getDatas()[5] & 0xFF);
        assertEquals(255, (int) right.getX());
        tilt(manager, -6, -6);
        assertEquals(255, sky.getDatas()[4] & 0xFF);
        assertEquals(1, sky.getDatas()[5] & 0xFF);

        // A second click turns gravity mode off, so a later tilt leaves byte 4 at 128.
        sky.findViewById(R.id.gravitysensor).performClick();
        tilt(manager, -6, 6);
        assertEquals(128, sky.getDatas()[4] & 0xFF);
    }

    @Test
    public void stickRedrawStopsWhileDetached() throws Exception {
        camera(true);
        MainActivity.isIjk = 1;
        RockerView right = open(SkyActivity.class).findViewById(R.id.rock02);
        ViewGroup parent = (ViewGroup) right.getParent();
        // running counts every stick's thread, so the test checks for a change of one rather than
        // an absolute number.
        int running = redrawing();
        parent.removeView(right);
        waitFor(() -> redrawing() == running - 1);
        parent.addView(right);
        waitFor(() -> redrawing() == running);
    }

    /** Live threads running a stick's redraw loop. */
    private static int redrawing() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // A thread is counted once if any of its frames is in RockerView or a nested
                // class, because nested class names start with the outer class name.
                if (frame.getClassName().startsWith(RockerView.class.getName())) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private static void tilt(SensorManager manager, float forward, float side) {
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[]{forward, side, 9.8f}).build());
    }
}
