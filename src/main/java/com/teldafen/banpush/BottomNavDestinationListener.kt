/*
 * Shows or hides the bottom navigation bar each time the NavController moves, so it has effect
 * only once registered on that controller.
 */
package com.teldafen.banpush

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * @desc 底部导航栏只在它的三个顶层页面（它自己的菜单项）显示，其他页面（如 FilterSetting）隐藏
 */
class BottomNavDestinationListener(activity: Activity, private val navView: BottomNavigationView) :
    NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // The match is by id alone, so a new tab stays visible only if its menu item id equals its
        // destination id.
        navView.visibility = if (navView.menu.findItem(destination.id) != null) View.VISIBLE else View.GONE
    }
}
