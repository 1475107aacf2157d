package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Builds a notification for a channel. The icon, sound and flags are set straight on
 * {@link #notification}; the rest through the fields.
 */
public final class NotificationBuilder {
    /**
     * 5 * 1024 = 5120 characters; longer texts are cut to this many.
     */
    private static final int MAX_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence title;
    public CharSequence text;
    public PendingIntent contentIntent;
    public int priority;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts overly long texts to the length a notification keeps. */
    public static CharSequence limitLength(CharSequence text) {
        // Null and short texts come back unchanged; a 6000-character text comes back as its first
        // 5120.
        return text != null && text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
    }

    /**
     * Sets or clears only the mask's bits; the other bits in notification.flags stay as they are.
     */
    public final void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public final Notification build() {
        // The builder that takes a channel id needs API 26.
        Notification built = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setPriority(priority)
                .setSound(notification.sound, notification.audioAttributes)
                .build();
        // OR-ed in after build, so the bits from setFlag are added to the builder's flags instead
        // of replacing them.
        built.flags |= notification.flags;
        // The builder does not set the stream type, so it is copied onto the result here.
        built.audioStreamType = notification.audioStreamType;
        return built;
    }
}
