/*
 * Handles a click on the filter screen's add button: it gets the navigation controller from the
 * fragment's view and navigates to the filterSetting destination.
 */
package com.teldafen.banpush.ui.filter;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.teldafen.banpush.R;

import kotlin.jvm.internal.Intrinsics;

final class FilterClickListener implements View.OnClickListener {
    final FilterFragment fragment;

    @Override
    public final void onClick(View v) {
        View view = this.fragment.getView();
        NavController navController;
        if (view != null) {
            navController = Navigation.findNavController(view);
        } else {
            navController = null;
        }

        // A fragment with no view yields no controller, and throwNpe then raises a
        // NullPointerException instead of navigating.
        if (navController == null) {
            Intrinsics.throwNpe();
        }

        navController.navigate(R.id.filterSetting, null, null);
    }

    FilterClickListener(FilterFragment fragment) {
        this.fragment = fragment;
    }
}
