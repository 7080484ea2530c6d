/*
 * Adapts a list of notification items to a ListView, where each row shows an item's title, its
 * content and the icon of the app named by its package name. The adapter reads the list it was
 * given on every call, so callers change that list and then call notifyDataSetChanged to redraw.
 * The ListView may pass a row back for reuse.
 */
package com.teldafen.banpush.ui.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldafen.banpush.R;
import com.teldafen.banpush.data.AppIconLoader;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NotificationItem> items;
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // An item's id is its position, so the ids of later items shift when an earlier item is
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row passed back for reuse skips inflation, and every field is then overwritten below.
        // A null row is inflated with no parent.
        if (view == null) {
            view = this.inflater.inflate(R.layout.item, null);
        }

        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        ImageView imageview = view.findViewById(R.id.imageView);
        titleView.setText(this.items.get(i).getTitle());
        contentView.setText(this.items.get(i).getContent());
        String packageName = this.items.get(i).getPackageName();
        // A null package name clears the icon, so a recycled row does not keep the previous item's
        // image. A new loader is created for every row.
        imageview.setImageDrawable(packageName != null ? (new AppIconLoader(this.context)).loadAppIcon(packageName) : null);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public NotificationAdapter(Context context, ArrayList<NotificationItem> itemData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(itemData, "itemData");
        this.context = context;
        // Only the reference is stored, so adding to or clearing this list elsewhere shows up
        // after notifyDataSetChanged.
        this.items = itemData;
        this.inflater = LayoutInflater.from(context);
    }
}
