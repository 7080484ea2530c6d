/*
 * Drives MainActivity on Robolectric to check the bottom tabs and their titles, the
 * listener-access snackbar, and the trip to FilterSetting and back. Each test builds a fresh
 * activity through launch(), which also drains the main looper. destination() reads the current
 * destination id from the nav host's controller.
 */
package com.teldafen.banpush

import android.content.ComponentName
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.teldafen.banpush.service.NotificationListenerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Navigation and the snackbar are posted to the main looper; without idling, the
        // assertions would see the state from before they run.
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun MainActivity.destination() =
        Navigation.findNavController(this, R.id.nav_host_fragment_activity_main).currentDestination!!.id

    @Test
    fun tabsShowTheirScreensAndTitles() {
        val activity = launch()
        val navView = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(3, navView.menu.size())
        assertEquals(R.id.navigation_home, activity.destination())
        // Home comes last, so the loop also proves that going back to the start tab restores its
        // title and keeps the bar shown.
        val tabs = mapOf(R.id.navigation_dashboard to "过滤", R.id.navigation_notifications to "通知",
            R.id.navigation_home to "首页")
        for ((tab, title) in tabs) {
            navView.selectedItemId = tab
            // Selecting an item only posts the navigation, and idling lets the destination and
            // title update.
            ShadowLooper.idleMainLooper()
            assertEquals(tab, activity.destination())
            assertEquals(title, activity.supportActionBar!!.title.toString())
            assertEquals(View.VISIBLE, navView.visibility)
        }
    }

    @Test
    fun withoutAccessTheSnackbarOpensTheListenerSettings() {
        val activity = launch()
        val text = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // With the secure setting unset, launch finds no listener access and shows this snackbar,
        // whose action must start the listener settings screen.
        assertEquals("没有获得通知使用权", text.text.toString())
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
            shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun withAccessNoSnackbarShows() {
        val context = RuntimeEnvironment.getApplication()
        val listener = ComponentName(context, NotificationListenerService::class.java).flattenToString()
        // The setting holds flattened component names joined by colons. Placing another entry
        // first checks that the service's entry is found even when it is not the whole value.
        Settings.Secure.putString(context.contentResolver, "enabled_notification_listeners",
            "other.app/.Listener:$listener")
        val activity = launch()
        // Without a snackbar its text view is absent from the hierarchy, so the lookup returns
        // null.
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text))
    }

    @Test
    fun filterButtonOpensFilterSettingAndUpReturns() {
        val activity = launch()
        val navView = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        navView.selectedItemId = R.id.navigation_dashboard
        ShadowLooper.idleMainLooper()
        // The floating button sits on the dashboard tab, which is why that tab is selected first.
        activity.findViewById<View>(R.id.floatingActionButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.filterSetting, activity.destination())
        // FilterSetting has no menu item, so the bar must be hidden there.
        assertEquals(View.GONE, navView.visibility)
        // android.R.id.home is the action bar's Up item, and clicking it must pop back to the
        // dashboard and show the bar again.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.navigation_dashboard, activity.destination())
        assertEquals(View.VISIBLE, navView.visibility)
    }
}
