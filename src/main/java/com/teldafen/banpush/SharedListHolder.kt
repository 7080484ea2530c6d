/*
 * One process-wide ArrayList instance that every caller reads and mutates directly.
 */
package com.teldafen.banpush

import com.teldafen.banpush.ui.notifications.NotificationItem

/**
 * @desc 被移除的推送列表：NlsControlReceiver 在最前面加入，NotificationsFragment 显示
 */
object SharedListHolder {
    @JvmStatic
    val items = ArrayList<NotificationItem>()
}
