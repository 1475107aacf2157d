/*
 * Tests FreemiumActivity under Robolectric with DeviceEqualizer in place. It covers the opening
 * controls, tab switching, the listen loop over a stubbed microphone, volume, boost and equalizer
 * changes, and what happens around purchases when no store service answers. Before each test the
 * microphone source is replaced and the screen is set up. After each test, listening is stopped if
 * still on, so no playback thread outlives its test. Helpers find views by id or text, press tabs,
 * read started activities and drawables, and count billing setup attempts from the log.
 */
package com.mivivik.hearmaxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.SystemClock;
import androidx.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui.freemium.SkuDetailsListener;
import b.a.a.a.n;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizer.class)
public class FreemiumActivityTest {
    private ActivityController<FreemiumActivity> screen;
    private FreemiumActivity activity;

    @Before
    public void open() {
        // A microphone delivers a buffer every few milliseconds, so the playback loop does not spin.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Every read sleeps 20 ms and then reports the whole request as filled; an interrupt
            // only cuts the wait short.
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        screen = Robolectric.buildActivity(FreemiumActivity.class).setup();
        activity = screen.get();
    }

    @After
    public void stopListening() {
        // Guarded so the stop runs only when a test left the loop running.
        if (activity.listening) {
            activity.stopListening();
        }
    }

    private <T extends View> T v(int id) {
        return activity.findViewById(id);
    }

    private View byText(String text) {
        // Searches both text and content descriptions, then keeps only buttons and image buttons,
        // since a label with the same text would also match. findFirst().get() throws if no button
        // carries the text.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.stream().filter(view -> view instanceof Button || view instanceof ImageButton).findFirst().get();
    }

    private void tab(int index) {
        ((ViewGroup) ((ViewGroup) v(R.id.tabLayout)).getChildAt(0)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private String nextStarted() {
        // Each call takes one started intent off the queue, so it also clears the way for the next
        // check; null means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private int resOf(ImageButton button) {
        // The resource id the button's drawable came from, used to tell the play and pause icons
        // apart.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private int setupsStarted() {
        // Each billing connection attempt logs this line once, so the count is 1 after opening and
        // 2 after one reconnect.
        return (int) ShadowLog.getLogsForTag("BillingClient").stream()
                .filter(log -> log.msg.equals("Starting in-app billing setup.")).count();
    }

    @Test
    public void opensWithItsControlsAndNoStore() {
        assertEquals(3, ((ViewGroup) ((ViewGroup) v(R.id.tabLayout)).getChildAt(0)).getChildCount());
        int maxVolume = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume bar opens at the music stream's maximum.
        assertEquals(maxVolume, ((SeekBar) v(R.id.seekbar_volume_control)).getProgress());
        assertEquals(2500, ((SeekBar) v(R.id.seekbar_volume_boost)).getMax());
        assertEquals(3, ((Spinner) v(R.id.spinner_microphone)).getCount());
        assertEquals(5, ((LinearLayout) v(R.id.layout_equalizer)).getChildCount());
        // Band bars carry their band index as view id, so id 0 is the first band.
        SeekBar firstBand = v(0);
        assertEquals(3000, firstBand.getMax());
        // Max 3000 spans -1500..1500; preset 0 puts band 0 at 300, stored on the bar as 300 + 1500
        // = 1800.
        assertEquals(300 + 1500, firstBand.getProgress());
        assertEquals("Voice", ((Spinner) v(R.id.spinner_preset)).getItemAtPosition(2));
        assertEquals(4, ((ListView) v(R.id.list_features)).getAdapter().getCount());
        assertEquals(View.GONE, v(R.id.layout_purchase).getVisibility());
        // No store service here: billing unavailable, the client disconnected, no purchase asked for.
        assertEquals(1, setupsStarted());
        assertEquals(0, ((b.a.a.a.b_2) activity.billingClient).a);
        assertFalse(activity.purchaseRequested);
    }

    @Test
    public void tabsSwitchPanelsAndHideThePurchasePanel() {
        // Shown first so that each tab press can be seen to hide it.
        v(R.id.layout_purchase).setVisibility(View.VISIBLE);
        int[] panels = {R.id.layout_source, R.id.layout_sound, R.id.layout_noise};
        // The order 1, 2, 0 leaves every panel once and ends back on the first.
        for (int index : new int[] {1, 2, 0}) {
            tab(index);
            for (int panel = 0; panel < 3; panel++) {
                assertEquals(panel == index ? View.VISIBLE : View.GONE, v(panels[panel]).getVisibility());
            }
            assertEquals(View.GONE, v(R.id.layout_purchase).getVisibility());
        }
    }

    @Test
    public void listenStartsAndStopsTheLoop() throws Exception {
        ImageButton listen = v(R.id.button_listen);
        RippleBackground ripple = (RippleBackground) v(R.id.content);
        listen.performClick();
        Thread loop = activity.playbackThread;
        // Starting creates the loop thread, starts recording and playback, swaps in the pause icon
        // and runs the ripple.
        assertTrue(loop.isAlive());
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, activity.audioRecord.getRecordingState());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, activity.audioTrack.getPlayState());
        assertEquals(R.mipmap.ic_pause, resOf(listen));
        assertTrue(ripple.isRippleAnimationRunning());

        listen.performClick();
        // Nothing waits before this check, so stopping must have ended the thread by the time the
        // click returns.
        assertFalse(loop.isAlive());
        assertEquals(R.mipmap.baseline_play, resOf(listen));
        assertFalse(ripple.isRippleAnimationRunning());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        Notification stopped = shadowOf(manager).getNotification(1);
        assertEquals("Hearing Amplifier stopped.", stopped.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Android drops a notification whose channel does not exist.
        assertNotNull(manager.getNotificationChannel(stopped.getChannelId()));

        // Stopping and starting again at once leaves one loop; closing the screen ends it and frees the audio.
        listen.performClick();
        loop = activity.playbackThread;
        // A stop followed by a start: the old loop is already gone when the new one runs.
        listen.performClick();
        listen.performClick();
        assertFalse(loop.isAlive());
        loop = activity.playbackThread;
        AudioRecord record = activity.audioRecord;
        AudioTrack track = activity.audioTrack;
        // Destroying while listening must end the loop and release both audio objects, which then
        // report uninitialized.
        screen.pause().stop().destroy();
        assertFalse(loop.isAlive());
        assertEquals(AudioRecord.STATE_UNINITIALIZED, record.getState());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
    }

    @Test
    @Config(shadows = {DeviceEqualizer.class, NoVisualizer.class})
    public void listenWorksWithoutAVisualizer() {
        // NoVisualizer makes building the visualizer throw, and the activity carries on with the
        // field null.
        assertNull(activity.visualizer);
        v(R.id.button_listen).performClick();
        assertTrue(activity.listening);
        v(R.id.button_listen).performClick();
        assertFalse(activity.listening);
    }

    @Test
    public void volumeEqualizerPresetsAndBandsReachTheAudio() {
        ((SeekBar) v(R.id.seekbar_volume_control)).setProgress(5);
        // The bar's progress becomes the music stream volume as is.
        assertEquals(5, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                .getStreamVolume(AudioManager.STREAM_MUSIC));

        tab(2);
        // The equalizer starts enabled, so the first click turns it off and hides the bands.
        v(R.id.switch_equalizer).performClick();
        assertFalse(activity.equalizer.getEnabled());
        assertEquals(View.GONE, v(R.id.layout_equalizer).getVisibility());
        v(R.id.switch_equalizer).performClick();
        assertTrue(activity.equalizer.getEnabled());
        // The bands show again only after work posted by enabling has run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, v(R.id.layout_equalizer).getVisibility());

        ((Spinner) v(R.id.spinner_preset)).setSelection(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Preset 1 sets band 0 to 600 in DeviceEqualizer, which the bar shows as 600 + 1500 =
        // 2100.
        assertEquals(1, activity.equalizer.getCurrentPreset());
        assertEquals(600 + 1500, ((SeekBar) v(0)).getProgress());

        // A touch a quarter of the way down a band bar sets three quarters of the range.
        SeekBar band = v(3);
        long now = SystemClock.uptimeMillis();
        band.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, band.getHeight() / 4f, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Three quarters of 3000 is 2250, which becomes level 2250 - 1500 = 750.
        assertEquals(2250, band.getProgress());
        assertEquals(750, activity.equalizer.getBandLevel((short) 3));
    }

    @Test
    public void choosingAMicrophoneStopsListeningAndSettingsItemShowsSettings() {
        v(R.id.button_listen).performClick();
        ((Spinner) v(R.id.spinner_microphone)).setSelection(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(activity.listening);

        ((ViewGroup) v(R.id.navBar)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, v(R.id.settingsContainer).getVisibility());
        ((ViewGroup) v(R.id.navBar)).getChildAt(0).performClick();
        assertEquals(View.GONE, v(R.id.settingsContainer).getVisibility());
    }

    @Test
    public void upgradeWithNoStoreReconnectsAndBuysNothing() {
        v(R.id.upgradeButton).performClick();
        // Idling lets the reconnect run. The setup count rising to 2 shows one reconnect, yet no
        // purchase is requested and no screen opens.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.purchaseStarted);
        assertEquals(2, setupsStarted());
        assertFalse(activity.purchaseRequested);
        assertFalse(activity.proUnlocked);
        assertNull(nextStarted());

        byText("Record").performClick();
        // Takes whatever Record started off the queue so it cannot leak into later checks; its
        // class is not asserted.
        nextStarted();
        // The close image hides the purchase panel again.
        v(R.id.image_close).performClick();
        assertEquals(View.GONE, v(R.id.layout_purchase).getVisibility());
    }

    @Test
    public void aDeliveredPurchaseUnlocksOnlyWhenOkAndPurchased() throws Exception {
        Purchase pending = new Purchase("{\"purchaseState\":4}");
        Purchase bought = new Purchase("{\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":false}");
        // Only the third delivery, w with n.i and the bought purchase, unlocks. The first two, n.h
        // with bought and n.i with pending, change nothing.
        activity.w(n.h, List.of(bought));
        activity.w(n.i, List.of(pending));
        assertFalse(activity.proUnlocked);
        assertNull(nextStarted());

        activity.w(n.i, List.of(bought));
        assertTrue(activity.proUnlocked);
        // Unlocking stores pro_version 1 in the default preferences, opens PremiumActivity and
        // shows a toast.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pro_version", 0));
        assertEquals(PremiumActivity.class.getName(), nextStarted());
        assertEquals("Full version activated successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordAndSaveSettingsOpenThePurchasePanelAndPremium() {
        ((ViewGroup) v(R.id.navBar)).getChildAt(1).performClick();
        for (String control : new String[] {"Record", "Save settings"}) {
            // Hidden before each click, so the visibility check proves that this click opened it.
            v(R.id.layout_purchase).setVisibility(View.GONE);
            byText(control).performClick();
            assertEquals(View.VISIBLE, v(R.id.layout_purchase).getVisibility());
            assertEquals(PremiumActivity.class.getName(), nextStarted());
        }
    }

    @Test
    public void bandLabelsShowTheCenterFrequencies() {
        LinearLayout bands = v(R.id.layout_equalizer);
        String[] labels = new String[5];
        for (int band = 0; band < 5; band++) {
            // Child 1 of each band row is its label.
            labels[band] = ((TextView) ((ViewGroup) bands.getChildAt(band)).getChildAt(1)).getText().toString();
        }
        // Labels come from DeviceEqualizer's millihertz values: 60000 gives "60", 3600000 gives
        // "3.6k" and 14000000 gives "14k".
        assertEquals(List.of("60", "230", "910", "3.6k", "14k"), List.of(labels));
    }

    @Test
    public void boostIsOffUnderTenAndOpensPremiumOver2300() {
        v(R.id.button_listen).performClick();
        SeekBar boost = v(R.id.seekbar_volume_boost);
        boost.setProgress(10);
        assertTrue(activity.loudnessEnhancer.getEnabled());
        assertEquals(10f, activity.loudnessEnhancer.getTargetGain(), 0);
        // Below 10 the enhancer is off with target gain 0; from 10 up, the progress is the gain as
        // is.
        boost.setProgress(9);
        assertFalse(activity.loudnessEnhancer.getEnabled());
        assertEquals(0f, activity.loudnessEnhancer.getTargetGain(), 0);
        boost.setProgress(2300);
        assertEquals(2300f, activity.loudnessEnhancer.getTargetGain(), 0);
        assertNull(nextStarted());
        // Progress 2300 stays on this screen; 2301 opens PremiumActivity and shows the purchase
        // panel.
        boost.setProgress(2301);
        assertEquals(PremiumActivity.class.getName(), nextStarted());
        assertEquals(View.VISIBLE, v(R.id.layout_purchase).getVisibility());
        // Going to premium while listening freed the audio; back on this screen, listen works again.
        screen.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        activity = screen.get();
        v(R.id.button_listen).performClick();
        assertTrue(activity.listening);
    }

    @Test
    public void startPurchaseNeedsTheProductsDetailsAndAConnectedStore() throws Exception {
        SkuDetails details = new SkuDetails("{\"productId\":\"premium_version\",\"type\":\"inapp\"}");
        // Hands the listener one product, which marks a purchase as requested.
        new SkuDetailsListener(activity).a(n.i, List.of(details));
        assertTrue(activity.purchaseRequested);
        // The flow starts, but the store is not connected: nothing is bought, no reconnect.
        v(R.id.upgradeButton).performClick();
        ShadowLooper.idleMainLooper();
        // The count stays at 1: no reconnect happens here.
        assertEquals(1, setupsStarted());
        assertFalse(activity.proUnlocked);
        assertNull(nextStarted());

        // With the details map empty, the click throws instead of starting a flow, and the test
        // checks the message.
        activity.skuDetailsMap.clear();
        assertEquals("SKU cannot be null.",
                assertThrows(IllegalArgumentException.class, () -> v(R.id.upgradeButton).performClick()).getMessage());
    }
}
