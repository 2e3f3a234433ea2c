/*
 * Runs as a started Android service that, from API 26, makes itself a foreground service with a
 * notification on a silent channel and asks to be restarted if the system kills it. Binding is not
 * offered, since onBind returns null. When the app's task is removed it ends the whole process,
 * and on destroy it takes down its foreground notification.
 */
package com.torletor.idverify.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valrevia.enverify.R;

public class IDVService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("IDVService", "Service OnStartCommand() is called");

        // Notification channels and this foreground call are only made from API 26; below that the
        // service keeps running as a plain background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "IDVService";

            NotificationChannel channel = new NotificationChannel(channelId, "IDVService Channel", NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle("IDVService Started")
                    .setContentText("Enable Background Webrtc Video Call")
                    .setSmallIcon(R.drawable.ic_smartid_96)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();

            // The id 123 names this notification for the lifetime of the foreground state;
            // startForeground needs a non-zero id.
            startForeground(123, notification);
        }

        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        Log.d("IDVService", "OnTask Removed");

        super.onTaskRemoved(rootIntent);
        // Killing our own pid ends every component in the app process, not only this service, so
        // no later lifecycle callbacks run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void onDestroy() {
        Log.d("IDVService", "Destroy IDV Service");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The integer-flag overload is used from API 31 and the boolean one below it; both
            // remove the notification when leaving the foreground.
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        stopSelf();
        super.onDestroy();
    }
}
