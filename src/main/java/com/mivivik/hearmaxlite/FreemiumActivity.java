/*
 * Turns the phone into a live sound amplifier and sells an upgrade from the same screen.
 * startListening starts the recorder and the track, then runs a thread that copies each block of
 * microphone samples straight into the track. The equalizer, loudness enhancer and visualizer all
 * sit on the track's audio session. stopListening and goToPremium halt that loop by clearing the
 * volatile listening flag. connectBilling binds to the store's billing service, restores earlier
 * purchases through handlePurchase, then asks for the premium product's details, and startPurchase
 * later turns those details into a buy intent. The recorder, track and effects that onCreate
 * builds are used by nearly every other method.
 */
package com.mivivik.hearmaxlite;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompatBuilder;
import androidx.core.app.NotificationCompatJellybean;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.NoiseSuppressor;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.ui.freemium.FeatureListAdapter;
import app.ui.freemium.SkuDetailsListener;

import b.a.a.a.d;
import b.a.a.a.e;
import b.a.a.a.h;
import b.a.a.a.n;
import b.a.a.a.p;
import b.a.a.a.q;
import b.a.a.a.r;
import b.a.a.a.s;
import b.a.a.a.t;
import b.a.a.a.v;
import b.a.a.a.w;
import b.a.a.a.y;
import b.a.a.a.z;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.oboe.samples.jalraRo.VerticalSeekBar;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing h brings in the w override near the end, which passes each purchase to
 * handlePurchase only when the first argument's a field is 0 and the list is non-null. The same
 * instance is also handed to the b_2 constructor at the end of onCreate.
 */
public class FreemiumActivity extends AppCompatActivity implements h {

    public PowerManager.WakeLock wakeLock;
    /**
     * Used for the music stream volume, the device's output sample rate and the list of input
     * devices searched by the microphone spinner.
     */
    public AudioManager audioManager;
    /**
     * Holds the three microphone labels for the spinner. Their order must match the device-type
     * array in the spinner's listener, since position i there picks types[i].
     */
    public ArrayAdapter<String> microphoneAdapter;
    /**
     * Built in onCreate from the camcorder source at sampleRate, as mono 16-bit PCM. goToPremium
     * releases it and sets it to null, and onRestart uses that null to decide to recreate the
     * activity. startListening, stopListening and the microphone spinner all use it without a null
     * check.
     */
    public AudioRecord audioRecord;
    /**
     * Streaming mono 16-bit output at the same sampleRate as the recorder, so a block of samples
     * is played at the rate it was captured. Its audio session id is what the visualizer,
     * equalizer and loudness enhancer attach to.
     */
    public AudioTrack audioTrack;
    /**
     * Stays null when the Visualizer constructor throws in onCreate, which is why startListening
     * and stopListening test it before toggling it.
     */
    public Visualizer visualizer;
    public VisualizerView visualizerView;
    /**
     * Attached to the track's session with priority 0. Its band seekbars get view ids equal to the
     * band index, and the preset spinner finds them again through those ids.
     */
    public Equalizer equalizer;
    public NoiseSuppressor noiseSuppressor;
    public AutomaticGainControl autoGainControl;
    public AcousticEchoCanceler echoCanceler;
    /**
     * Created only on API 19 and up. While it is null, setBoostGain changes nothing, including
     * boostGain itself.
     */
    public LoudnessEnhancer loudnessEnhancer;
    public ImageButton listenButton;

    /**
     * Target gain handed to LoudnessEnhancer.setTargetGain, which takes millibels. setBoostGain
     * treats anything below 10 as off, so the starting value 9 leaves the enhancer disabled.
     * goToPremium resets the boost seekbar to this same 9.
     */
    public int boostGain = 9;

    /**
     * Fallback rate, used when the device reports no output sample rate. onCreate replaces it, for
     * example with 48000 when the property reads "48000", before it builds the recorder and the
     * track, so both run at the same rate.
     */
    public int sampleRate = 44100;

    /**
     * Written on the UI thread and read on every pass of the playback thread's loop, so it must
     * stay volatile for the loop to see false and exit. It is set true before the thread starts
     * and cleared by stopListening and goToPremium.
     */
    public volatile boolean listening = false;

    /**
     * startPurchase launches the buy flow only while this is true and otherwise calls
     * connectBilling again. The connection callback sets it false whenever it receives a nonzero
     * result code.
     */
    public boolean purchaseRequested = false;
    public boolean purchaseStarted = false;
    /**
     * Set by handlePurchase for a purchase it accepts. The connection callback checks it after
     * restoring purchases and asks for the product's details only while it is still false.
     */
    public boolean proUnlocked = false;

    /**
     * One block of 1024 16-bit samples, filled by audioRecord.read and emptied by audioTrack.write
     * inside the playback loop. Only that loop reads or writes it.
     */
    public final short[] buffer = new short[1024];

    /**
     * Created at the end of onCreate as a b_2, and cast back to b_2 wherever its fields or methods
     * are needed.
     */
    public b.a.a.a.a_2 billingClient;

    /**
     * Keyed by product id. startPurchase reads only the productId entry. When that entry is
     * absent, get returns null, the null is added to the list, and the null check there throws
     * "SKU cannot be null."
     */
    public HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * The one product id, used both for the details query in the connection callback and for the
     * map lookup in startPurchase.
     */
    public String productId = "premium_version";

    /**
     * Created by startListening, then joined and cleared by stopListening. While it is null the
     * join throws NullPointerException, which stopListening catches.
     */
    public Thread playbackThread = null;

    /**
     * Static so the tab listener and the close-button lambda can both call it with the activity.
     * It only hides the purchase panel and leaves billing state untouched.
     */
    public static void hidePurchaseLayout(FreemiumActivity freemiumActivity) {
        freemiumActivity.findViewById(R.id.layout_purchase).setVisibility(View.GONE);
    }

    /**
     * Stops the amplifier first, then either reconnects billing or checks the product's details
     * and asks the billing client for a buy intent. Every outcome except an opened billing screen
     * or a thrown argument error is reported by passing a result to clientImpl.c.
     */
    public void startPurchase() {
        if (listening)
            stopListening();
        purchaseStarted = true;
        if (purchaseRequested) {
            b.a.a.a.a_2 client = billingClient;
            SkuDetails skuDetails = skuDetailsMap.get(productId);
            // The list always holds exactly one element here, the map entry. The emptiness check
            // therefore passes and the multi-item checks below are skipped, while a missing entry
            // fails in the null-checking loop instead.
            ArrayList<SkuDetails> skuList = new ArrayList<>();
            skuList.add(skuDetails);
            if (!skuList.isEmpty()) {
                int index = 0;
                // Walks the list once, checking each element for null. Only when index reaches the
                // size does it enter the branch that builds the flow parameters.
                while (true) {
                    if (index >= skuList.size()) {
                        if (skuList.size() > 1) {
                            SkuDetails firstSku = (SkuDetails) skuList.get(0);
                            String skuType = firstSku.b();
                            int size = skuList.size();
                            for (int i = 0; i < size; i++) {
                                SkuDetails otherSku = (SkuDetails) skuList.get(i);
                                // Entries of type play_pass_subs are exempt from the same-type
                                // rule. Any other pair whose types differ aborts with an exception
                                // before any billing call is made; the package check below follows
                                // the same pattern.
                                if (!skuType.equals("play_pass_subs") && !otherSku.b().equals("play_pass_subs") && !skuType.equals(otherSku.b())) {
                                    throw new IllegalArgumentException("SKUs should have the same type.");
                                }
                            }
                            String packageName = firstSku.c();
                            int size2 = skuList.size();
                            for (int i = 0; i < size2; i++) {
                                SkuDetails otherSku = (SkuDetails) skuList.get(i);
                                if (!skuType.equals("play_pass_subs") && !otherSku.b().equals("play_pass_subs") && !packageName.equals(otherSku.c())) {
                                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                                }
                            }
                        }
                        // Only a depends on the product. b, c, d, e and g are fixed to null, 0 or
                        // false, so the later optional keys for account, profile, proration, vr
                        // and old purchase token are never written.
                        d flowParams = new d();
                        flowParams.a = !((SkuDetails) skuList.get(0)).c().isEmpty();
                        flowParams.b = null;
                        flowParams.d = null;
                        flowParams.c = null;
                        flowParams.e = 0;
                        flowParams.f = skuList;
                        flowParams.g = false;
                        b.a.a.a.b_2 clientImpl = (b.a.a.a.b_2) client;
                        // Builds the buy intent for the selected SKU and opens the billing screen
                        e result;
                        // Two labelled blocks route failures. break finish jumps straight to
                        // passing result to clientImpl.c, while break unavailable first sets
                        // result to n.j. The successful launch and the nonzero-response case
                        // return directly.
                        finish: {
                            unavailable: {
                                if (clientImpl.a()) {
                                    ArrayList<SkuDetails> skus = new ArrayList<>();
                                    skus.addAll(flowParams.f);
                                    SkuDetails firstDetails = (SkuDetails) skus.get(0);
                                    String itemType = firstDetails.b();
                                    // A subs item needs clientImpl.h, and without it the flow
                                    // stops with n.l. The type is read from the details
                                    // themselves, not from the inapp type used in the query.
                                    if (itemType.equals("subs") && !clientImpl.h) {
                                        b.b.a.a.a.a.a_2.f("BillingClient", "Current client doesn't support subscriptions.");
                                        result = n.l;
                                        break finish;
                                    }
                                    // The ternary yields 1 when any extra parameter is set. With
                                    // the fixed values above it reduces to flowParams.a: for
                                    // example, an empty c() makes a false and the expression 0, so
                                    // the check on clientImpl.j is skipped.
                                    if ((!flowParams.g && flowParams.b == null && flowParams.d == null && flowParams.e == 0 && !flowParams.a ? 0 : 1) != 0 && !clientImpl.j) {
                                        b.b.a.a.a.a.a_2.f("BillingClient",
                                                "Current client doesn't support extra params for buy intent.");
                                        result = n.f;
                                        break finish;
                                    }
                                    // Never taken with the single-element list built above. It
                                    // only matters for lists of two or more entries while
                                    // clientImpl.o is false.
                                    if (skus.size() > 1 && !clientImpl.o) {
                                        b.b.a.a.a.a.a_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                                        result = n.m;
                                        break finish;
                                    }
                                    // Builds a readable list of the details' string forms for the
                                    // log lines, passing each step through f. The ", " separator
                                    // is appended after every entry but the last.
                                    String skuNames = "";
                                    for (int i = 0; i < skus.size(); i++) {
                                        String prefix = String.valueOf(skuNames);
                                        String entry = String.valueOf(skus.get(i));
                                        int prefixLength = prefix.length();
                                        int entryLength = entry.length();
                                        skuNames = b.a.b.a.a_2.f(new StringBuilder(prefixLength + entryLength), prefix, entry);
                                        if (i < skus.size() - 1) {
                                            skuNames = String.valueOf(skuNames).concat(", ");
                                        }
                                    }
                                    int namesLength = String.valueOf(skuNames).length();
                                    int typeLength = itemType.length();
                                    // The fixed text is "Constructing buy intent for " (28
                                    // characters) plus ", item type: " (13), which gives the 41 in
                                    // the capacity. Adding the two variable lengths makes the
                                    // builder exactly as long as the final message.
                                    b.b.a.a.a.a.a_2.e("BillingClient",
                                            new StringBuilder(namesLength + 41 + typeLength).append("Constructing buy intent for ")
                                            .append(skuNames).append(", item type: ").append(itemType).toString());
                                    Handler handler;
                                    Callable callable;
                                    // With clientImpl.j set, a full parameter Bundle is prepared
                                    // and y becomes the submitted task, with a request version
                                    // chosen below. Otherwise s is submitted with only the first
                                    // SKU's details and its type.
                                    if (clientImpl.j) {
                                        boolean pendingSupported = clientImpl.k;
                                        boolean pendingEnabled = clientImpl.p;
                                        String libraryVersion = clientImpl.b_4;
                                        // Each optional key is written only when its value is
                                        // present. With the fixed flow values, only the library
                                        // version and possibly the pending-purchase flag are added
                                        // before the per-SKU lists.
                                        Bundle buyParams = new Bundle();
                                        buyParams.putString("playBillingLibraryVersion", libraryVersion);
                                        int prorationMode = flowParams.e;
                                        if (prorationMode != 0) {
                                            buyParams.putInt("prorationMode", prorationMode);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.b)) {
                                            buyParams.putString("accountId", flowParams.b);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.d)) {
                                            buyParams.putString("obfuscatedProfileId", flowParams.d);
                                        }
                                        if (flowParams.g) {
                                            buyParams.putBoolean("vr", true);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            buyParams.putStringArrayList("skusToReplace",
                                                    new ArrayList<>(Arrays.asList(new String[]{null})));
                                        }
                                        if (!TextUtils.isEmpty(flowParams.c)) {
                                            buyParams.putString("oldSkuPurchaseToken", flowParams.c);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            buyParams.putString("oldSkuPurchaseId", null);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            buyParams.putString("paymentsPurchaseParams", null);
                                        }
                                        // Pending purchases are enabled only when both
                                        // clientImpl.k and clientImpl.p are true.
                                        if (pendingSupported && pendingEnabled) {
                                            buyParams.putBoolean("enablePendingPurchases", true);
                                        }
                                        ArrayList<String> detailsTokens = new ArrayList<>();
                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                        ArrayList<String> offerIds = new ArrayList<>();
                                        ArrayList<Integer> offerTypes = new ArrayList<>();
                                        ArrayList<String> serializedDocids = new ArrayList<>();
                                        int skuCount = skus.size();
                                        boolean hasOfferIdTokens = false;
                                        boolean hasOfferIds = false;
                                        int hasOfferTypes = 0;
                                        boolean hasSerializedDocids = false;
                                        // Collects per-SKU fields. The offer lists get one entry
                                        // per SKU even when it is empty, which keeps them
                                        // index-aligned with the SKU list. Each of those lists is
                                        // attached only if at least one entry is non-empty,
                                        // whereas skuDetailsTokens gains only non-empty tokens.
                                        for (int i = 0; i < skuCount; i++) {
                                            SkuDetails details = (SkuDetails) skus.get(i);
                                            if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                                detailsTokens.add(details.b.optString("skuDetailsToken"));
                                            }
                                            String originalJson = details.a;
                                            String offerIdToken = "";
                                            // The offer id token is parsed from the raw string a
                                            // rather than read from the JSON object b. A
                                            // JSONException leaves it as the empty string, which
                                            // counts as absent.
                                            try {
                                                offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                            } catch (JSONException ex) {}
                                            String offerId = details.b.optString("offer_id");
                                            int offerType = details.b.optInt("offer_type");
                                            String serializedDocid = details.b.optString("serializedDocid");
                                            offerIdTokens.add(offerIdToken);
                                            hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                                            offerIds.add(offerId);
                                            hasOfferIds |= !TextUtils.isEmpty(offerId);
                                            offerTypes.add(Integer.valueOf(offerType));
                                            // An int used as a flag: it becomes 1 once any SKU has
                                            // a nonzero offer_type, and the |= keeps it at 1
                                            // through later entries.
                                            hasOfferTypes |= offerType != 0 ? 1 : 0;
                                            hasSerializedDocids |= !TextUtils.isEmpty(serializedDocid);
                                            serializedDocids.add(serializedDocid);
                                        }
                                        if (!detailsTokens.isEmpty()) {
                                            buyParams.putStringArrayList("skuDetailsTokens", detailsTokens);
                                        }
                                        // Offer id tokens need clientImpl.m. Without it the whole
                                        // flow aborts with n.g rather than going ahead without the
                                        // tokens.
                                        if (hasOfferIdTokens) {
                                            if (!clientImpl.m) {
                                                result = n.g;
                                                break finish;
                                            }
                                            buyParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                        }
                                        if (hasOfferIds) {
                                            buyParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                        }
                                        if (hasOfferTypes != 0) {
                                            buyParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                        }
                                        if (hasSerializedDocids) {
                                            buyParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                        }
                                        // Records whether skuPackageName was written, because the
                                        // request-version choice below depends on it.
                                        int hasSkuPackageName;
                                        if (!TextUtils.isEmpty(firstDetails.c())) {
                                            buyParams.putString("skuPackageName", firstDetails.c());
                                            hasSkuPackageName = 1;
                                        } else {
                                            hasSkuPackageName = 0;
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            buyParams.putString("accountName", null);
                                        }
                                        int totalSkus = skus.size();
                                        int extraIndex = 1;
                                        // The first SKU reaches the call object separately as
                                        // firstDetails, so only entries from index 1 onward go
                                        // here. Three SKUs would give two additional entries, with
                                        // their types in matching order.
                                        if (totalSkus > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(skus.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skus.size() - 1);
                                            for (; extraIndex < skus.size(); extraIndex++) {
                                                additionalSkus.add(((SkuDetails) skus.get(extraIndex)).a());
                                                additionalSkuTypes.add(((SkuDetails) skus.get(extraIndex)).b());
                                            }
                                            buyParams.putStringArrayList("additionalSkus", additionalSkus);
                                            buyParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                        // The proxy package comes from an extra on this activity's
                                        // own launch Intent. Its version name is looked up through
                                        // clientImpl.e, and an unknown package is recorded as
                                        // "package not found" instead of failing.
                                        if (!TextUtils.isEmpty(getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                            String proxyPackage = getIntent().getStringExtra("PROXY_PACKAGE");
                                            buyParams.putString("proxyPackage", proxyPackage);
                                            try {
                                                buyParams.putString("proxyPackageVersion",
                                                        clientImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException ex) {
                                                buyParams.putString("proxyPackageVersion", "package not found");
                                            }
                                        }
                                        // Picks the request version in order of preference: 15
                                        // when clientImpl.n_2 is set and a package name was
                                        // written, else 9 when clientImpl.k is set, else 7 or 6 by
                                        // flowParams.g. Since g is false here, the last fallback
                                        // is always 6.
                                        int requestVersion;
                                        if (clientImpl.n_2 && hasSkuPackageName != 0) {
                                            requestVersion = 15;
                                        } else if (clientImpl.k) {
                                            requestVersion = 9;
                                        } else {
                                            requestVersion = flowParams.g ? 7 : 6;
                                        }
                                        y buyIntentCall = new y(clientImpl, requestVersion, firstDetails, itemType, flowParams, buyParams);
                                        handler = clientImpl.c;
                                        callable = buyIntentCall;
                                    } else {
                                        s legacyBuyIntentCall = new s(clientImpl, firstDetails, itemType);
                                        handler = clientImpl.c;
                                        callable = legacyBuyIntentCall;
                                    }
                                    // Submits the chosen task with clientImpl.c as the handler,
                                    // then blocks the calling thread for at most 5000 ms waiting
                                    // for its Bundle. A timeout or cancellation ends with n.k. Any
                                    // other exception is logged and breaks to the unavailable
                                    // block, which reports n.j.
                                    Future future = clientImpl.e(callable, 5000L, null, handler);
                                    try {
                                        Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        // A nonzero code is wrapped in a fresh e and passed to
                                        // clientImpl.c before returning, so no billing screen
                                        // opens. Capacity 52 covers the 41-character message plus
                                        // the 11 characters of the longest int, -2147483648.
                                        int responseCode = b.b.a.a.a.a.a_2.a(response, "BillingClient");
                                        b.b.a.a.a.a.a_2.d(response, "BillingClient");
                                        if (responseCode != 0) {
                                            b.b.a.a.a.a.a_2.f("BillingClient",
                                                    new StringBuilder(52).append("Unable to buy item, Error response code: ")
                                                    .append(responseCode).toString());
                                            e errorResult = new e();
                                            errorResult.a = responseCode;
                                            clientImpl.c(errorResult);
                                            return;
                                        }
                                        // The PendingIntent read from BUY_INTENT is not fired
                                        // here. It is handed to ProxyBillingActivity as the extra
                                        // of the same name.
                                        Intent intent = new Intent(this, ProxyBillingActivity.class);
                                        intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                        startActivity(intent);
                                    } catch (TimeoutException | CancellationException ex) {
                                        // Capacities 68 and 69 are the lengths of the fixed text
                                        // around skuNames. The two messages differ only by the one
                                        // extra letter of "Exception" over "Time out".
                                        int skuNamesLength = String.valueOf(skuNames).length();
                                        b.b.a.a.a.a.a_2.f("BillingClient",
                                                new StringBuilder(skuNamesLength + 68)
                                                .append("Time out while launching billing flow: ; for sku: ").append(skuNames)
                                                .append("; try to reconnect").toString());
                                        result = n.k;
                                        break finish;
                                    } catch (Exception ex) {
                                        int skuNamesLength = String.valueOf(skuNames).length();
                                        b.b.a.a.a.a.a_2.f("BillingClient",
                                                new StringBuilder(skuNamesLength + 69)
                                                .append("Exception while launching billing flow: ; for sku: ").append(skuNames)
                                                .append("; try to reconnect").toString());
                                        break unavailable;
                                    }
                                    e okResult = n.i;
                                    return;
                                }
                            }
                            // Reached when clientImpl.a() is false or when the wait threw a
                            // general exception, and both cases end as n.j.
                            result = n.j;
                        }
                        // Every break finish path, and the n.j fall-through above, reports its
                        // result here.
                        clientImpl.c(result);
                        return;
                    } else if (skuList.get(index) != null) {
                        index++;
                    } else {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                }
            } else {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
        } else {
            connectBilling();
        }
    }

    /**
     * Stops amplification and posts a "stopped" notification. The visualizer, track and recorder
     * are stopped before listening is cleared, then the switch, button and ripple are reset. Only
     * at the end does join wait for the playback thread to leave its loop. audioTrack and
     * audioRecord must be non-null when this is called.
     */
    public final void stopListening() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
        }
        audioTrack.stop();
        audioRecord.stop();
        // Clearing the flag is what ends the playback loop. The join at the end depends on this
        // happening first, or it would wait forever.
        listening = false;
        ((SwitchCompat) findViewById(R.id.switch_equalizer)).setChecked(false);
        ((ImageButton) findViewById(R.id.button_listen)).setImageResource(
                R.mipmap.baseline_play
        );
        ((RippleBackground) findViewById(R.id.content)).stopRippleAnimation();

        // Tapping the notification opens PremiumActivity. A mutability flag such as FLAG_IMMUTABLE
        // is required for PendingIntents on API 31 and up.
        Intent premiumIntent = new Intent(this, PremiumActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, premiumIntent, PendingIntent.FLAG_IMMUTABLE);

        ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        ArrayList<androidx.core.app.Person> people = new ArrayList<>();
        ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<>();

        // A bare Notification serves only as a template of defaults for the builder below. Only
        // when, icon and audioStreamType are set, and its flags start at 0, so the ongoing,
        // alert-once, auto-cancel and full-screen tests all come out false.
        Notification notification = new Notification();

        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;

        List<String> personUris = new ArrayList<>();

        // Titles longer than 5120 characters are cut to that length, matching the cap
        // NotificationCompat applies to its text fields.
        CharSequence chars = getString(R.string.app_name) + " stopped.";

        if(chars != null && chars.length() > 5120) {
            chars = chars.subSequence(0, 5120);
        }

        notification.icon = R.mipmap.ic_hearmax;

        // Builds the "stopped" notification the way the support library does for each API level
        ArrayList<Bundle> actionExtras = new ArrayList<>();
        // Holds extras for the older API paths. Depending on the level they are applied through
        // setExtras or merged into the built notification.
        Bundle extras = new Bundle();
        int sdk = Build.VERSION.SDK_INT;
        // On API 26 and up the builder needs a channel id. The channel with this id is created
        // just before notify, which is early enough because a channel only has to exist when the
        // notification is posted.
        Notification.Builder builder = sdk >= 26 ? new Notification.Builder(this, "ForegroundServiceChannel")
                : new Notification.Builder(this);
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView).setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & 2) != 0).setOnlyAlertOnce((notification.flags & 8) != 0)
                .setAutoCancel((notification.flags & 0x10) != 0).setDefaults(notification.defaults)
                .setContentTitle(chars).setContentText("Not amplifying sound.").setContentInfo(null)
                .setContentIntent(contentIntent).setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(null, (notification.flags & 0x80) != 0).setLargeIcon((Bitmap) null).setNumber(0)
                .setProgress(0, 0, false);
        // Below API 21 the sound is set by stream type, here the template's -1. From 21 it is set
        // with audio attributes further down.
        if (sdk < 21) {
            builder.setSound(notification.sound, notification.audioStreamType);
        }
        builder.setSubText(null).setUsesChronometer(false).setPriority(0);
        // Converts each action per API level. From 20 on it is built natively, with its extras
        // mirrored into a Bundle. Below 20 it is added positionally, and its extras are kept in
        // actionExtras for buildActionExtrasMap. The three lists are created empty in this method,
        // so no action is added.
        for (NotificationCompat.Action action : actions) {
            int actionSdk = Build.VERSION.SDK_INT;
            if (actionSdk >= 20) {
                Notification.Action.Builder actionBuilder;
                if (actionSdk >= 23) {
                    actionBuilder = new Notification.Action.Builder(null, null, null);
                } else {
                    actionBuilder = new Notification.Action.Builder(0, null, null);
                }
                Bundle actionBundle = new Bundle();
                actionBundle.putBoolean("android.support.allowGeneratedReplies", false);
                if (actionSdk >= 24) {
                    actionBuilder.setAllowGeneratedReplies(false);
                }
                actionBundle.putInt("android.support.action.semanticAction", 0);
                if (actionSdk >= 28) {
                    actionBuilder.setSemanticAction(0);
                }
                if (actionSdk >= 29) {
                    actionBuilder.setContextual(false);
                }
                actionBundle.putBoolean("android.support.action.showsUserInterface", false);
                actionBuilder.addExtras(actionBundle);
                builder.addAction(actionBuilder.build());
                continue;
            }
            Object lock = NotificationCompatJellybean.sExtrasLock;
            builder.addAction(0, null, null);
            Bundle actionBundle = new Bundle((Bundle) null);
            actionBundle.putBoolean("android.support.allowGeneratedReplies", false);
            actionExtras.add(actionBundle);
        }
        sdk = Build.VERSION.SDK_INT;
        if (sdk >= 17) {
            builder.setShowWhen(true);
        }
        // API 19 and 20 have no addPerson on the builder, so person URIs travel in the
        // android.people extra instead.
        if (sdk >= 19 && sdk < 21) {
            List peopleList = NotificationCompatBuilder.combineLists(NotificationCompatBuilder.getPeople(people), personUris);
            if (peopleList != null && !peopleList.isEmpty()) {
                extras.putStringArray("android.people", (String[]) peopleList.toArray(new String[peopleList.size()]));
            }
        }
        if (sdk >= 20) {
            builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
        }
        Bundle carExtras;
        // From API 21 the native builder takes category, color, visibility and a sound with
        // attributes. Before 28, people are flattened into URI strings for addPerson, while 28 and
        // up adds Person objects further down.
        if (sdk >= 21) {
            builder.setCategory(null).setColor(0).setVisibility(0).setPublicVersion(null)
                    .setSound(notification.sound, notification.audioAttributes);
            if (sdk < 28) {
                personUris = NotificationCompatBuilder.combineLists(NotificationCompatBuilder.getPeople(people), personUris);
            }
            if (personUris != null && !personUris.isEmpty()) {
                for (String personUri : personUris) {
                    builder.addPerson(personUri);
                }
            }
            // Car-extension extras are built only when invisible actions exist. Each one is stored
            // under its index as a string key ("0", "1" and so on), both in the builder's bundle
            // and in the copy kept in extras.
            if (invisibleActions.size() > 0) {
                carExtras = new Bundle();
                Bundle carBundle = carExtras.getBundle("android.car.EXTENSIONS");
                if (carBundle == null) {
                    carBundle = new Bundle();
                }
                Bundle carBundleCopy = new Bundle(carBundle);
                Bundle invisibleBundle = new Bundle();
                for (int index = 0; index < invisibleActions.size(); index++) {
                    String key = Integer.toString(index);
                    NotificationCompat.Action invisibleAction = invisibleActions.get(index);
                    Object lock = NotificationCompatJellybean.sExtrasLock;
                    Bundle actionBundle = new Bundle();
                    actionBundle.putInt("icon", 0);
                    actionBundle.putCharSequence("title", null);
                    actionBundle.putParcelable("actionIntent", null);
                    Bundle actionBundleExtras = new Bundle();
                    actionBundleExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    actionBundle.putBundle("extras", actionBundleExtras);
                    actionBundle.putParcelableArray("remoteInputs", NotificationCompatJellybean.toBundleArray(null));
                    actionBundle.putBoolean("showsUserInterface", false);
                    actionBundle.putInt("semanticAction", 0);
                    invisibleBundle.putBundle(key, actionBundle);
                }
                carBundle.putBundle("invisible_actions", invisibleBundle);
                carBundleCopy.putBundle("invisible_actions", invisibleBundle);
                carExtras.putBundle("android.car.EXTENSIONS", carBundle);
                extras.putBundle("android.car.EXTENSIONS", carBundleCopy);
            } else {
                carExtras = null;
            }
        } else {
            carExtras = null;
        }
        sdk = Build.VERSION.SDK_INT;
        // On 24 and up setExtras takes carExtras, which stays null unless invisible actions were
        // converted.
        if (sdk >= 24) {
            builder.setExtras(carExtras).setRemoteInputHistory((CharSequence[]) null);
        }
        if (sdk >= 26) {
            builder.setBadgeIconType(0).setSettingsText(null).setShortcutId(null).setTimeoutAfter(0L)
                    .setGroupAlertBehavior(0);
            // With a channel id present, sound, defaults, lights and vibration are cleared so the
            // channel alone decides how the notification alerts. The channel is created with
            // IMPORTANCE_LOW.
            if (!TextUtils.isEmpty("ForegroundServiceChannel")) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (sdk >= 28) {
            for (androidx.core.app.Person person : people) {
                builder.addPerson(new Person.Builder().setName(null).setIcon(null).setUri(null).setKey(null)
                        .setBot(false).setImportant(false).build());
            }
        }
        sdk = Build.VERSION.SDK_INT;
        if (sdk >= 29) {
            builder.setAllowSystemGeneratedContextualActions(true);
            builder.setBubbleMetadata(null);
        }
        Notification builtNotification;
        // Chooses how extras reach the built notification. API 24 and up builds directly, because
        // setExtras was already called. 20 to 23 sets extras, then builds. 19 adds the
        // action-extras map first. Below 19 it builds and then copies in only the keys the result
        // lacks. For example, API 22 takes the else branch that calls setExtras(extras).
        if (sdk < 26 && sdk < 24) {
            if (sdk < 21 && sdk < 20) {
                if (sdk < 19) {
                    builtNotification = builder.build();
                    Bundle notificationExtras = NotificationCompat.getExtras(builtNotification);
                    Bundle missingExtras = new Bundle(extras);
                    for (String key : extras.keySet()) {
                        if (notificationExtras.containsKey(key)) {
                            missingExtras.remove(key);
                        }
                    }
                    notificationExtras.putAll(missingExtras);
                    SparseArray<Bundle> array = NotificationCompatJellybean.buildActionExtrasMap(actionExtras);
                    if (array != null) {
                        NotificationCompat.getExtras(builtNotification).putSparseParcelableArray("android.support.actionExtras", array);
                    }
                } else {
                    SparseArray<Bundle> array = NotificationCompatJellybean.buildActionExtrasMap(actionExtras);
                    if (array != null) {
                        extras.putSparseParcelableArray("android.support.actionExtras", array);
                    }
                    builder.setExtras(extras);
                    builtNotification = builder.build();
                }
            } else {
                builder.setExtras(extras);
                builtNotification = builder.build();
            }
        } else {
            builtNotification = builder.build();
        }
        // Creating a channel that already exists only updates its name, so repeating it on every
        // stop leaves the channel otherwise unchanged. The fixed id 1 makes each new stopped
        // notice replace the previous one.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(new NotificationChannel("ForegroundServiceChannel", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        notificationManager.notify(1, builtNotification);

        // Waits for the playback thread to finish its current pass and exit. A null thread throws
        // NullPointerException and an interrupt throws InterruptedException; both are ignored, and
        // in either case playbackThread keeps its value.
        try {
            playbackThread.join();
            playbackThread = null;
        }catch (NullPointerException | InterruptedException e) {

        }
    }

    /**
     * Builds the screen and every audio object once: window and toolbar, tabs and fonts, volume
     * and boost seekbars, microphone spinner, the recorder with its effects, the track with
     * visualizer, equalizer and loudness enhancer, and finally the billing client and its
     * connection. The track must exist before the effects on its session, and setBoostGain is
     * reapplied once the enhancer exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.deepAshColor));
        }
        super.onCreate(savedInstanceState);

        // Hardware volume keys then adjust STREAM_MUSIC, the stream the track plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.activity_freemium);

        ((TextView) findViewById(R.id.textview_app_name)).setTypeface(Typeface.createFromAsset(getAssets(), "Gordita Medium.otf"));

        if(getSupportActionBar() != null) {
            Toolbar toolbar = findViewById(R.id.toolbar);

            getDelegate().setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayShowTitleEnabled(false);

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        if(Build.VERSION.SDK_INT >= 19) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if(Build.VERSION.SDK_INT >= 21){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.deepAshColor));
        }

        TabLayout tabLayout = findViewById(R.id.tabLayout);

        // Position 0 shows the source panel, 1 the sound panel, and any other position the noise
        // panel. Every selection also hides the purchase panel.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0: {
                        findViewById(R.id.layout_source).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_sound).setVisibility(View.GONE);
                        findViewById(R.id.layout_noise).setVisibility(View.GONE);
                        break;
                    }
                    case 1: {
                        findViewById(R.id.layout_source).setVisibility(View.GONE);
                        findViewById(R.id.layout_noise).setVisibility(View.GONE);
                        findViewById(R.id.layout_sound).setVisibility(View.VISIBLE);
                        break;
                    }
                    default: {
                        findViewById(R.id.layout_source).setVisibility(View.GONE);
                        findViewById(R.id.layout_sound).setVisibility(View.GONE);
                        findViewById(R.id.layout_noise).setVisibility(View.VISIBLE);
                        break;
                    }
                }

                hidePurchaseLayout(FreemiumActivity.this);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Reaches into TabLayout's internal views: the first child is taken as the strip holding
        // one ViewGroup per tab, and every TextView inside gets the semibold font. This relies on
        // each tab child being a ViewGroup.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);

        int tabsCount = tabStrip.getChildCount();

        for (int j = 0; j < tabsCount; j++) {
            ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(j);
            int tabChildCount = tabView.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = tabView.getChildAt(i);
                if(tabViewChild instanceof TextView){
                    ((TextView)tabViewChild)
                            .setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "bahnschrift_semibold.ttf"));
                }
            }
        }

        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        audioManager.setMode(AudioManager.MODE_NORMAL);

        // PROPERTY_OUTPUT_SAMPLE_RATE exists from API 17. A non-null value such as "48000"
        // replaces the 44100 default before the recorder and the track are sized, so both use the
        // device's native rate.
        if (Build.VERSION.SDK_INT >= 17) {
            String sampleRateStr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            if (sampleRateStr != null) {
                sampleRate = Integer.parseInt(sampleRateStr);
            }
        }

        ((ListView) findViewById(R.id.list_recordings)).setEmptyView(findViewById(R.id.empty_view_recordings));
        ((ListView) findViewById(R.id.list_settings)).setEmptyView(findViewById(R.id.empty_view_settings));

        Typeface tfSemi = Typeface.createFromAsset(getAssets(), "bahnschrift_semibold.ttf");

        ((TextView) findViewById(R.id.textview_volume)).setTypeface(tfSemi);
        ((TextView) findViewById(R.id.textview_volume_boost)).setTypeface(tfSemi);
        ((TextView) findViewById(R.id.text_microphone)).setTypeface(tfSemi);

        Typeface tfBit = Typeface.createFromAsset(getAssets(), "bitsumishi.ttf");

        ((TextView) findViewById(R.id.settingsHeader)).setTypeface(tfBit);

        // The max is the stream's own maximum, so progress maps one to one onto volume steps. The
        // listener ignores the fromUser flag, so the setProgress call below also sets the music
        // stream to its maximum when the screen opens.
        final VerticalSeekBar volumeSeekBar = findViewById(R.id.seekbar_volume_control);
        volumeSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.ronasoft_progress));
        volumeSeekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.thumb_vertical));
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        i,
                        AudioManager.FLAG_PLAY_SOUND
                );
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        volumeSeekBar.setProgress(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        // Range 0 to 2500 millibels of boost. setProgress(boostGain) fires setBoostGain(9) while
        // loudnessEnhancer is still null, so it has no effect until the enhancer is created
        // further down and setBoostGain is called again.
        final VerticalSeekBar boostSeekBar = findViewById(R.id.seekbar_volume_boost);
        boostSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.ronasoft_progress));
        boostSeekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.thumb_vertical));
        boostSeekBar.setMax(2500);
        boostSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                setBoostGain(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        boostSeekBar.setProgress(boostGain);

        List<String> microphones = new ArrayList<String>();

        microphones.add("Device mic");
        microphones.add("Wired headset mic");
        microphones.add("Bluetooth headset mic");

        microphoneAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, microphones);

        microphoneAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );

        Spinner microphoneSpinner = findViewById(R.id.spinner_microphone);
        microphoneSpinner.setAdapter(microphoneAdapter);
        microphoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stops playback before switching input, then matches position i against types.
                // For example, "Wired headset mic" at position 1 selects an input whose type is
                // TYPE_WIRED_HEADSET. If no such input is present, the recorder's preference is
                // left unchanged. The listener uses audioRecord, which onCreate assigns further
                // down.
                if(listening) {
                    stopListening();
                }
                int[] types = {AudioDeviceInfo.TYPE_BUILTIN_MIC, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_BLUETOOTH_SCO};
                for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)) {
                    if (device.getType() == types[i]) audioRecord.setPreferredDevice(device);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        BottomNavigationView navBar = findViewById(R.id.navBar);
        // The route item hides the settings container and the settings item shows it. Other items
        // change nothing, and returning true marks the item as selected.
        navBar.setOnNavigationItemSelectedListener((item) -> {
            switch (item.getItemId()) {
                case R.id.routeItem:{
                    findViewById(R.id.settingsContainer).setVisibility(View.GONE);
                    break;
                }
                case R.id.settingsItem:{
                    findViewById(R.id.settingsContainer).setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    break;
                }
            }
            return true;
        });

        // The recorder gets only the minimum buffer the platform allows for this rate and format.
        // Each read is bounded separately by the 1024-sample buffer field.
        final int minAudioBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minAudioBufferSize);

        // Each effect is attached to the recorder's session only where the device offers it. An
        // exception abandons the remaining effects and leaves their fields null, which
        // goToPremium's null checks allow for.
        try {
            if(NoiseSuppressor.isAvailable()){
                noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                noiseSuppressor.setEnabled(true);
            }
            if(AutomaticGainControl.isAvailable()){
                autoGainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());
                autoGainControl.setEnabled(true);
            }
            if(AcousticEchoCanceler.isAvailable()){
                echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                echoCanceler.setEnabled(true);
            }
        }catch (Exception e){

        }

        // The track is sized to its own minimum buffer in streaming mode, so writes block until
        // there is room. Its session id is shared by the effects created below.
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);

        visualizerView = findViewById(R.id.visualizerView);

        try {
            // Captures at the largest size and highest rate the platform allows, waveform only
            // (the true, false pair), and passes each waveform to visualizerView. A failure
            // anywhere here is swallowed; if the constructor itself threw, visualizer stays null.
            visualizer = new Visualizer(audioTrack.getAudioSessionId());
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int i) {
                    visualizerView.updateVisualizer(bytes);
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                }
            }, Visualizer.getMaxCaptureRate(), true, false);

            visualizer.setEnabled(true);
        }catch (Exception e) {

        }

        // Created at priority 0 on the track's session and enabled at once. After that it is
        // switched on and off by the equalizer switch.
        equalizer = new Equalizer(0, audioTrack.getAudioSessionId());
        equalizer.setEnabled(true);

        ((SwitchCompat) findViewById(R.id.switch_equalizer)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The switch also shows or hides the band panel. stopListening unchecks it, which
                // disables the equalizer through this same listener.
                if(isChecked) {
                    equalizer.setEnabled(true);
                    final LinearLayout layoutEqualizer = findViewById(R.id.layout_equalizer);
                    layoutEqualizer.setVisibility(View.VISIBLE);
                } else {
                    equalizer.setEnabled(false);
                    final LinearLayout layoutEqualizer = findViewById(R.id.layout_equalizer);
                    layoutEqualizer.setVisibility(View.GONE);
                }
            }
        });

        final ArrayList<String> presetList = new ArrayList<>();

        // Preset names are read in index order, so spinner position i is preset i.
        for(short i = 0; i < equalizer.getNumberOfPresets(); i++)
        {
            presetList.add(equalizer.getPresetName(i));
        }

        ArrayAdapter<String> presetAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, presetList);

        presetAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );

        Spinner presetSpinner = findViewById(R.id.spinner_preset);
        presetSpinner.setAdapter(presetAdapter);
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Applying a preset changes every band level, so each band seekbar is found by the
                // id it was given below and moved to level minus the range minimum. For a range of
                // -1500 to 1500, a level of 300 shows as progress 1800.
                equalizer.usePreset((short) i);
                for(short j = 0; j < equalizer.getNumberOfBands(); j++) {
                    SeekBar seekBar = findViewById(j);
                    seekBar.setProgress(equalizer.getBandLevel(j) - equalizer.getBandLevelRange()[0]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        LinearLayout equalizerLayout = findViewById(R.id.layout_equalizer);
        // Cleared first so that the only children are the generated band columns.
        equalizerLayout.removeAllViews();

        short bandLevelRange[];
        bandLevelRange = equalizer.getBandLevelRange();

        final short minBandLevel = bandLevelRange[0];
        final short maxBandLevel = bandLevelRange[1];

        for(short j = 0; j < equalizer.getNumberOfBands(); j++)
        {
            LinearLayout vbandLayout = new LinearLayout(this);
            vbandLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1.0f));
            vbandLayout.setOrientation(LinearLayout.VERTICAL);
            // A weight sum of 10 with the seekbar's weight of 10 gives the seekbar all the column
            // height left after the fixed 110-pixel label.
            vbandLayout.setWeightSum(10.0f);

            final VerticalSeekBar vseekBar = new VerticalSeekBar(this);
            // The view id equals the band index, which is how the preset listener finds this
            // seekbar again. The ids start at 0.
            vseekBar.setId(j);
            vseekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.ronasoft_progress));
            vseekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.thumb_vertical));
            vseekBar.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    10,
                    10.0f));
            // Seekbars start at 0, so levels are shifted by the minimum. A range of -1500 to 1500
            // gives a max of 3000.
            vseekBar.setMax(maxBandLevel - minBandLevel);
            vseekBar.setProgress(equalizer.getBandLevel(j) - minBandLevel);
            final short band = j;

            vseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b)
                {
                    // Reverses the shift: on a -1500 to 1500 range, progress 0 sets -1500 and
                    // progress 1500 sets level 0.
                    equalizer.setBandLevel(band, (short)(i + minBandLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }
            });
            vseekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    // Asks equalizerLayout and its ancestors not to intercept this drag. Returning
                    // false still lets the seekbar handle the touch itself.
                    view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            TextView vtextView = new TextView(this);
            vtextView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    110));
            vtextView.setPadding(0, 0, 0, 5);
            vtextView.setGravity(Gravity.CENTER_HORIZONTAL);
            // getCenterFreq reports milliHertz, so dividing by 1000 gives Hz. From 1000 Hz the
            // label shows the first two digits around a decimal point, so 3600 becomes "3.6k".
            // From 10000 it is overwritten with whole kilohertz, so 14000 becomes "14k". Below
            // 1000 the plain number, such as "60", is kept.
            int centerFreq = equalizer.getCenterFreq(j) / 1000;
            String centerFreqStr = "" + centerFreq;
            if(centerFreq >= 1000){
                centerFreqStr = String.valueOf(centerFreq).charAt(0) + "." + String.valueOf(centerFreq).charAt(1) + "k";
            }
            if(centerFreq >= 10000) {
                centerFreqStr = centerFreq / 1000 + "k";
            }
            vtextView.setText(centerFreqStr);
            vtextView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            vtextView.setTextColor(getResources().getColor(android.R.color.white));
            vtextView.setTypeface(Typeface.createFromAsset(getAssets(), "euclid_circular.ttf"));
            vtextView.setAllCaps(false);
            vtextView.setTextSize(22);

            vbandLayout.addView(vseekBar);
            vbandLayout.addView(vtextView);

            equalizerLayout.addView(vbandLayout);
        }

        // The enhancer starts with 0 gain and disabled. setBoostGain then applies the stored
        // boostGain, which for the initial 9 keeps it disabled.
        if(Build.VERSION.SDK_INT >= 19){
            loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
            loudnessEnhancer.setTargetGain(0);
            loudnessEnhancer.setEnabled(false);

            setBoostGain(boostGain);
        }

        listenButton = findViewById(R.id.button_listen);

        listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the listening flag, the same way onListen does.
                if (listening) {
                    stopListening();
                } else {
                    startListening();
                }

            }
        });

        Typeface tf = Typeface.createFromAsset(getAssets(), "Gordita Bold.otf");

        ((TextView) findViewById(R.id.titleView)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "bahnschrift_semibold.ttf");

        ((Button) findViewById(R.id.upgradeButton)).setTypeface(tf);

        ListView listFeatures = findViewById(R.id.list_features);

        ArrayList<String> features = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.feature_list)));
        listFeatures.setAdapter(new FeatureListAdapter(this, features));
        ((ListView) findViewById(R.id.list_features)).setDividerHeight(0);

        // Upgrade goes through startPurchase, which stops playback before anything else.
        findViewById(R.id.upgradeButton).setOnClickListener((v) -> {
            this.startPurchase();
        });

        findViewById(R.id.image_close).setOnClickListener((v) -> {
            hidePurchaseLayout(this);
        });

        // Built after every view is set up. connectBilling may run its callback during this call,
        // since every result other than a successful bind is reported at once, and that callback
        // can reach handlePurchase.
        billingClient = new b.a.a.a.b_2(null, true, this, this);
        connectBilling();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // goToPremium released the audio while listening; a new instance builds it again.
        if (audioRecord == null) {
            // recreate() destroys this instance, running onDestroy, and starts a new one whose
            // onCreate builds the recorder, track and effects again.
            recreate();
        }
    }

    @Override
    public void onDestroy() {
        // After super.onDestroy, playback is stopped if still active, which also posts the stopped
        // notification. Then each audio object still referenced is released and its field cleared.
        super.onDestroy();

        if (listening) {
            stopListening();
        }

        if(!listening) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }

            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }

            if (visualizer != null) {
                visualizer.release();
                visualizer = null;
            }

            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }

            if (loudnessEnhancer != null) {
                loudnessEnhancer.setEnabled(false);
                loudnessEnhancer.release();
                loudnessEnhancer = null;
            }
        }
    }

    @Override
    public void w(e billingResult, List<Purchase> list)
    {
        // Acts only on result code 0 with a non-null list. Any other code is dropped without
        // feedback.
        if (billingResult.a == 0 && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Unlocks the full version for a purchase in any state but 4, stores the flag, opens
     * PremiumActivity and, when the purchase is not yet acknowledged, submits an acknowledgement.
     */
    public void handlePurchase(Purchase purchase)
    {
        // 1 = purchased, 2 = pending
        int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
        // A missing purchaseState defaults to 1, which maps to 1 and unlocks. A stored 4 maps to
        // 2, which the switch has no case for, so nothing happens.
        switch (purchaseState) {
            case 1: {
                proUnlocked = true;

                proUnlocked = true;

                // pro_key is stored as 1 in the default shared preferences, so the flag persists
                // beyond this activity. goToPremium reads the same key.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(getString(R.string.pro_key), 1).commit();

                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(getString(R.string.pro_key), 1).apply();

                if (listening) {
                    stopListening();
                }

                Intent intent = new Intent(this, PremiumActivity.class);

                startActivity(intent);

                Toast.makeText(getApplicationContext(), "Full version activated successfully.", Toast.LENGTH_LONG).show();

                // A missing acknowledged key defaults to true, so only purchases explicitly marked
                // false are acknowledged. The token is read from "token", falling back to
                // "purchaseToken".
                if (!(purchase.c.optBoolean("acknowledged", true))) {
                    b.a.a.a.a_2 bc = this.billingClient;

                    JSONObject jsonObject = purchase.c;

                    String purchaseToken = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
                    if (purchaseToken != null) {
                        b.a.a.a.f acknowledgePurchaseParams = new b.a.a.a.f();
                        acknowledgePurchaseParams.a = purchaseToken;

                        b.a.a.a.g acknowledgeListener = new b.a.a.a.g() {
                        };

                        b.a.a.a.b_2 clientImpl = (b.a.a.a.b_2) bc;

                        // Nothing is submitted while clientImpl.a() is false. Otherwise r is
                        // submitted with a 30000 ms limit, v as the second task and clientImpl.b()
                        // as the handler, and a null return from e leads to clientImpl.d().
                        if (!clientImpl.a()) {
                            e bsc = n.j;
                        } else if (clientImpl.e(new r(clientImpl, acknowledgePurchaseParams, acknowledgeListener), 30000L, new v(acknowledgeListener, acknowledgePurchaseParams), clientImpl.b()) == null) {
                            clientImpl.d();
                        }
                    } else {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                }

                break;
            }
        }
    }

    /**
     * Starts the billing connection and defines csc, the callback that restores purchases and
     * queries the product when the result code is 0. csc runs at once for each result this method
     * produces itself. When binding succeeds, csc is instead handed to m, the ServiceConnection
     * passed to bindService.
     */
    public void connectBilling()
    {
        b.a.a.a.a_2 client = billingClient;

        b.a.a.a.c csc = new b.a.a.a.c() {
            @Override
            public void a(e bsc) {
                // On code 0, earlier inapp purchases are fetched through z with a 5000 ms wait. A
                // timeout or cancellation gives n.k, other exceptions n.h, and an unready client
                // n.j, each with no list. Any purchases returned go through handlePurchase.
                if(bsc.a == 0) {
                    // Restores earlier in-app purchases
                    b.a.a.a.b_2 clientImpl = (b.a.a.a.b_2) billingClient;
                    Purchase.a_2 purchasesResult;
                    if(!clientImpl.a()) {
                        purchasesResult = new Purchase.a_2(n.j, null);
                    } else if (TextUtils.isEmpty("inapp")) {
                        b.b.a.a.a.a.a_2.f("BillingClient", "Please provide a valid SKU type.");
                        purchasesResult = new Purchase.a_2(n.e, null);
                    } else {
                        Future future = clientImpl.e(new z(clientImpl, "inapp"), 5000L, null, clientImpl.c);
                        try {
                            purchasesResult = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                        } catch (TimeoutException | CancellationException ex) {
                            purchasesResult = new Purchase.a_2(n.k, null);
                        } catch (Exception ex) {
                            purchasesResult = new Purchase.a_2(n.h, null);
                        }
                    }

                    List<Purchase> list = purchasesResult.a;
                    if(list != null) {
                        for(Purchase purchase : list) {
                            handlePurchase(purchase);
                        }
                    }

                    // The product details are requested only while the full version is still
                    // locked. SkuDetailsListener is passed into t and w. When the client is not
                    // ready, or e returns null, its a method is instead called directly with a
                    // null list.
                    if(!proUnlocked) {
                        // Queries the details of the premium SKU
                        ArrayList<String> al = new ArrayList<>();
                        al.add(productId);
                        ArrayList<String> al2 = new ArrayList<>(al);
                        b.a.a.a.a_2 queryClient = billingClient;
                        SkuDetailsListener skuDetailsResponseListener = new SkuDetailsListener(FreemiumActivity.this);
                        b.a.a.a.b_2 queryClientImpl = (b.a.a.a.b_2) queryClient;
                        e skuResult;
                        if (!queryClientImpl.a()) {
                            skuResult = n.j;
                        } else if (TextUtils.isEmpty("inapp")) {
                            b.b.a.a.a.a.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                            skuResult = n.e;
                        } else {
                            ArrayList<b.a.a.a.o> skuParams = new ArrayList<>();
                            // Each id must be non-empty, or the query throws before anything is
                            // submitted. The single productId yields one b.a.a.a.o entry.
                            for (String sku : al2) {
                                if (TextUtils.isEmpty(sku)) {
                                    throw new IllegalArgumentException("SKU must be set.");
                                }
                                skuParams.add(new b.a.a.a.o(sku));
                            }
                            if (queryClientImpl.e(new t(queryClientImpl, "inapp", skuParams, skuDetailsResponseListener), 30000L, new w(skuDetailsResponseListener), queryClientImpl.b()) != null) {
                                return;
                            }
                            skuResult = queryClientImpl.d();
                        }
                        skuDetailsResponseListener.a(skuResult, null);
                    }
                } else {
                    // Any nonzero connection result clears purchaseRequested, so the next upgrade
                    // tap reconnects instead of launching a purchase.
                    purchaseRequested = false;
                }
            }
        };

        // Binds to the Play Store billing service
        b.a.a.a.b_2 clientImpl = (b.a.a.a.b_2) client;
        e bsc;
        // Checks the client before binding. When a() is true it logs that the connection is valid,
        // state 1 logs that a connection is in progress, and state 3 logs that the client was
        // closed; each of these is reported at once. Otherwise the state becomes 1 for the bind
        // attempt.
        if (clientImpl.a()) {
            b.b.a.a.a.a.a_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            bsc = n.i;
        } else if (clientImpl.a == 1) {
            b.b.a.a.a.a.a_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
            bsc = n.c;
        } else if (clientImpl.a == 3) {
            b.b.a.a.a.a.a_2.f("BillingClient",
                    "Client was already closed and can't be reused. Please create another instance.");
            bsc = n.j;
        } else {
            clientImpl.a = 1;
            q broadcastManager = clientImpl.d;
            p receiver = broadcastManager.b;
            Context context = broadcastManager.a;
            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The purchase-update receiver is registered only once per client, tracked by
            // receiver.b_4, so repeated connects do not register it twice. RECEIVER_EXPORTED lets
            // the broadcast arrive from another app's process, and recent Android versions require
            // an explicit exported flag here.
            if (!receiver.b_4) {
                context.registerReceiver(receiver.c.b, intentFilter, Context.RECEIVER_EXPORTED);
                receiver.b_4 = true;
            }
            b.b.a.a.a.a.a_2.e("BillingClient", "Starting in-app billing setup.");
            clientImpl.g = new b.a.a.a.m(clientImpl, csc);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only the first resolved service is considered, and only if it belongs to
            // com.android.vending and has a name. Any other outcome logs a reason and falls
            // through to the unavailable result.
            List<ResolveInfo> services = clientImpl.e.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String name = serviceInfo.name;
                    String message;
                    if ("com.android.vending".equals(packageName) && name != null) {
                        ComponentName componentName = new ComponentName(packageName, name);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(componentName);
                        bindIntent.putExtra("playBillingLibraryVersion", clientImpl.b_4);
                        // On a successful bind the method returns without calling csc.
                        if (clientImpl.e.bindService(bindIntent, clientImpl.g, 1)) {
                            b.b.a.a.a.a.a_2.e("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        message = "Connection to Billing service is blocked.";
                    } else {
                        message = "The device doesn't have valid Play Store.";
                    }
                    b.b.a.a.a.a.a_2.f("BillingClient", message);
                }
            }
            // Resets the state to 0 so a later connectBilling can try again, then reports n.b
            // through csc.
            clientImpl.a = 0;
            b.b.a.a.a.a.a_2.e("BillingClient", "Billing service unavailable on device.");
            bsc = n.b;
        }

        csc.a(bsc);
    }

    /**
     * Shows the purchase panel. If audio is running, it releases the recorder, track and effects
     * rather than only stopping them, then opens PremiumActivity. audioRecord is set to null,
     * which onRestart reads as the signal to rebuild.
     */
    public void goToPremium() {
        findViewById(R.id.layout_purchase).setVisibility(View.VISIBLE);

        if(proUnlocked == false) {
            PreferenceManager.getDefaultSharedPreferences(this).getInt(getString(R.string.pro_key), 0);
            if(true == false)
            {
                return;
            }
        }

        // IllegalStateException and NullPointerException from any step are swallowed, and the
        // steps after the failing one are skipped.
        if (listening) {
            try {
                if (visualizer != null) {
                    visualizer.setEnabled(false);
                    visualizer.release();
                }

                if (audioTrack != null) {
                    audioTrack.stop();
                    audioTrack.release();
                }

                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                }

                // Clearing the flag ends the playback thread's loop. Unlike stopListening, this
                // path does not join the thread.
                listening = false;

                // The seekbar reset to 9 runs while loudnessEnhancer still exists, so
                // setBoostGain(9) disables it and stores 9 before it is released.
                if (loudnessEnhancer != null) {
                    ((SeekBar) findViewById(R.id.seekbar_volume_boost)).setProgress(9);
                    loudnessEnhancer.release();
                    loudnessEnhancer = null;
                }

                if (echoCanceler != null) {
                    echoCanceler.setEnabled(false);
                    echoCanceler.release();
                }

                if (noiseSuppressor != null) {
                    noiseSuppressor.setEnabled(false);
                    noiseSuppressor.release();
                }

                if (autoGainControl != null) {
                    autoGainControl.setEnabled(false);
                    autoGainControl.release();
                }
            } catch (IllegalStateException e) {

            } catch (NullPointerException e) {

            }

            ((ImageButton) findViewById(R.id.button_listen)).setImageResource(
                    R.mipmap.ic_play
            );

            ((RippleBackground) findViewById(R.id.content)).stopRippleAnimation();
        }

        Intent intent = new Intent(this, PremiumActivity.class);
        startActivity(intent);
    }

    /**
     * The visualizer is re-enabled, the recorder and track are started, and listening is set true
     * before the thread starts. The loop checks the flag first and would otherwise exit at once.
     */
    public final void startListening()
    {
        if (visualizer != null) {
            visualizer.setEnabled(true);
        }
        audioRecord.startRecording();
        audioTrack.play();
        listening = true;

        playbackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(listening) {
                    // Each pass reads up to 1024 samples and writes exactly the count that read
                    // returned, so only freshly read samples from the buffer are played.
                    audioTrack.write(buffer, 0, audioRecord.read(buffer, 0, buffer.length));
                }
            }
        });

        playbackThread.start();
        ((ImageButton) findViewById(R.id.button_listen)).setImageResource(
                R.mipmap.ic_pause
        );
        ((RippleBackground) findViewById(R.id.content)).startRippleAnimation();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Same toggle as the listen button's click listener, taking the clicked View as a click
     * handler does.
     */
    public void onListen(final View view) {
        if (listening) {
            stopListening();
        } else {
            startListening();
        }
    }

    /**
     * This and onSaveSettings both route to goToPremium.
     */
    public void onRecordClick(final View view)
    {
        goToPremium();
    }

    public void onSaveSettings(View view) {
        goToPremium();
    }

    /**
     * Applies a boost in millibels when the enhancer exists on API 19 and up. A gain of 9 turns it
     * off with target 0, 1500 sets target 1500 and enables it, and 2400 does the same and then
     * calls goToPremium, so dragging the boost past 2300 opens the purchase path.
     */
    public void setBoostGain(int gain)
    {
        if(Build.VERSION.SDK_INT >= 19)
        {
            if(loudnessEnhancer != null)
            {
                if(gain < 10) {
                    loudnessEnhancer.setTargetGain(0);
                    loudnessEnhancer.setEnabled(false);
                }else {
                    loudnessEnhancer.setTargetGain(gain);
                    loudnessEnhancer.setEnabled(true);

                    if(gain > 2300)
                    {
                        goToPremium();
                    }
                }
                boostGain = gain;
            }
        }
    }
}
