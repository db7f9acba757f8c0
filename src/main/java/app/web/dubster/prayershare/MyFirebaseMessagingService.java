/*
 * Turns each incoming push message into a system notification. The title, body and channel come
 * from the notification payload. An optional image URL in the data map replaces the default icon.
 * Tapping the notification opens ViewPrayerRequests for the message's groupId. The image is
 * fetched synchronously before the notification is posted.
 */
package app.web.dubster.prayershare;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutionException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // getNotification() is dereferenced three times, so the message must carry a notification
        // payload.
        String title = remoteMessage.getNotification().getTitle();
        String body = remoteMessage.getNotification().getBody();
        // Used as the builder's channel, so it should match one of the channel ids MainActivity
        // registers.
        String channel = remoteMessage.getNotification().getChannelId();
        String groupId = remoteMessage.getData().get("groupId");
        String image = "https://prayershare.example/ic_launcher-playstore.png";
        // Keeps the default image URL when the data map has no "image" key.
        if (remoteMessage.getData().get("image") != null) {
            image = remoteMessage.getData().get("image");
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, channel)
                        .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                        .setContentTitle(title)
                        .setContentText(body);
        GlideUrl glideUrl = new GlideUrl(image, new LazyHeaders.Builder()
                .build());
        FutureTarget<Bitmap> notiimage = Glide.with(this).asBitmap().load(glideUrl).submit();
        Bitmap bitmap;
        try {
             // Blocks until the image downloads, which is allowed because onMessageReceived runs
             // off the main thread. If the load fails, the notification is posted without it.
             bitmap = notiimage.get();
        } catch (ExecutionException | InterruptedException e) {
            bitmap = null;
        }
        mBuilder.setLargeIcon(bitmap);
        Glide.with(this).clear(notiimage);
        Intent resultIntent = new Intent(this, ViewPrayerRequests.class);
        resultIntent.putExtra("groupId", groupId);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        Objects.hashCode(groupId),
                        resultIntent,
                        PendingIntent.FLAG_IMMUTABLE
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // Passing the builder attaches the style, so the expanded notification shows the full body
        // instead of one truncated line.
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle(mBuilder);
        bigText.bigText(body);
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Issue the notification with a random ID
        if (mNotifyMgr != null) {
            // A random id makes each message a separate notification rather than replacing the
            // previous one.
            mNotifyMgr.notify(new Random().nextInt(), mBuilder.build());
        }
    }
}
