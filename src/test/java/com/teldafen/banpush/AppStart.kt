/*
 * Finds the launcher activity named in the manifest and drives it through Robolectric's full
 * lifecycle. It then lets the main looper run and prints the activity name, the action bar title,
 * the tab titles and any snackbar with its action.
 */
package com.teldafen.banpush

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app on Robolectric as the launcher does, and prints what its screen shows. Run by the
 * README's start command; it is no test and the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The non-null assertion throws if the manifest names no launcher activity, so the run
        // fails instead of printing nothing.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val main = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(main, launch).setup().get() as AppCompatActivity
        // Idling runs posted work, such as a snackbar shown after creation, before any view is
        // read.
        ShadowLooper.idleMainLooper()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.nav_view).menu
        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        val action = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        println("${activity.javaClass.simpleName} started")
        println("action bar: ${activity.supportActionBar?.title}")
        println("tabs: " + (0 until tabs.size()).joinToString(" | ") { tabs.getItem(it).title.toString() })
        // The snackbar text view exists only while a snackbar is shown, and its action view is
        // taken as present whenever the text is.
        if (snackbar != null) println("snackbar: ${snackbar.text} [${action.text}]")
    }
}
