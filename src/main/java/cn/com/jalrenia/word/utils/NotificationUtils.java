/*
 * Turns the given service into a foreground service with an ongoing, low-priority notification
 * that opens Home in a fresh task when tapped. On Android 8.0 and later it first registers channel
 * "10001", which the builder must name for the notification to show.
 */
package cn.com.jalrenia.word.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cn.com.jalrenia.word.App;
import cn.com.jalrenia.word.Home;
import cn.com.jalrenia.word.R;

public class NotificationUtils {
    public static void showForegroundNotificationLockScreen(Service context) {
        Intent intent = new Intent(context, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CLEAR_TASK only takes effect together with NEW_TASK, which is also required when
        // starting an activity from a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A mutability flag is required when targeting Android 12 or later; UPDATE_CURRENT keeps
        // an existing PendingIntent with code 122 but replaces its extras.
        PendingIntent pi = PendingIntent.getActivity(context, 122, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //Android 8.0适配
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel("10001", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            // 设置通知出现时的声音，一般不需要
            channel.setSound(null, null);
            channel.setShowBadge(false);
            channel.setLightColor(Color.WHITE);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "10001");
        builder.setSmallIcon(R.drawable.icon200)
                .setAutoCancel(false)//点击后是否自动取消
                .setOngoing(true)//是否常驻
                .setChannelId("10001")//设置渠道ID
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(pi);
        builder.setContentTitle(App.get().getString(R.string.app_name) + App.get().getString(R.string.keep_running_title));
        builder.setContentText(App.get().getString(R.string.keep_running_content));
        Notification notification = builder.build();
        // The id must be non-zero; 0x233 is 563.
        context.startForeground(0x233, notification);
    }

}
