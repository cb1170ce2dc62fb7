/*
 * Builds media-button notification actions for a media session service, loads calendar style
 * resources, or gathers app identity data, storing every result in the same untyped fields. Which
 * constructor or factory ran decides what each field holds, so readers must cast according to how
 * the instance was made; pauseAction, for example, is a MediaButtonAction in the service form, a
 * resolved resource in the styled form and a version-code string from create. createAction casts
 * service to MediaSessionService, so the service constructor assigns service before building any
 * action.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.media.session.PlaybackState;
import android.os.Build;
import android.view.KeyEvent;

import androidx.media2.session.MediaSessionService;

import com.rennovel.blink.android.R;

import java.util.ArrayList;

/**
 * Holds either the notification actions of a media session service, the styles read from the
 * calendar theme attributes, or the package details of the app, depending on how it is built.
 */
public final class PlayerNotificationActions {

    public Object channelName;
    public Object nextAction;
    public Object pauseAction;
    public Object previousAction;
    public Object service;
    public Object controller;
    public Object sessionIntent;
    public Object playAction;

    public PlayerNotificationActions(MediaSessionService service) {
        this.service = service;
        // Intent aimed at the service's own runtime class.
        sessionIntent = new Intent((MediaSessionService) this.service, ((MediaSessionService) this.service).getClass());
        controller = new NotificationHelper(((MediaSessionService) this.service));
        channelName = ((MediaSessionService) this.service).getResources().getString(R.string.default_notification_channel_name);
        // Each action pairs a drawable resource id with a content-description string and a
        // PlaybackState action that createAction turns into a media key code.
        playAction = createAction(2131231441, R.string.play_button_content_description, PlaybackState.ACTION_PLAY);
        pauseAction = createAction(2131231440, R.string.pause_button_content_description, PlaybackState.ACTION_PAUSE);
        previousAction = createAction(2131231443, R.string.skip_to_previous_item_button_content_description, PlaybackState.ACTION_SKIP_TO_PREVIOUS);
        nextAction = createAction(2131231442, R.string.skip_to_next_item_button_content_description, PlaybackState.ACTION_SKIP_TO_NEXT);
    }

    public PlayerNotificationActions(Context aContext) {
        // Resolves the calendar style attribute to a style resource and reads the calendarAttrs
        // indices from it; the array is recycled only after every index has been read.
        TypedArray attributes = aContext.obtainStyledAttributes(StyleResolver.resolveOrThrow(aContext, CalendarStyleKey.class.getCanonicalName(), R.attr.materialCalendarStyle).data, StyleableAttrs.calendarAttrs);
        // getResourceId returns 0 for an absent attribute, and that 0 is passed to
        // ResourceIdResolver unchanged.
        channelName = ResourceIdResolver.resolve(aContext, attributes.getResourceId(4, 0));
        previousAction = ResourceIdResolver.resolve(aContext, attributes.getResourceId(2, 0));
        service = ResourceIdResolver.resolve(aContext, attributes.getResourceId(3, 0));
        controller = ResourceIdResolver.resolve(aContext, attributes.getResourceId(5, 0));
        ColorStateList colorStateList = ColorResolver.getColorStateListFromArray(aContext, attributes, 7);
        sessionIntent = ResourceIdResolver.resolve(aContext, attributes.getResourceId(9, 0));
        playAction = ResourceIdResolver.resolve(aContext, attributes.getResourceId(8, 0));
        pauseAction = ResourceIdResolver.resolve(aContext, attributes.getResourceId(10, 0));
        // nextAction becomes a Paint colored with the default color of the color state list read
        // from index 7.
        Paint paint = new Paint();
        nextAction = paint;
        paint.setColor(colorStateList.getDefaultColor());
        attributes.recycle();
    }

    /**
     * Fills an empty instance from package metadata and caller values; throws
     * NameNotFoundException if the package manager cannot find this app's own package.
     */
    public static PlayerNotificationActions create(Context context, AppInfoSource appInfoSource, String str, String str2, ArrayList arrayList, VersionSource newerVersionMessage) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        String c = appInfoSource.getId();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        // getLongVersionCode exists only from API 28; older releases fall back to the int
        // versionCode, so a code of 42 becomes "42" either way.
        String valueOf = Build.VERSION.SDK_INT >= 28 ? Long.toString(packageInfo.getLongVersionCode()) : Integer.toString(packageInfo.versionCode);
        String str3 = packageInfo.versionName;
        // A package without a versionName reports "0.0".
        if (str3 == null) {
            str3 = "0.0";
        }
        PlayerNotificationActions playerNotificationActions = new PlayerNotificationActions();
        playerNotificationActions.channelName = str;
        playerNotificationActions.service = str2;
        playerNotificationActions.controller = arrayList;
        playerNotificationActions.sessionIntent = c;
        playerNotificationActions.playAction = packageName;
        playerNotificationActions.pauseAction = valueOf;
        playerNotificationActions.previousAction = str3;
        playerNotificationActions.nextAction = newerVersionMessage;
        return playerNotificationActions;
    }

    /**
     * Builds one notification button: loads the description text, maps the PlaybackState action to
     * a media key code, and wraps a MEDIA_BUTTON intent aimed at the service in a PendingIntent.
     */
    public final MediaButtonAction createAction(int drawableResourceId, int stringResourceId, long keyCode) {
        CharSequence buttonDescription = ((MediaSessionService) this.service).getResources().getText(stringResourceId);
        int key_code_media_play;
        if (keyCode == PlaybackState.ACTION_PLAY) {
            key_code_media_play = KeyEvent.KEYCODE_MEDIA_PLAY;
        } else if (keyCode == PlaybackState.ACTION_PAUSE) {
            key_code_media_play = KeyEvent.KEYCODE_MEDIA_PAUSE;
        } else if (keyCode == PlaybackState.ACTION_FAST_FORWARD) {
            key_code_media_play = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
        } else if (keyCode == PlaybackState.ACTION_REWIND) {
            key_code_media_play = KeyEvent.KEYCODE_MEDIA_REWIND;
        } else if (keyCode == PlaybackState.ACTION_STOP) {
            key_code_media_play = KeyEvent.KEYCODE_MEDIA_STOP;
        } else if (keyCode == PlaybackState.ACTION_SKIP_TO_NEXT) {
            key_code_media_play = KeyEvent.KEYCODE_MEDIA_NEXT;
        } else if (keyCode == PlaybackState.ACTION_SKIP_TO_PREVIOUS) {
            key_code_media_play = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
        } else if (keyCode == PlaybackState.ACTION_PLAY_PAUSE) {
            key_code_media_play = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
        } else {
            // Any action not listed maps to key code 0, and the key event in the intent then
            // carries code 0.
            key_code_media_play = 0;
        }
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
        intent.setComponent(new ComponentName(((MediaSessionService) this.service), ((MediaSessionService) this.service).getClass()));
        intent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(0, key_code_media_play));
        // Extras do not count when PendingIntents are matched, so the key code doubles as request
        // code to keep each mapped action's PendingIntent distinct. Pause and stop use
        // PendingIntent.getService directly; every other action goes through
        // ServiceStarter.createServiceIntent.
        PendingIntent pendingIntent = (keyCode == PlaybackState.ACTION_PAUSE || keyCode == PlaybackState.ACTION_STOP) ? PendingIntent.getService(((MediaSessionService) this.service), key_code_media_play, intent, 67108864) : ServiceStarter.createServiceIntent(((MediaSessionService) this.service), key_code_media_play, intent, 67108864);
        return new MediaButtonAction(drawableResourceId, buttonDescription, pendingIntent);
    }

    /**
     * Empty instance used by create; every field starts null.
     */
    public PlayerNotificationActions() {
    }
}
