/*
 * Supplies the home tab's view by inflating one layout and keeps no state.
 */
package com.teldafen.banpush.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.teldafen.banpush.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Home tab: only inflates its layout, which shows the app's name.
 */
public final class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fails at once, naming the parameter, if the inflater is null.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
