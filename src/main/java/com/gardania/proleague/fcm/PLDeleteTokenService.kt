package com.gardania.proleague.fcm

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId

/**
 * Started on sign-out and on a first start: deletes the device's FCM instance id (and with it the
 * push token) off the main thread, then stops. Firebase hands out a new token afterwards
 * (PLFCMNotificationService.onNewToken stores it).
 */
class PLDeleteTokenService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Thread {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId()
            } catch (e: Exception) {
                Log.e(javaClass.simpleName, "token not deleted: ${e.message}")
            }
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }
}
