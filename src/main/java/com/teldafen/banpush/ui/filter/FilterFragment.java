/*
 * Builds the filter screen. It inflates the layout and gets a view model scoped to this fragment.
 * It subscribes the shared string observer to the model's text and wires the floating button to a
 * listener that opens the filter settings.
 */
package com.teldafen.banpush.ui.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.teldafen.banpush.R;

import kotlin.jvm.internal.Intrinsics;

public final class FilterFragment extends Fragment {
    private FilterViewModel filterViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.filterViewModel = ViewModelProviders.of(this).get(FilterViewModel.class);
        View root = inflater.inflate(R.layout.fragment_filter, container, false);
        // Observing with the view's lifecycle owner stops delivery when the view is destroyed, so
        // a recreated view does not stack extra observers.
        this.filterViewModel.getText().observe(this.getViewLifecycleOwner(), StringObserver.instance);
        FloatingActionButton addbutton = root.findViewById(R.id.floatingActionButton);
        addbutton.setOnClickListener(new FilterClickListener(this));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
