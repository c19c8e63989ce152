/*
 * Checks the app's push, token, currency and file code under Robolectric by calling each piece
 * directly. A push message must post a notification titled with the app name whose tap opens
 * Options. A token refresh must be logged. Rupee price text must be rewritten per country. A file
 * must reach a local fake FTP server only when the passwords match. Private files and raw
 * resources must read back as expected.
 */
package com.norrelix.imo1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push messages, token refresh, the price text, the FTP upload and the file helpers. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pushMessageBecomesNotificationOpeningOptions() {
        Bundle data = new Bundle();
        data.putString("gcm.notification.body", "New quiz added");
        // The service stub has no server, so the message is delivered by calling onMessageReceived
        // on a created service. The body key is the one the RemoteMessage stub reads as a
        // notification body.
        Robolectric.buildService(FBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New quiz added", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Options.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Cleared so the next check reads the notification posted for the body-less message, not
        // the earlier one.
        manager.cancelAll();
        // With no body key the stub's getNotification gives null, yet a notification titled with
        // the app name must still be posted.
        Robolectric.buildService(FBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(new Bundle()));
        assertEquals(context.getString(R.string.app_name),
                shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void tokenRefreshIsReceived() {
        Robolectric.buildService(FBaseInstanceID.class).create().get().onTokenRefresh();
        boolean logged = false;
        // ShadowLog keeps the Log calls made during the test, so the service's message is found by
        // scanning its tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseIIDService")) {
            logged |= item.msg.equals("Refreshed token received");
        }
        assertTrue(logged);
    }

    @Test
    public void currencyRulesForOtherCountries() {
        assertNull(CurrencyFormatter.formatCurrency("US", null));
        assertEquals("Rs.99", CurrencyFormatter.formatCurrency(null, "Rs.99"));
        // Both a listed country (SA) and an unknown one (XX) turn "Rs.99" into "Rs 99".
        assertEquals("Rs 99", CurrencyFormatter.formatCurrency("SA", "Rs.99"));
        assertEquals("Rs 99", CurrencyFormatter.formatCurrency("XX", "Rs.99"));
        // Every "Rs." is replaced, not only the first.
        assertEquals("Kr 5 or Kr 7", CurrencyFormatter.formatCurrency("DK", "Rs.5 or Rs.7"));
    }

    /**
     * Runs a fake FTP server with account userdata and the given password, writes a local file and
     * returns what Utils.uploadFtpFile reports. The server is stopped in finally even when an
     * assertion throws.
     */
    private boolean uploadTo(String password, FileSystem files) throws Exception {
        FakeFtpServer server = new FakeFtpServer();
        server.setServerControlPort(21);
        server.addUserAccount(new UserAccount("userdata", password, "/"));
        server.setFileSystem(files);
        server.start();
        try {
            File local = new File(context.getFilesDir(), "upload.txt");
            assertTrue(Utils.writeTextFile(local.getPath(), "quiz results"));
            // Sets the shared static host, which stays set after this returns.
            Utils.ftpHost = "127.0.0.1";
            return Utils.uploadFtpFile("/results.txt", local.getPath());
        } finally {
            server.stop();
        }
    }

    @Test
    public void ftpUploadArrivesAndWrongPasswordFails() throws Exception {
        FileSystem files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/"));
        assertTrue(uploadTo("FTP_PASSWORD", files));
        assertTrue(files.exists("/results.txt"));
        FileSystem empty = new UnixFakeFileSystem();
        empty.add(new DirectoryEntry("/"));
        // A server expecting a different password must refuse, and no file may appear.
        assertFalse(uploadTo("another", empty));
        assertFalse(empty.exists("/results.txt"));
        // Setting the static Utils password to the server's makes the same upload succeed; finally
        // restores FTP_PASSWORD for later tests.
        Utils.ftpPassword = "another";
        try {
            assertTrue(uploadTo("another", empty));
        } finally {
            Utils.ftpPassword = "FTP_PASSWORD";
        }
    }

    @Test
    public void privateFilesAndRawResources() {
        assertTrue(Utils.savePrivateFile(context, "notes", "a\nb"));
        // Reading back ends each line with a newline, so "a\nb" returns "a\nb\n".
        assertEquals("a\nb\n", Utils.readPrivateFile(context, "notes"));
        // A missing file reads as an empty string, not null.
        assertEquals("", Utils.readPrivateFile(context, "missing"));
        assertTrue(Utils.readRawResource(context, "questions1").startsWith("** QUES=What is 7 + 5?"));
        assertNull(Utils.readRawResource(context, "no_such_paper"));
    }
}
