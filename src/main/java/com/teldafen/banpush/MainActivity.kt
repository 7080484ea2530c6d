/*
 * Hosts the app's bottom navigation, registers a receiver for the in-app NLSCONTROL broadcast, and
 * checks notification listener access each time the activity resumes. onCreate gets the
 * NavController from the nav host, treats three destinations as top level, and binds both the
 * action bar and the BottomNavigationView to it. The receiver is registered in onCreate and
 * unregistered in onDestroy, so the same instance is used for both. onResume reads the secure
 * setting that lists enabled notification listeners. If this package is absent, it shows an
 * indefinite, restyled Snackbar whose action opens the settings.
 */
package com.teldafen.banpush

import android.content.ComponentName
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar

/**
 * @desc 主界面activity
 */

class MainActivity : AppCompatActivity() {
    private var state:Int = 0//记录Activity的状态
    private val mode:Int = 1//模式
    private lateinit var navController:NavController
    /**
     * Created once per activity instance, so onDestroy unregisters exactly the object that
     * onCreate registered.
     */
    private val notificationReceiver: NlsControlReceiver = NlsControlReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main)
        // Up is not shown on these three destinations; the fallback returns false, so nothing
        // extra happens when Up cannot navigate.
        val appBarConfiguration = AppBarConfiguration.Builder(
                setOf(R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications))
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()
        navController.let {
            // Called on every destination change with this activity and the bottom bar.
            it.addOnDestinationChangedListener(BottomNavDestinationListener(this,navView))
        }
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        //注册推送接收器
        var filter = IntentFilter()
        filter.addAction("com.teldafen.banpush.NLSCONTROL")
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        ContextCompat.registerReceiver(this, notificationReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    //恢复条件界面的时候判断推送权限
    override fun onResume() {
        super.onResume()
        var granted:Boolean = false;
        // The value is a colon-separated list of flattened component names, e.g.
        // "a.b/.Svc:com.x/.Y". A null or empty value leaves granted false, so the Snackbar
        // appears.
        val flat: String? = Settings.Secure.getString(
                this.contentResolver, "enabled_notification_listeners")
        if (!TextUtils.isEmpty(flat)) {
            val names = flat!!.split(":").toTypedArray()
            for (name in names) {
                // Malformed entries unflatten to null and are skipped; any entry whose package
                // matches ours grants access.
                val cn = ComponentName.unflattenFromString(name)
                if (cn != null) {
                    if (!granted && (packageName == cn.packageName)) {
                        granted = true
                    }
                }
            }
        }
        if (!granted) {
            val navView: BottomNavigationView = findViewById(R.id.nav_view)
            var sBar = Snackbar.make(navView,"没有获得通知使用权",Snackbar.LENGTH_INDEFINITE)
                .setAction("设置", NotificationSettingsClickListener(this))
            sBar.view.setBackgroundColor(0xfffec005.toInt())
            val action = sBar.view.findViewById<Button>(com.google.android.material.R.id.snackbar_action)
            action.setTextColor(Color.GREEN)
            val backgroundDrawable = sBar.view.background
            // The existing background is reused if it is a GradientDrawable; a ColorDrawable's
            // color is copied into a new one so a corner radius can be set; any other background
            // becomes a blank GradientDrawable.
            val shapeDrawable = if (backgroundDrawable is GradientDrawable) {
                backgroundDrawable
            } else if (backgroundDrawable is ColorDrawable) {
                val color = backgroundDrawable.color
                GradientDrawable().apply {
                    setColor(color)
                }
            } else {
                GradientDrawable()
            }
            val cornerRadius = 16f //设置半径
            shapeDrawable.cornerRadius = cornerRadius
            sBar.view.background = shapeDrawable
            val layoutParams = sBar.view.layoutParams as ViewGroup.MarginLayoutParams
            // These margins are raw pixels, not dp.
            layoutParams.setMargins(16, 16, 16, 16)
            sBar.view.layoutParams = layoutParams
            sBar.show()
        }

    }

    override fun onDestroy() {
        unregisterReceiver(notificationReceiver)
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The lateinit field throws if read before onCreate assigns it. The result of navigateUp
        // is ignored, and the superclass result is returned.
        if (::navController.isInitialized) {
            navController.navigateUp()
        }
        return super.onSupportNavigateUp()
    }
}
