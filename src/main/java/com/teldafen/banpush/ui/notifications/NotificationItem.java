package com.teldafen.banpush.ui.notifications;

/**
 * Holds the data for one list row; any field may be null, and a null imageUrl means no icon is
 * shown.
 */
public final class NotificationItem {
    private String title;
    private String content;
    private String imageUrl;

    public final String getContent() {
        return this.content;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public NotificationItem(String title, String content, String imageUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }
}
