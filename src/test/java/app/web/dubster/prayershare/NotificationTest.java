/*
 * Checks the notification side of the app in two ways. MainActivity's setup must register exactly
 * five channels, with set names, descriptions and importances. MyFirebaseMessagingService must
 * turn each incoming FCM message into a posted notification on that message's channel, with a
 * big-text body, a large icon only when the image URL downloads, and a tap intent that opens
 * ViewPrayerRequests for the message's group. A local HTTP server supplies the one image that can
 * be downloaded. Both tests read the results back through Robolectric's shadow of the
 * application's NotificationManager.
 */
package app.web.dubster.prayershare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class NotificationTest extends AppTest {
    /**
     * Shared by both tests. Wrapping this manager in shadowOf gives the list of everything that
     * has been posted so far.
     */
    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void mainActivityCreatesTheFiveChannels() {
        signIn("Ann");
        // setup() runs the activity through create, start and resume, so the channels exist once
        // it returns.
        Robolectric.buildActivity(MainActivity.class).setup();
        NotificationChannel urgent = notifications().getNotificationChannel("urgent-prayer-requests");
        assertEquals("Urgent Prayer Requests", urgent.getName());
        assertEquals("Notifications for when someone presses the \"Alert Immediately\" button", urgent.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_MAX, urgent.getImportance());
        NotificationChannel bots = notifications().getNotificationChannel("bots");
        assertEquals("Bots", bots.getName());
        assertEquals("Notifications issued by bots in groups you are in", bots.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, bots.getImportance());
        assertEquals("Someone Prayed For You", notifications().getNotificationChannel("prayed").getName());
        assertEquals("App Updates", notifications().getNotificationChannel("updates").getName());
        assertEquals("Other Notifications", notifications().getNotificationChannel("other").getDescription());
        // An exact count, so adding or dropping a channel in the app breaks this test even if the
        // five named ones are still right.
        assertEquals(5, notifications().getNotificationChannels().size());
    }

    /**
     * Builds a message from the Bundle keys that FCM delivers. The gcm.n. keys make up the
     * message's notification part: title, body "Safe travel" and channel. groupId and image are
     * ordinary data entries for the service to read.
     */
    static RemoteMessage message(String title, String groupId, String image) {
        Bundle fcm = new Bundle();
        fcm.putString("gcm.n.e", "1");
        fcm.putString("gcm.n.title", title);
        fcm.putString("gcm.n.body", "Safe travel");
        fcm.putString("gcm.n.android_channel_id", "urgent-prayer-requests");
        fcm.putString("groupId", groupId);
        fcm.putString("image", image);
        return new RemoteMessage(fcm);
    }

    // The second message's image can't be downloaded; it is still posted, and each tap opens its own group.
    @Test
    public void messagesArePostedAndEachTapOpensItsGroup() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // folder that holds src/main/res.
        byte[] icon = Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/ic_launcher.png"));
        // Port 0 lets the system pick a free port, and the chosen port is read back into the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /icon.png has a handler. A request for /missing.png matches no context, so the
        // server answers 404 and the second download fails.
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, icon.length);
            exchange.getResponseBody().write(icon);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The messages are handled on their own thread, away from the test thread. join waits at
        // most 20 seconds, and the assertions run whether or not the thread has finished.
        Thread fcmThread = new Thread(() -> {
            service.onMessageReceived(message("Ann Wants You To Pray!", "g1", url + "/icon.png"));
            service.onMessageReceived(message("Bob Wants You To Pray!", "g2", url + "/missing.png"));
        });
        fcmThread.start();
        fcmThread.join(20000);
        // Stopped only after join, so both downloads have already been tried. stop(0) does not
        // wait for open exchanges.
        server.stop(0);

        // Two notifications prove that the failed image download did not stop Bob's message from
        // being posted.
        assertEquals(2, shadowOf(notifications()).getAllNotifications().size());
        for (Notification notification : shadowOf(notifications()).getAllNotifications()) {
            boolean ann = notification.extras.getString(Notification.EXTRA_TITLE).startsWith("Ann");
            assertEquals("Safe travel", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
            assertEquals("urgent-prayer-requests", notification.getChannelId());
            // Ann's image was served and Bob's was not, so only Ann's notification carries a large
            // icon.
            assertEquals(ann, notification.getLargeIcon() != null);
            // getSavedIntent is the Intent the PendingIntent was made from. Each notification must
            // carry its own groupId, g1 for Ann and g2 for Bob.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(ViewPrayerRequests.class.getName(), tap.getComponent().getClassName());
            assertEquals(ann ? "g1" : "g2", tap.getStringExtra("groupId"));
        }
    }
}
