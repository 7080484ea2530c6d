/*
 * Turns any click into an intent for the system notification-listener access screen, started from
 * the held activity.
 */
package com.teldafen.banpush

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View

/**
 * @desc 打开系统的通知使用权设置
 */
class NotificationSettingsClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
    }
}
