package com.teldafen.banpush

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * @desc 底部导航栏只在三个顶层页面显示，其他页面（如 FilterSetting）隐藏
 */
class BottomNavDestinationListener(activity: Activity, private val navView: BottomNavigationView) :
    NavController.OnDestinationChangedListener {
    private val topLevel = setOf(R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        navView.visibility = if (destination.id in topLevel) View.VISIBLE else View.GONE
    }
}
