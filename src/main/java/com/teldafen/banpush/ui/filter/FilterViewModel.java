/*
 * Holds one fixed string in LiveData for the filter screen. getText returns the same object typed
 * as read-only LiveData, so observers receive the value as soon as they subscribe.
 */
package com.teldafen.banpush.ui.filter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class FilterViewModel extends ViewModel {
    private final MutableLiveData<String> mutableText;
    private final LiveData<String> text;

    public final LiveData<String> getText() {
        return this.text;
    }

    public FilterViewModel() {
        this.mutableText = new MutableLiveData<>();
        this.mutableText.setValue("This is dashboard Fragment");
        this.text = this.mutableText;
    }
}
