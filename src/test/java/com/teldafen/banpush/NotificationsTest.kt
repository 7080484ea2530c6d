/*
 * Exercises the notifications tab end to end. Payloads are broadcast as the app's NLSCONTROL
 * intent, and the tab's ListView is then checked row by row. Each payload joins a package, a title
 * and a content with ##. The newest payload is expected in the first row.
 */
package com.teldafen.banpush

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private lateinit var activity: MainActivity
    private lateinit var listView: ListView

    @Before
    fun openNotificationsTab() {
        // The shared list outlives activities, so it is emptied before each test or items from
        // earlier tests would leak in.
        SharedListHolder.items.clear()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_notifications
        ShadowLooper.idleMainLooper()
        listView = activity.findViewById(R.id.listView)
    }

    private fun send(payload: String) {
        // setPackage keeps the broadcast inside the app. Idling delivers it and the list refresh
        // before the next assertion.
        activity.sendBroadcast(Intent("com.teldafen.banpush.NLSCONTROL").setPackage(activity.packageName)
            .putExtra("add", payload))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Rows are built fresh from the adapter rather than read from the screen, so they can be
     * checked without being laid out.
     */
    private fun row(position: Int) = listView.adapter.getView(position, null, listView)

    @Test
    fun receivedNotificationsAreListedNewestFirst() {
        val icon = ColorDrawable(Color.GREEN)
        // Only the app's own package is given an icon. The shop package has none, so its row must
        // show no drawable.
        shadowOf(activity.packageManager).setApplicationIcon(activity.packageName, icon)
        send("com.example.shop##限时抢购##今天 8 折")
        send("${activity.packageName}##签到提醒##快来签到")
        assertEquals(2, listView.count)
        assertEquals("签到提醒", row(0).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("快来签到", row(0).findViewById<TextView>(R.id.content).text.toString())
        assertSame(icon, row(0).findViewById<ImageView>(R.id.imageView).drawable)
        assertEquals("限时抢购", row(1).findViewById<TextView>(R.id.title).text.toString())
        // Index 1 holds the earlier payload because newer items go to the front.
        assertNull(row(1).findViewById<ImageView>(R.id.imageView).drawable)
    }

    @Test
    fun shortOrEmptyPayloadsAreDropped() {
        // A two-field payload and an empty one both fall short of package, title and content, so
        // neither may add a row.
        send("com.example.shop##限时抢购")
        send("")
        assertEquals(0, listView.count)
    }

    @Test
    fun clearEmptiesTheList() {
        send("com.example.shop##限时抢购##今天 8 折")
        assertEquals(1, listView.count)
        // The clear item must report the click as handled and empty both the shared list and the
        // visible list.
        assertEquals(true, shadowOf(activity).clickMenuItem(R.id.clear))
        assertEquals(0, SharedListHolder.items.size)
        assertEquals(0, listView.count)
    }
}
