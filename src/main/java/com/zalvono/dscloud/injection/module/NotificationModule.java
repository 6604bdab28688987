/*
 * Builds the notification builder handed out for injection, first registering a high-importance
 * notification channel on API 26 and later so that notifications built with it can be posted to
 * that channel.
 */
package com.zalvono.dscloud.injection.module;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zalvono.dscloud.R;

import dagger.Module;
import dagger.Provides;

@Module
public class NotificationModule {

    /**
     * Shared by the channel registration and the builder; the two must match for notifications to
     * be posted to this channel.
     */
    private static final String CHANNEL_ID = "DS cloud";

    @Provides
    NotificationCompat.Builder provideNotificationCompatBuilder(Context context, NotificationManager notificationManager) {
        // Notification channels exist only from API 26 (Android O), so older devices skip the
        // registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder result = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.notification_icon)
                .setTicker(context.getString(R.string.app_name))
                .setContentTitle(context.getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result.setChannelId(CHANNEL_ID);
        }
        return result;
    }
}
