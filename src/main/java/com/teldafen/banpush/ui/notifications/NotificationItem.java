package com.teldafen.banpush.ui.notifications;

/**
 * Holds the data for one list row; any field may be null, and a null packageName means no icon is
 * shown.
 */
public final class NotificationItem {
    private String title;
    private String content;
    private String packageName;

    public final String getContent() {
        return this.content;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getTitle() {
        return this.title;
    }

    public NotificationItem(String title, String content, String packageName) {
        this.title = title;
        this.content = content;
        this.packageName = packageName;
    }
}
