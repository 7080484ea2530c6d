/*
 * Handles the NLSCONTROL broadcast by parsing its "add" extra and prepending a NotificationItem to
 * SharedListHolder.items. If a shared adapter exists, it then refreshes that adapter.
 */
package com.teldafen.banpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import app.state.notifications.list.NotificationAdapterHolder.adapter
import com.teldafen.banpush.ui.notifications.NotificationItem

class NlsControlReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == null) return;
        if (intent.action == "com.teldafen.banpush.NLSCONTROL"){
            val addObj = intent.getStringExtra("add");
            if (!TextUtils.isEmpty(addObj)){
                // "a##b##c" yields the item (b, c, a); extra fields are ignored. With fewer than
                // three fields the message is dropped without logging.
                val fields = addObj!!.split("##").toTypedArray()
                if (fields.size < 3) return
                SharedListHolder.items.add(0,NotificationItem(
                    fields[1],
                    fields[2],
                    fields[0]))
                // With no adapter the item is still stored. An empty extra skips parsing but is
                // still logged.
                if (adapter != null)
                    adapter!!.notifyDataSetChanged()
            }
            Log.i("Banpush","Receiver:$addObj")
        }
    }


}
