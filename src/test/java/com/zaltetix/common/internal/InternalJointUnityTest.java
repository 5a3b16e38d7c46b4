/*
 * Each test launches the game screen and then checks InternalJointUnity's static queries against
 * state set up through Robolectric shadows: notch and orientation, network state, device and
 * storage figures, app identity and signature, and file moves. Expected values come from the test
 * app and the shadow setup in each test, so changing either means changing the matching
 * assertions.
 */
package com.zaltetix.common.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.*;
import android.net.*;
import android.os.Environment;
import android.provider.Settings;

import com.evtaza.internal.notch.NotchHelper;
import com.evtaza.internal.notch.adapter.PNotch;
import com.zaltetix.common.CommonMarker;
import com.zaltetix.common.MidGameMainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/** Jobs 12–15 through the bridge the game calls, with the game screen launched. */
@RunWith(RobolectricTestRunner.class)
public class InternalJointUnityTest {
    private Application app;

    @Before
    public void launch() {
        // Runs before every test, so each one starts with the game screen created.
        Robolectric.buildActivity(MidGameMainActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void notchAndOrientation() {
        CommonMarker.initGameObject("GameManager");
        assertFalse(InternalJointUnity.isNotch());
        assertEquals(0, InternalJointUnity.getNotchHeight());
        // Read by reflection: the notch adapter chosen for this device is expected to be a PNotch.
        assertTrue(ReflectionHelpers.getStaticField(NotchHelper.class, "notch") instanceof PNotch);
        // Clearing the log makes the first UnityPlayer line the one sent by initOrientation.
        ShadowLog.clear();
        InternalJointUnity.initOrientation();
        assertEquals("UnitySendMessage GameManager.OnMessage {\"method\":\"onOrientation\",\"data\":\"0\"}",
                ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
    }

    @Test
    public void networkOnAndOff() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The new NetworkInfo has no type name, so it is set by reflection for getNetworkName to
        // return.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertTrue(InternalJointUnity.isNetworkAvailable());
        // 1 is ConnectivityManager.TYPE_WIFI.
        assertEquals(1, InternalJointUnity.getNetworkType());
        assertEquals("WIFI", InternalJointUnity.getNetworkName());

        // With no active network every query is expected to fall back: false, -1, "none" and an
        // empty IP.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(InternalJointUnity.isNetworkAvailable());
        assertEquals(-1, InternalJointUnity.getNetworkType());
        assertEquals("none", InternalJointUnity.getNetworkName());
        assertEquals("", InternalJointUnity.getClientIp());
    }

    /**
     * 360 by 640 dp at xhdpi (320 dpi, two pixels per dp) gives 720 by 1280 pixels, hence
     * "320,720,1280".
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void deviceInfo() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setModel("Pixel 6");
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a", "armeabi-v7a"});
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 4096-byte blocks: 1 GiB in all, 200 MB free, 100.4 MB available to the app.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 51200, 25700);

        assertEquals("a1b2c3", InternalJointUnity.getDeviceId());
        assertEquals("Pixel 6", InternalJointUnity.getDeviceName());
        assertEquals("15", InternalJointUnity.getOSVersion());
        // The first supported ABI is expected.
        assertEquals("arm64-v8a", InternalJointUnity.getCPUArch());
        assertEquals("320,720,1280", InternalJointUnity.getDPIWithWH());
        // 25700 available blocks times 4096 bytes is 105267200 bytes, or about 100.4 MB, given as
        // whole megabytes.
        assertEquals(100, InternalJointUnity.getRestSDCardSpace());
        // 262144 blocks times 4096 bytes is 1073741824 bytes, which is 1024 MB.
        assertEquals(1024, InternalJointUnity.getTotalSDCardSpace());
    }

    @Test
    public void appInfo() throws Exception {
        // Any byte array works as the signature; the expected digest is computed from the same
        // bytes.
        byte[] cert = {0x30, (byte) 0x82, 0x01, 0x0a, 0x02};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(cert)};
        // "%032x" writes the digest as 32 lowercase hex digits, keeping leading zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(cert)));

        assertEquals("Island", InternalJointUnity.getAppName());
        assertEquals("1.0.0", InternalJointUnity.getVersionName());
        assertEquals("com.belsatro.island", InternalJointUnity.getPackageName());
        assertEquals(md5, InternalJointUnity.getSignatureMd5());

        // Expected to turn true only once a package named com.tencent.mm is installed.
        assertFalse(InternalJointUnity.checkWXInstalled());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        assertTrue(InternalJointUnity.checkWXInstalled());
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void moveFileToBothForms() throws Exception {
        File dir = app.getFilesDir();
        File src = new File(dir, "a.bin");
        Files.write(src.toPath(), "abc".getBytes());
        // The three-argument form creates the missing directories x/y, moves the file under the
        // new name and leaves no source behind.
        InternalJointUnity.moveFileTo(src.getPath(), dir + "/x/y", "b.bin");
        assertFalse(src.exists());
        File moved = new File(dir, "x/y/b.bin");
        assertEquals("abc", read(moved));

        // The four-argument form is expected to leave only the final name; the temporary name
        // c.tmp must not remain.
        InternalJointUnity.moveFileTo(moved.getPath(), dir + "/z", "c.tmp", "c.bin");
        assertFalse(moved.exists());
        assertFalse(new File(dir, "z/c.tmp").exists());
        assertEquals("abc", read(new File(dir, "z/c.bin")));

        // With a missing source neither form may create its target directory.
        InternalJointUnity.moveFileTo(dir + "/missing", dir + "/m1", "d.bin");
        InternalJointUnity.moveFileTo(dir + "/missing", dir + "/m2", "d.tmp", "d.bin");
        assertFalse(new File(dir, "m1").exists());
        assertFalse(new File(dir, "m2").exists());
    }
}
