package com.teldafen.banpush.ui.filter;

import androidx.lifecycle.Observer;

/**
 * One shared instance, created when the class loads and reused by every observer registration.
 */
final class StringObserver implements Observer {
    public static final StringObserver instance;

    @Override
    public void onChanged(Object value) {
        // Each value is cast, so a non-String value throws ClassCastException.
        String it = (String)value;
    }

    static {
        StringObserver observer = new StringObserver();
        instance = observer;
    }
}
