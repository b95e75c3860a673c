/*
 * Started service that turns an intent carrying "title" and "content" string extras into a system
 * notification. Tapping the notification opens TransferActivity with a boolean "notify" extra set
 * to true. onStartCommand checks the extras, makes sure the "yihua" channel exists on API 26 and
 * later, then posts what buildNotification returns. onBind returns null, so the service can only
 * be started, not bound.
 */
package com.garremex.apps.mobile.yihua.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.activity.TransferActivity;

import utils.RequestCodeUtil;

public class NotificationService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, so this null check
        // must come before the extras are read.
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            // If either extra is missing or empty, nothing is posted, but the service still
            // returns START_STICKY.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if(Build.VERSION.SDK_INT >= 26){
                    // Channels exist only from API 26. Creating one with an id that already exists
                    // adds no duplicate, so repeating this on every start leaves a single channel.
                    NotificationChannel notificationChannel = new NotificationChannel("yihua", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.enableLights(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // The notification id comes from RequestCodeUtil.nextRequestCode(). Posting with
                // an id already in use replaces that notification.
                notificationManager.notify(RequestCodeUtil.nextRequestCode(), buildNotification(title, content));
            }
        }
        return android.app.Service.START_STICKY;
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private Notification buildNotification(String title, String content) {
        Intent intent = new Intent(this, TransferActivity.class);
        intent.putExtra("notify", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        // The SuppressLint above covers that branch.
        if(Build.VERSION.SDK_INT >= 23){
            pendingIntent = PendingIntent.getActivity(this, RequestCodeUtil.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(this, RequestCodeUtil.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (Build.VERSION.SDK_INT < 26) {
            return new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
        } else {
            return new Notification.Builder(this, "yihua")
                    .setChannelId("yihua")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
        }
    }
}
