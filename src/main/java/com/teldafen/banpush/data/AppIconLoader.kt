/*
 * Wraps one PackageManager lookup in a try. Only NameNotFoundException is caught, so any other
 * failure still reaches the caller.
 */
package com.teldafen.banpush.data

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

/**
 * @desc 读取已安装应用的图标，未安装的包名（如 "null"）返回 null
 */
class AppIconLoader(private val context: Context) {
    fun loadAppIcon(packageName: String): Drawable? {
        return try {
            context.packageManager.getApplicationIcon(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
