/*
 * Drives the draw-lots detail screen (feed item 901) under Robolectric by sending it fake
 * accelerometer readings. Before each test Process.restart() runs and an accelerometer is added to
 * the shadow SensorManager, so the screen has a sensor it can listen to. One test sends a strong
 * reading and expects a result dialog showing one of three lot labels, then shares it. The other
 * sends a weak reading and expects no result dialog.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.teldanex.miss8.ui.activity.detail.DetailDrawLotsAty;
import com.teldanex.miss8.ui.view.TestResultDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailDrawLotsTest {
    /**
     * A new sensor is created for each test, and every event the tests build names this same
     * object as its source.
     */
    private Sensor accelerometer;

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
        // The shadow manager only knows sensors that are added to it explicitly, and
        // sendSensorEventToListeners later dispatches through that manager.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Shadows.shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(accelerometer);
    }

    @Test
    public void aShakeDrawsALotAndTheResultIsShownAndShared() throws Exception {
        Activity lots = DetailScreens.openFromFeed(AppStart.launchApp(false), "901");
        assertTrue(lots instanceof DetailDrawLotsAty);
        AppStart.pumpFor(1000);
        assertTrue(AppStart.texts(lots).contains("摇动手机抽签"));
        ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) lots.getSystemService(Context.SENSOR_SERVICE));
        // The reading {25, 3, 9.8} has a magnitude of about 27 (sqrt(625 + 9 + 96.04)), far above
        // gravity's 9.8 alone, and the test expects it to count as a shake.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{25f, 3f, 9.8f}).build());

        TestResultDialog result = DetailScreens.dialog(TestResultDialog.class);
        List<String> texts = AppStart.texts(result.getWindow().getDecorView());
        // Any of the three labels passes, since the test does not fix which lot is drawn.
        assertTrue(texts.toString(), texts.stream().anyMatch(Arrays.asList("上上签", "中签", "下签")::contains));
        result.findViewById(R.id.btn_share_wx).performClick();
        assertEquals("分享成功", AppStart.pumpUntil(ShadowToast::getTextOfLatestToast, 10_000));
    }

    @Test
    public void aGentleMoveDrawsNothing() throws Exception {
        Activity lots = DetailScreens.openFromFeed(AppStart.launchApp(false), "901");
        AppStart.pumpFor(1000);
        // The reading {4, 2, 9.8} has a magnitude of about 10.8, close to gravity alone, and it
        // must not trigger a draw.
        Shadows.shadowOf((SensorManager) lots.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{4f, 2f, 9.8f}).build());
        AppStart.pumpFor(2000);
        // Two seconds of pumping give a result dialog time to appear, so its absence means no draw
        // happened.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TestResultDialog);
    }
}
