/*
 * Tracks a one-time rate prompt in a private SharedPreferences file whose two keys count only by
 * their presence. One key holds the first-launch time, and the other marks the prompt as shown.
 * showRateNotification posts the prompt at once, while scheduleAlarm arranges for an activity to
 * start later. Both mark the prompt as shown immediately, so isNotificationNotShown returns false
 * from then on, even before the alarm fires. The last two methods open fixed web addresses in a
 * new task.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class PromoHelper {

    public final static String KMW_PREFS__FILE = "com.example.studio.widgetsettings";
    public final static String KMW_PREFS__FIRST_LAUNCH = "KMWSettings__FirstLaunch";
    public final static String KMW_PREFS__NOTIFICATION_SHOWED = "KMWSettings__NotificationShowed";

    public static boolean isNotificationNotShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KMW_PREFS__FILE, Context.MODE_PRIVATE);
        if (preferences.contains(KMW_PREFS__NOTIFICATION_SHOWED)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isFirstLaunch(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KMW_PREFS__FILE, Context.MODE_PRIVATE);
        if (preferences.contains(KMW_PREFS__FIRST_LAUNCH)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes Clock.now() only while the key is absent, so repeat calls keep the first value.
     */
    public static void markFirstLaunch(Context context) {
        if (!isFirstLaunch(context)) return;
        SharedPreferences preferences = context.getSharedPreferences(KMW_PREFS__FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KMW_PREFS__FIRST_LAUNCH, Clock.now());
        editor.commit();
    }

    public static void markNotificationShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KMW_PREFS__FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KMW_PREFS__NOTIFICATION_SHOWED, true);
        editor.commit();
    }

    public static void showRateNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.text_KMpromo_RateUs))
                .setContentText(context.getResources().getString(R.string.text_KMpromo_RateUs_summary));

        Intent intent = new Intent(context, KMpromoNotification.class);
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK with it replaces
        // any existing task for that activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setAutoCancel(true);
        builder.setContentIntent(pIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means a second post replaces the first instead of stacking.
        manager.notify(1322323432, builder.build());

        markNotificationShown(context);
    }

    /**
     * time is a delay added to Clock.now(), which RTC compares with wall-clock milliseconds; RTC
     * alarms do not wake the device. FLAG_CANCEL_CURRENT with request code 0 cancels any earlier
     * PendingIntent for the same intent, so only the newest one stays usable.
     */
    public static void scheduleAlarm(Context context, long time) {
        AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, KMpromoNotificationByAlarm.class);
        PendingIntent pending = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        service.set(AlarmManager.RTC, Clock.now() + time, pending);
        PromoHelper.markNotificationShown(context);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets any Context, not only an Activity, start the viewer.
     */
    public static void openDeveloperLink(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://links.example/developer"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void openPromoLink(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://links.example/promo"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
