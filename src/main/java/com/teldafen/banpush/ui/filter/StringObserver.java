package com.teldafen.banpush.ui.filter;

import androidx.lifecycle.Observer;

/**
 * One shared instance, created when the class loads and reused by every observer registration.
 */
final class StringObserver implements Observer<String> {
    public static final StringObserver instance = new StringObserver();

    @Override
    public void onChanged(String value) {
        // The text is shown nowhere, so each value is only received.
    }
}
