/*
 * Holds one NotificationAdapter in a public static field that any code may assign. The getter only
 * returns that field, so both read null until something sets it.
 */
package app.state.notifications.list;

import com.teldafen.banpush.ui.notifications.NotificationAdapter;

/**
 * Keeps the adapter that NotificationsFragment built last, so that NlsControlReceiver can tell it
 * when the shared list changes. It is null while the notifications tab has no view.
 */
public final class NotificationAdapterHolder {
    public static NotificationAdapter adapter;

    public static NotificationAdapter getAdapter() {
        return adapter;
    }
}
