/*
 * Checks GameUtils' environment values and which of them it keeps after the first read. It also
 * checks copying a picture into the public Pictures folder, which needs the storage permission,
 * and choosing the Facebook page link by the installed app's version. Device state is set through
 * Robolectric shadows before each call.
 */
package com.valvatec.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.valvatec.sdk.AppTest;
import com.valvatec.statistics.StatManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

public class GameUtilsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes a connected network of the given ConnectivityManager type the active one, so the
     * connection-type value depends on the type alone.
     */
    private void network(int type) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void environmentValues() {
        GameUtils utils = GameUtils.getInstance(app);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("fr");
        // The SIM country "fr" comes back upper-cased.
        assertEquals("FR", utils.getEnvironmentVariable("key_get_country"));
        assertEquals("1.0.13", utils.getEnvironmentVariable("key_get_version_name"));
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals("wifi", utils.getEnvironmentVariable("key_connection_type"));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 2147483648L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // 2147483648 bytes of free memory come back as 2097152, that is divided by 1024 once, in
        // kilobytes.
        assertEquals("2097152", utils.getEnvironmentVariable("key_availalbe_system_meminfo"));
        // An unknown key gives null.
        assertNull(utils.getEnvironmentVariable("key_unknown"));
    }

    @Test
    public void countryAndChannelAreCachedOthersAreNot() {
        GameUtils utils = GameUtils.getInstance(app);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("fr");
        utils.getEnvironmentVariable("key_get_country");
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        // The first read kept FR, so the SIM country later set to "de" has no effect.
        assertEquals("FR", utils.getEnvironmentVariable("key_get_country"));

        // Before initChannel there is no channel; the null is not kept, since the next read after
        // initChannel gives "fb".
        assertNull(utils.getEnvironmentVariable("key_get_channel"));
        StatManager.getInstance().initChannel(app, 6, "fb", " ");
        assertEquals("fb", utils.getEnvironmentVariable("key_get_channel"));
        StatManager.getInstance().initChannel(app, 6, "adwords", " ");
        // A second initChannel with "adwords" does not change the value, which stays at the first
        // channel read.
        assertEquals("fb", utils.getEnvironmentVariable("key_get_channel"));

        network(ConnectivityManager.TYPE_WIFI);
        utils.getEnvironmentVariable("key_connection_type");
        network(ConnectivityManager.TYPE_MOBILE);
        // The connection type is read afresh on each call: wifi, then mobile, then "other" once
        // there is no active network.
        assertEquals("mobile", utils.getEnvironmentVariable("key_connection_type"));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("other", utils.getEnvironmentVariable("key_connection_type"));
    }

    @Test
    public void pictureIsCopiedToPicturesOnlyWithStoragePermission() throws Exception {
        Activity activity = launch(null);
        GameUtils utils = GameUtils.getInstance(activity);
        File picture = new File(activity.getFilesDir(), "shot.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // Without WRITE_EXTERNAL_STORAGE the call returns false, asks the activity for that one
        // permission and copies nothing yet.
        assertFalse(utils.addPictureToGallery(picture.getPath()));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The Pictures folder may not exist yet, so both a missing folder and an empty one pass.
        assertFalse(pictures.exists() && pictures.list().length > 0);

        // granted during the 10 s, so the retry copies it
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        idleFor(10000);
        File[] copies = pictures.listFiles();
        assertEquals(1, copies.length);
        // The copy gets a random name of six lower-case letters or digits plus .png, and the same
        // bytes as the source.
        assertTrue(copies[0].getName().matches("[0-9a-z]{6}\\.png"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copies[0].toPath()));
        // The copy is also handed to the media scanner by its absolute path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copies[0].getAbsolutePath()));

        // Once the permission is held the call copies at once and returns true; the new random
        // name makes a second file instead of overwriting the first.
        assertTrue(utils.addPictureToGallery(picture.getPath()));
        assertEquals(2, pictures.list().length);
    }

    @Test
    public void facebookPageUrlFollowsTheInstalledApp() {
        String page = "https://www.facebook.com/quizworld";
        // Without the Facebook app installed, the plain page URL comes back unchanged.
        assertEquals(page, GameUtils.getFacebookPageURL(app, page));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        shadowOf(app.getPackageManager()).installPackage(facebook);
        assertEquals("fb://facewebmodal/f?href=" + page, GameUtils.getFacebookPageURL(app, page));
        facebook.versionCode = 3002849;
        // Installing again replaces the entry, now with the older versionCode.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        assertEquals(page, GameUtils.getFacebookPageURL(app, page));
    }
}
