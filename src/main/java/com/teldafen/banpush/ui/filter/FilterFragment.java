package com.teldafen.banpush.ui.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.teldafen.banpush.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Screen whose floating button opens another destination in the navigation graph.
 */
public final class FilterFragment extends Fragment {
    private FilterViewModel filterViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // ViewModelProviders scopes the model to this fragment, so the same FilterViewModel
        // survives configuration changes while the fragment lives.
        ViewModel viewModel = ViewModelProviders.of((Fragment)this).get(FilterViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th…terViewModel::class.java)");
        this.filterViewModel = (FilterViewModel)viewModel;
        View root = inflater.inflate(R.layout.fragment_filter, container, false);
        FilterViewModel model = this.filterViewModel;
        // The field was just assigned, but this check still throws rather than continuing with a
        // null model.
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
        }

        // The observer is tied to the view lifecycle, so it detaches when the view is destroyed,
        // not only when the fragment is.
        model.getText().observe(this.getViewLifecycleOwner(), StringObserver.instance);
        FloatingActionButton addbutton = (FloatingActionButton)root.findViewById(R.id.floatingActionButton);
        addbutton.setOnClickListener(new FilterClickListener(this));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
