/*
 * Each helper passes its arguments unchanged to one framework constructor or method and returns
 * the result. None checks the SDK level itself, so the caller branches on Build.VERSION.SDK_INT
 * first, as MainService does before createNotificationChannel and startForegroundService.
 */
package com.kakao.sdk.flutter

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.content.ComponentName
import android.content.Intent

import com.dexterous.flutterlocalnotifications.ForegroundService
import com.daldeno.sajubang.MainService

// Static wrappers around framework calls that need a newer API level.
object ApiLevelHelpers {
    // Intentionally empty.
    @JvmStatic
    fun noOp() {
    }

    /**
     * The id of the returned channel is the one Notification.Builder takes on API 26 and up.
     */
    @JvmStatic
    fun createNotificationChannel(id: String?, name: CharSequence?, importance: Int): NotificationChannel {
        // Requires API 26; callers check the SDK level first.
        return NotificationChannel(id, name, importance)
    }

    /**
     * Needs API 26 as well, the level that added NotificationChannelGroup.
     */
    @JvmStatic
    fun createNotificationChannelGroup(id: String?, name: CharSequence?): NotificationChannelGroup {
        return NotificationChannelGroup(id, name)
    }

    /**
     * Gives the started service's component, or null when no such service exists.
     */
    @JvmStatic
    fun startForegroundService(mainService: MainService, intent: Intent?): ComponentName? {
        // Requires API 26. The started service must then call startForeground promptly, or the
        // system stops it.
        return mainService.startForegroundService(intent)
    }

    @JvmStatic
    fun startForeground(foregroundService: ForegroundService, id: Int, notification: Notification?, foregroundServiceType: Int) {
        // Only call on API 29 or higher, where this three-argument overload with a foreground
        // service type first exists.
        foregroundService.startForeground(id, notification, foregroundServiceType)
    }

    // Intentionally empty.
    @JvmStatic
    fun noOpAlternate() {
    }
}
