/*
 * Posts and updates one notification through a single builder. setContent only stores the title,
 * text and icon. showNotification applies them and posts with id 1, and updateContent changes only
 * the text and reposts. Because id 1 is fixed, each post replaces the previous one, even across
 * instances.
 */
package com.rendano.mxx.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationUtil {
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private int iconRes;
    private String title;
    private String content;

    public NotificationUtil(Context context) {
        long when = System.currentTimeMillis();
        builder = new NotificationCompat.Builder(context);
        notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context
                .NOTIFICATION_SERVICE);
    }

    public final void showNotification() {
        builder.setSmallIcon(iconRes);
        builder.setContentTitle(title);
        builder.setContentText(content);
        notificationManager.notify(1, builder.build());
    }

    public final void updateContent(String content) {
        builder.setContentText(content);
        notificationManager.notify(1, builder.build());
    }

    public final void setContent(String contentTitle, String contentMsg, int icon) {
        title = contentTitle;
        content = contentMsg;
        iconRes = icon;
    }

}
