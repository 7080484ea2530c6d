/*
 * Declares the notifications screen's view model, which holds no state.
 */
package com.teldafen.banpush.ui.notifications;

import androidx.lifecycle.ViewModel;

public final class NotificationsViewModel extends ViewModel {

}
