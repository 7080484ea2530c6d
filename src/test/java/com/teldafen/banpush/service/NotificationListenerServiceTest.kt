/*
 * Checks NotificationListenerService on Robolectric: its foreground notification and channel, and
 * which posted notifications it forwards. post() counts earlier broadcasts, marks the notification
 * active, calls onNotificationPosted and collects the NLSCONTROL payloads sent since then. It also
 * requires that a forwarded notification leaves the active set while a kept one stays. Each rule
 * is therefore checked for both what is sent and what is removed. The rule tests pair a forwarded
 * case with a kept one from the same package.
 */
package com.teldafen.banpush.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Process
import android.service.notification.StatusBarNotification
import com.teldafen.banpush.MainActivity
import com.teldafen.banpush.R
import com.teldafen.banpush.SharedListHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotificationListenerServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var service: NotificationListenerService

    @Before
    fun createService() {
        // The shared list outlives each test, so it is emptied first.
        SharedListHolder.items.clear()
        service = Robolectric.buildService(NotificationListenerService::class.java).create().get()
    }

    /**
     * Builds a notification with the given title and text, plus optional string extras such as a
     * target package.
     */
    private fun sbn(pkg: String, title: String?, text: String, vararg extras: Pair<String, String>): StatusBarNotification {
        val notification = Notification.Builder(context, "test").setContentTitle(title).setContentText(text).build()
        extras.forEach { notification.extras.putString(it.first, it.second) }
        // The title doubles as the tag, the id is 1, uid, pid and post time are zero, and the user
        // is the current one.
        return StatusBarNotification(pkg, pkg, 1, title, 0, 0, notification, Process.myUserHandle(), null, 0)
    }

    /** Posts the notification and returns the payload forwarded to the app, or null if it was kept. */
    private fun post(sbn: StatusBarNotification): String? {
        // The shadow keeps every broadcast of the test, so counting first lets only this call's
        // intents be read.
        val sent = shadowOf(context).broadcastIntents.size
        shadowOf(service).addActiveNotification(sbn)
        service.onNotificationPosted(sbn)
        val forwarded = shadowOf(context).broadcastIntents.drop(sent)
            .filter { it.action == "com.teldafen.banpush.NLSCONTROL" }.map { it.getStringExtra("add") }
        // A payload must go with removal. For example, a kept notification sends nothing and stays
        // active, so both sides are true.
        assertEquals(forwarded.isEmpty(), service.activeNotifications.any { it.key == sbn.key })
        // singleOrNull also yields null if more than one payload was sent, a case the equality
        // above does not catch.
        return forwarded.singleOrNull()
    }

    @Test
    fun runsInTheForegroundWithItsNotification() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel must already exist once the service has been created.
        assertNotNull(manager.getNotificationChannel("Banpush"))
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(context.getString(R.string.noti_title), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(context.getString(R.string.noti_text), notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(R.mipmap.arg, notification.smallIcon.resId)
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away.
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // Tapping the foreground notification must open MainActivity.
        assertEquals(MainActivity::class.java.name,
            shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun marketingNotificationReachesTheListAndWhitelistedOneDoesNot() {
        // MainActivity is built before posting, and after idling only the non-whitelisted package
        // is expected in the shared list.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        service.onNotificationPosted(sbn("com.example.shop", "限时抢购", "全场五折"))
        // Same title and text from a whitelisted package, which must not reach the list.
        service.onNotificationPosted(sbn("com.tencent.mm", "限时抢购", "全场五折"))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("com.example.shop"), SharedListHolder.items.map { it.packageName })
        assertEquals("限时抢购", SharedListHolder.items[0].title)
        assertEquals("全场五折", SharedListHolder.items[0].content)
    }

    @Test
    fun keywordRules() {
        assertEquals("com.example.shop##满100减20##今天", post(sbn("com.example.shop", "满100减20", "今天")))
        // Ordinary chat text matches no rule, so the notification stays and nothing is sent.
        assertEquals(null, post(sbn("com.example.chat", "张三", "明天见")))
    }

    @Test
    fun pushProxyIsMappedToItsTarget() {
        // For the push proxy package, the target_package extra replaces the poster's package in
        // the payload. A whitelisted target keeps the notification instead.
        assertEquals("com.example.shop##你喜欢的##宝贝",
            post(sbn("com.xiaomi.xmsf", "你喜欢的", "宝贝", "target_package" to "com.example.shop")))
        assertEquals(null, post(sbn("com.xiaomi.xmsf", "你喜欢的", "宝贝", "target_package" to "com.tencent.mm")))
    }

    @Test
    fun perAppRules() {
        // The same app is kept for a chat-style title but forwarded for a price alert, so a rule
        // can depend on package and text together.
        assertEquals(null, post(sbn("com.taobao.idlefish", "张三发来一条新消息", "还在吗")))
        assertEquals("com.taobao.idlefish##降价提醒##你想要的宝贝降价了",
            post(sbn("com.taobao.idlefish", "降价提醒", "你想要的宝贝降价了")))
        // Likewise a bill notice stays, while the title carrying the escaped symbol is forwarded.
        assertEquals(null, post(sbn("com.mipay.wallet", "账单", "本月账单已出")))
        assertEquals("com.mipay.wallet##福利\uD83C\uDF81##领取",
            post(sbn("com.mipay.wallet", "福利\uD83C\uDF81", "领取")))
    }

    @Test
    fun overlayNoticeOfAndroidIsRemoved() {
        // For the system package only the display-over-other-apps notice is forwarded.
        assertEquals("android##Banpush is displaying over other apps##Tap to turn off",
            post(sbn("android", "Banpush is displaying over other apps", "Tap to turn off")))
        // Another system notice with the same text is kept, as is one with a null title.
        assertEquals(null, post(sbn("android", "USB debugging connected", "Tap to turn off")))
        assertEquals(null, post(sbn("android", null, "Tap to turn off")))
    }
}
