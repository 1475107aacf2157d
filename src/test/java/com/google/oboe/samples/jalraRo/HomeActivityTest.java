/*
 * Drives HomeActivity and OboeService under Robolectric, using fake input devices built by mic()
 * and DeviceAudio's output rate and buffer size. Most tests open the screen with only the built-in
 * mic (id 7) listed. They then check the views, the started service, and the gains() and ints()
 * arrays that EngineProbe records for the engine. EngineProbe is reset before every test, so each
 * test starts from all-zero values. The last test checks VerticalSeekBar on its own, mapping touch
 * heights to progress.
 */
package com.google.oboe.samples.jalraRo;

import static android.media.AudioSystem.DEVICE_IN_BUILTIN_MIC;
import static android.media.AudioSystem.DEVICE_IN_WIRED_HEADSET;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioPort;
import android.media.AudioSystem;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioSystem;
import org.robolectric.util.ReflectionHelpers;

/**
 * EngineRunner runs every test, and the config puts DeviceAudio in place of AudioSystem, so the
 * service reads 48000 and 192 from it.
 */
@RunWith(EngineRunner.class)
@Config(shadows = HomeActivityTest.DeviceAudio.class)
public class HomeActivityTest {
    /** The output a device reports: 48 kHz, 192 frames per buffer. */
    @Implements(AudioSystem.class)
    public static class DeviceAudio extends ShadowAudioSystem {
        /**
         * Shows up as the fourth value of EngineProbe.ints() once the service starts.
         */
        @Implementation
        protected static int getPrimaryOutputSamplingRate() {
            return 48000;
        }

        /**
         * Shows up as the fifth value of EngineProbe.ints() once the service starts.
         */
        @Implementation
        protected static int getPrimaryOutputFrameCount() {
            return 192;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow supplies the input devices the activity chooses among.
     */
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /**
     * Most tests list this built-in mic; its id 7 is the deviceId they expect by default.
     */
    private final AudioDeviceInfo builtIn = mic(DEVICE_IN_BUILTIN_MIC, 7);

    /** An input device as the platform lists it (its internal type, role source, id). */
    private static AudioDeviceInfo mic(int internalType, int id) {
        // The builder's device then has its port fields overwritten through reflection: type,
        // role, and the id held in the port's handle. The type takes the internal AudioSystem
        // device constant, not a public AudioDeviceInfo type.
        AudioDeviceInfo device = AudioDeviceInfoBuilder.newBuilder().build();
        Object port = ReflectionHelpers.getField(device, "mPort");
        ReflectionHelpers.setField(port, "mType", internalType);
        ReflectionHelpers.setField(port, "mRole", AudioPort.ROLE_SOURCE);
        // The activity later reports this id as deviceId, e.g. 7 for the built-in mic and 9 for
        // the headset.
        ReflectionHelpers.setField(ReflectionHelpers.getField(port, "mHandle"), "mId", id);
        return device;
    }

    private HomeActivity open() {
        // The list must be in place before setup, because the activity picks its input while it is
        // created.
        shadowOf(audio).setInputDevices(List.of(builtIn));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private String label(HomeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Resets before every test so the first gains a test reads, {0, 0, 0}, are not left over from
     * an earlier test.
     */
    @Before
    public void newEngine() {
        EngineProbe.reset();
    }

    @Test
    public void opensWithBarsPermissionsAndBatteryQuestion() {
        HomeActivity a = open();
        assertTrue(a.findViewById(R.id.seekBar_left) instanceof VerticalSeekBar);
        assertEquals(1000, a.rightSeekBar.getMax());
        assertEquals(10, a.volumeSeekBar.getMax());
        // Labels show progress divided by 10 for the side bars and times 10 for the volume bar, so
        // "10", "10", "0" mean progress 100, 100 and 0.
        assertEquals(List.of("10", "10", "0"), List.of(label(a, R.id.value_left), label(a, R.id.value_right), label(a, R.id.value_noise)));
        assertEquals(View.GONE, a.equalizerView.getVisibility());
        assertEquals(7, a.deviceId);
        ShadowActivity shadow = shadowOf(a);
        // The screen asks for a permission with request code 6 and starts the battery question
        // with code 2.
        assertEquals(6, shadow.getLastRequestedPermission().requestCode);
        ShadowActivity.IntentForResult battery = shadow.getNextStartedActivityForResult();
        assertEquals(2, battery.requestCode);
        assertEquals("package:" + app.getPackageName(), battery.intent.getDataString());
        // Added without notifying device callbacks, so only the result handling below can make the
        // activity see the headset and move from 7 to 9.
        shadowOf(audio).addInputDevice(mic(DEVICE_IN_WIRED_HEADSET, 9), false);
        shadow.receiveResult(battery.intent, Activity.RESULT_OK, null);
        assertEquals(9, a.deviceId);
    }

    @Test
    public void toggleStartsAndStopsTheEffect() {
        HomeActivity a = open();
        a.toggleButton.performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_START_LISTENING", start.getAction());
        assertEquals(OboeService.class.getName(), start.getComponent().getClassName());
        assertEquals(new PorterDuffColorFilter(a.getColor(R.color.toggle_on), PorterDuff.Mode.SRC_ATOP), a.toggleButton.getColorFilter());
        assertEquals(View.VISIBLE, a.equalizerView.getVisibility());
        assertTrue(a.equalizerView.playingSet.isRunning());
        // Right after the toggle the gains are still zero. They reach the engine only after the
        // main looper runs a second on, as {100, 100, 0} from the starting progress 100, 100 and
        // 0.
        assertArrayEquals(new float[] {0, 0, 0}, EngineProbe.gains(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertArrayEquals(new float[] {100, 100, 0}, EngineProbe.gains(), 0);

        // Starts the service with the intent the activity sent, start id 1.
        ServiceController<OboeService> service = Robolectric.buildService(OboeService.class, start).create().startCommand(0, 1);
        OboeService s = service.get();
        assertEquals(app.getPackageName(), shadowOf(s).getLastForegroundNotification().getChannelId());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, s.getForegroundServiceType());
        // The expected values end with the chosen input id 7 and DeviceAudio's 48000 and 192;
        // index 1 drops to 0 once the stop command runs.
        assertArrayEquals(new int[] {1, 1, 7, 48000, 192}, EngineProbe.ints());

        a.toggleButton.performClick();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_STOP_LISTENING", stop.getAction());
        assertEquals(new PorterDuffColorFilter(a.getColor(R.color.toggle_off), PorterDuff.Mode.SRC_ATOP), a.toggleButton.getColorFilter());
        assertEquals(View.GONE, a.equalizerView.getVisibility());
        // The stop intent goes to the same service instance with start id 2. It must turn the
        // effect off, stop the service itself and leave no notification.
        service.withIntent(stop).startCommand(0, 2);
        assertFalse(s.effectOn);
        assertEquals(0, EngineProbe.ints()[1]);
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void barsWriteTheirLabelsAndReachTheEngineOnlyWhileOn() {
        HomeActivity a = open();
        // While the effect is off, the bars only rewrite labels and gains stay zero. Progress 999
        // shows "99" and 5 shows "0" (integer division by 10), and volume 10 shows "100".
        a.leftSeekBar.setProgress(999);
        a.rightSeekBar.setProgress(5);
        a.volumeSeekBar.setProgress(10);
        assertEquals(List.of("99", "0", "100"), List.of(label(a, R.id.value_left), label(a, R.id.value_right), label(a, R.id.value_noise)));
        assertArrayEquals(new float[] {0, 0, 0}, EngineProbe.gains(), 0);
        a.toggleButton.performClick();
        a.leftSeekBar.setProgress(500);
        a.rightSeekBar.setProgress(300);
        a.volumeSeekBar.setProgress(5);
        // Once on, each move reaches the engine at once, with no idling. Side bars pass their
        // progress as is; the volume bar passes progress divided by 10, so 5 becomes 0.5.
        assertArrayEquals(new float[] {500, 300, 0.5f}, EngineProbe.gains(), 1e-6f);
    }

    @Test
    public void deviceChangeRechoosesTheInputUntilDestroyed() {
        shadowOf(audio).setInputDevices(List.of(builtIn));
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = screen.get();
        AudioDeviceInfo headset = mic(DEVICE_IN_WIRED_HEADSET, 9);
        // Notifying callbacks makes the activity choose again on the next idle, and it picks the
        // headset (9). With the effect off, EngineProbe's device entry stays 0.
        shadowOf(audio).addInputDevice(headset, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, a.deviceId);
        assertEquals(0, EngineProbe.ints()[2]);
        a.toggleButton.performClick();
        shadowOf(audio).removeInputDevice(headset, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, a.deviceId);
        // With the effect on, the re-chosen id 7 also reaches EngineProbe.
        assertEquals(7, EngineProbe.ints()[2]);
        // After destroy, device changes no longer move deviceId, so the callback must be
        // unregistered by then.
        screen.destroy();
        shadowOf(audio).addInputDevice(headset, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, a.deviceId);
    }

    @Test
    public void backKeepsTheActivityAndTheEffect() {
        HomeActivity a = open();
        a.toggleButton.performClick();
        // A full down-and-up press is sent. The activity moves its task to the back rather than
        // finishing, so the effect stays on.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(a).isTaskMovedToBack());
        assertFalse(a.isFinishing());
        assertTrue(a.effectOn);
    }

    @Test
    public void verticalBarMapsTouchHeightToProgressFromTheTop() {
        VerticalSeekBar bar = new VerticalSeekBar(app);
        bar.setMax(1000);
        // A 40 by 500 pixel bar with max 1000: progress is (500 - y) / 500 * 1000, counted from
        // the top.
        bar.layout(0, 0, 40, 500);
        // Rows are action, y and expected progress: y 125 gives 375 / 500 * 1000 = 750, y 0 gives
        // the full 1000, and y 500 gives zero.
        int[][] touches = {{MotionEvent.ACTION_DOWN, 125, 750}, {MotionEvent.ACTION_MOVE, 0, 1000}, {MotionEvent.ACTION_UP, 500, 0}};
        for (int[] t : touches) {
            assertTrue(bar.onTouchEvent(MotionEvent.obtain(0, 0, t[0], 20, t[1], 0)));
            assertEquals(t[2], bar.getProgress());
        }
        bar.setEnabled(false);
        // A disabled bar refuses the touch and keeps the 0 left by the last move.
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 250, 0)));
        assertEquals(0, bar.getProgress());
    }
}
