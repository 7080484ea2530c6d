/*
 * Shows the filter settings screen by inflating its layout; it sets up no other views or state.
 */
package com.teldafen.banpush.ui.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.teldafen.banpush.R;

import kotlin.jvm.internal.Intrinsics;

public final class FilterSetting extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and attaching it here would add it twice.
        return inflater.inflate(R.layout.fragment_filter_setting, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            args.getString("param1");
            args.getString("param2");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
