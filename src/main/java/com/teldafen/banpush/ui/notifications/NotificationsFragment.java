package com.teldafen.banpush.ui.notifications;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.state.notifications.list.NotificationAdapterHolder;

import com.teldafen.banpush.R;
import com.teldafen.banpush.SharedListHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lists the shared notification items and offers a menu action that clears them.
 */
public final class NotificationsFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        NotificationsViewModel nvm = ViewModelProviders.of(this).get(NotificationsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        this.setHasOptionsMenu(true);
        ListView listview = root.findViewById(R.id.listView);
        Context context = this.getContext();
        // getContext is null when the fragment is not attached, and in that case this throws
        // before the adapter is built.
        if (context == null) {
            Intrinsics.throwNpe();
        }

        // The adapter keeps the list it is given, so it shows whatever getItems returned once
        // notifyDataSetChanged is called.
        // The adapter is kept in a static holder so code outside this fragment can reach it, each
        // new view replaces it, and onDestroyView clears its own.
        NotificationAdapterHolder.adapter = new NotificationAdapter(context, SharedListHolder.getItems());
        listview.setAdapter(NotificationAdapterHolder.getAdapter());
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        inflater.inflate(R.menu.arg, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        Intrinsics.checkNotNullParameter(item, "item");
        switch(item.getItemId()) {
            case R.id.clear:
                Log.i("Banpush", "你点击了一下Clear按钮");
                // The shared list is cleared in place before the adapter is told, so the ListView
                // redraws empty.
                SharedListHolder.getItems().clear();
                NotificationAdapterHolder.getAdapter().notifyDataSetChanged();
                handled = true;
        }

        // Any other item returns false, so the host can still handle it.
        return handled;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A newer view of this tab may already be in the holder, so only this view's own adapter
        // is cleared.
        ListView listview = this.requireView().findViewById(R.id.listView);
        if (NotificationAdapterHolder.getAdapter() == listview.getAdapter()) {
            NotificationAdapterHolder.adapter = null;
        }
    }
}
