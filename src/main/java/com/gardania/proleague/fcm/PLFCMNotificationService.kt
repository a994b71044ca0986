/*
 * Receives Firebase Cloud Messaging callbacks and turns each incoming push into a local
 * notification that opens PLSplashActivity. A refreshed registration token is saved through
 * PLPreferenceUtil.saveDeviceId. A message goes from onMessageReceived to parseMessage, which
 * prefers data-payload title and body over the notification payload. It then copies the type and
 * typeId data values into the launch Intent and hands both to PLUtils.showNotification.
 */
package com.gardania.proleague.fcm

import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.gardania.proleague.ui.PLSplashActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils

class PLFCMNotificationService : FirebaseMessagingService() {


     /**
      * These are the data-payload keys that parseMessage reads; a missing key gives null from the
      * map lookup.
      */
     private val NOTIFY_TITLE_DATA_KEY = "twi_title"
     private val NOTIFY_BODY_DATA_KEY = "twi_body"
     private val NOTIFY_TYPE = "type"
     private val NOTIFY_TYPE_ID = "typeId"
     private val NOTIFY_twi_message_id = "twi_message_id"

     private val NOTIFY_ADDITIONAL_BODY_DATA_KEY = "body"
     private val NOTIFY_ADDITIONAL_TITLE_DATA_KEY = "title"

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PLPreferenceUtil.saveDeviceId(this, token)
        Log.e("token", "token received")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("token", "notification -------------")
        super.onMessageReceived(remoteMessage)
        parseMessage(remoteMessage)
    }

    private fun parseMessage(remoteMessage: RemoteMessage) {

        var notificationTitle: String?
        var notificationBody: String?
        val notificationData: Map<String, String> = remoteMessage.data

        // A data value wins over the notification payload's title; when both are absent the title
        // stays null.
        notificationTitle = notificationData[NOTIFY_TITLE_DATA_KEY]
        if (notificationTitle == null) {
            notificationTitle = remoteMessage.notification?.title
        }

        notificationBody = notificationData[NOTIFY_BODY_DATA_KEY]
        if (notificationBody == null) {
            notificationBody = remoteMessage.notification?.body
        }

        val additionalNotificationBody = notificationData[NOTIFY_ADDITIONAL_BODY_DATA_KEY]

        val additionalNotificationTitle = notificationData[NOTIFY_ADDITIONAL_TITLE_DATA_KEY]


        val intent = Intent(applicationContext, PLSplashActivity::class.java)
        intent.putExtra(
            "NOTIFICATION_TYPE",
            notificationData[NOTIFY_TYPE],
        )
        intent.putExtra(
            "NOTIFICATION_TYPE_ID",
            notificationData[NOTIFY_TYPE_ID],
        )
        // If a PLSplashActivity instance is already in the task, activities above it are closed
        // and that instance receives this Intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or    Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // The last argument is the current epoch milliseconds narrowed to Int, which keeps only
        // the low 32 bits and so can be negative.
        PLUtils.showNotification(
            this,
            intent,
            notificationTitle,
            notificationBody,
            System.currentTimeMillis().toInt(),
        )


    }

}
