/*
 * Exercises SysUtil's direct calls on Robolectric's device. These cover preferences, file copies
 * and the album, the signature digest, device facts, the clipboard, links, permissions, installed
 * apps and whitelists, HTTP POST and GL screenshots. Most calls return their result at once; the
 * clipboard read answers through the script bridge.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.dorvalor.plugin.a.g.a.b;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.ShotScreenByGL10;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import javax.microedition.khronos.opengles.GL10;

public class SysUtilTest extends GameTest {

    @Test
    public void preferencesKeepNonEmptyValues() {
        // A non-empty value is stored, and save returns 1.
        assertEquals(1, SysUtil.savePreferences("{\"fileName\":\"f\",\"key\":\"k\",\"value\":\"v\"}"));
        assertEquals("v", SysUtil.getPreferences("{\"fileName\":\"f\",\"key\":\"k\"}"));
        // An empty value returns 0 and leaves the stored v in place.
        assertEquals(0, SysUtil.savePreferences("{\"fileName\":\"f\",\"key\":\"k\",\"value\":\"\"}"));
        assertEquals("v", SysUtil.getPreferences("{\"fileName\":\"f\",\"key\":\"k\"}"));
    }

    @Test
    public void filesAreCopiedIntoNewFoldersAndTheAlbum() throws Exception {
        File source = new File(activity.getFilesDir(), "shot.png");
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        // The folder new does not exist yet; the copy must create it.
        File target = new File(activity.getFilesDir(), "new/copy.png");
        String args = new JSONObject().put("filePath", source.getPath()).put("targetPath", target.getPath()).toString();
        assertEquals(target.getPath(), SysUtil.copyFile(args));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(target.toPath()));
        // A missing source gives "" and no exception.
        assertEquals("", SysUtil.copyFile(args.replace("shot.png", "missing.png")));

        // A missing picture returns false. An existing one is copied into the album folder, which
        // must then hold exactly one file with the same bytes.
        assertFalse(SysUtil.movePicToAlbum(source.getPath() + ".missing", "pic"));
        assertTrue(SysUtil.movePicToAlbum(source.getPath(), "pic"));
        File[] album = new File(SysUtil.getAlbumPath()).listFiles();
        assertEquals(1, album.length);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(album[0].toPath()));
        // The first broadcast asks the media scanner to add the copy, by its album path.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(album[0].getPath(), scan.getData().getPath());
    }

    @Test
    public void signInfoIsTheMd5OfTheFirstSignature() {
        // Two signatures are set; only the first one's bytes decide the digest.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {new Signature("abcdef0123"), new Signature("00")};
        // 32 lower-case hex digits, as MD5Tools.hexdigest gives.
        assertEquals("64e300d9a683e5161b8d98cb102b0603", SysUtil.getSignInfo());
    }

    @Test
    public void deviceFactsDescribeThisDevice() throws Exception {
        // Package name, version name and version code come from Robolectric's package info for
        // this app.
        assertEquals("com.taojin.monsterwakeup", SysUtil.getPackageName());
        assertEquals("1.0", SysUtil.getVersionName());
        assertEquals("1", SysUtil.getVersionCode());
        assertEquals(Build.VERSION.SDK_INT, SysUtil.getSystemVersionCode());
        assertEquals(Build.MODEL, new JSONObject(SysUtil.getPhoneModel()).getString("model"));
        assertTrue(new JSONObject(SysUtil.getDisplayInfo()).getInt("screenWidth") > 0);
        // 100 blocks in all, 20 free, 10 available: total is 100 blocks and available is 10, so
        // availableROM counts available blocks, not free ones.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        JSONObject rom = new JSONObject(SysUtil.getROMInfo());
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, rom.getLong("totalROM"));
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, rom.getLong("availableROM"));
        JSONObject notch = new JSONObject(SysUtil.getNotchInfo());
        // The test device has no notch, so its height is 0.
        assertFalse(notch.getBoolean("isnotch"));
        assertEquals(0, notch.getInt("notchheight"));
    }

    @Test
    public void clipboardTextReachesTheScripts() throws Exception {
        // Quotes survive the round trip: the text comes back through the bridge as the same
        // string.
        SysUtil.transContentToClipboard("invite \"42\"");
        SysUtil.getContentFromClipboard();
        String script = scripts(1).get(0);
        assertTrue(script, script.startsWith("SysUtil.getContentFromClipboardCallback("));
        assertEquals("invite \"42\"", argument(script));
    }

    @Test
    public void leavingTheGameOpensLinksAndTheStore() {
        SysUtil.hyperLink("https://example.com/a");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/a", link.getDataString());

        // goAppComment returns 1 and opens the store page of this app's package, limited to the
        // given store package.
        assertEquals(1, SysUtil.goAppComment("com.store"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.taojin.monsterwakeup", store.getDataString());
        assertEquals("com.store", store.getPackage());
    }

    @Test
    public void permissionsFollowAppOpsAndGrants() {
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        int uid = activity.getApplicationInfo().uid;
        // Usage access follows the app op's mode, not a permission grant.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(SysUtil.checkPermission("android.permission.PACKAGE_USAGE_STATS"));
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(SysUtil.checkPermission("android.permission.PACKAGE_USAGE_STATS"));

        // An ordinary permission follows the grants instead.
        assertFalse(SysUtil.checkPermission("android.permission.CAMERA"));
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        assertTrue(SysUtil.checkPermission("android.permission.CAMERA"));

        // Names joined by ; are asked for in one request of two.
        SysUtil.requestPermission("android.permission.CAMERA;android.permission.READ_CONTACTS");
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void installedAppsAreListedWithTheirWhitelistFlags() throws Exception {
        install("com.android.settings");
        install("com.friend");
        install("com.other");
        // The default whitelist holds settings, incallui and this app, incallui although it is not
        // installed here.
        SysUtil.updateDefaultWhitelist();
        assertEquals("com.android.settings;com.android.incallui;com.taojin.monsterwakeup", SysUtil.getDefaultWhitelist());
        // The whitelist string is kept as given, trailing ; included, and com.none need not be
        // installed.
        SysUtil.setWhitelist("com.none;com.friend;");
        assertEquals("com.none;com.friend;", SysUtil.getWhitelist());

        JSONArray apps = new JSONArray(SysUtil.getInstalledApps());
        // Expected order: settings with def 1, then this app, then friend with st 1 from the set
        // whitelist, then other; four in all.
        JSONObject settings = apps.getJSONObject(0);
        assertEquals("com.android.settings", settings.getString("pn"));
        assertEquals(1, settings.getInt("def"));
        assertEquals("com.taojin.monsterwakeup", apps.getJSONObject(1).getString("pn"));
        JSONObject friend = apps.getJSONObject(2);
        assertEquals("com.friend", friend.getString("pn"));
        assertEquals(1, friend.getInt("st"));
        assertEquals("com.other", apps.getJSONObject(3).getString("pn"));
        assertEquals(4, apps.length());

        // 1 for an installed package, 0 for one that is not.
        assertEquals(1, SysUtil.hasInstalledApp("com.friend"));
        assertEquals(0, SysUtil.hasInstalledApp("com.none"));
    }

    /**
     * Registers a bare package, with only its names filled in, with the shadow package manager.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void runningAppsAreAJsonArray() throws Exception {
        // Only checks that the result parses as a JSON array.
        new JSONArray(SysUtil.getRunningAppInfo());
    }

    @Test
    public void httpPostGivesTheBodyOnlyOn200() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Echoes the body with 200 on /echo and 404 on any other path.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/echo") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("{\"a\":1}", new String(SysUtil.httpPost(base + "/echo", "{\"a\":1}"), "UTF-8"));
            // A 404 gives null, not the error body, and so does an empty URL.
            assertNull(SysUtil.httpPost(base + "/missing", "{}"));
            assertNull(SysUtil.httpPost("", "{}"));
        } finally {
            // Stopped with no wait, even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void screenShotIsWrittenUprightAsPng() {
        File png = new File(activity.getFilesDir(), "shot.png");
        ShotScreenByGL10.setGl(null);
        // No GL set means no screenshot: false.
        assertFalse(SysUtil.takeScreenShot(png.getPath()));

        // GL hands rows bottom-up: row i gets 10 * (i + 1) in its pixels' middle bytes, green in either byte order.
        ShotScreenByGL10.setGl((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    // args[6] is glReadPixels' pixel buffer; the proxy fills it for any GL10 call.
                    ByteBuffer pixels = (ByteBuffer) args[6];
                    // 2 wide, 3 high, 4 bytes a pixel: 24 bytes, 8 to a row, so i / 8 is the row.
                    for (int i = 0; i < 2 * 3 * 4; i++) {
                        pixels.put(i, i % 4 == 0 || i % 4 == 3 ? (byte) 255 : (byte) (10 * (i / 8 + 1)));
                    }
                    return null;
                }));
        ShotScreenByGL10.setWidth(2);
        ShotScreenByGL10.setHeight(3);
        assertTrue(SysUtil.takeScreenShot(png.getPath()));
        Bitmap shot = BitmapFactory.decodeFile(png.getPath());
        // The PNG is upright: its top row, y 0, holds GL's last row 2, green 30; y 1 holds row 1,
        // green 20; y 2 holds row 0, green 10.
        assertEquals(30, shot.getPixel(0, 0) >> 8 & 0xff);
        assertEquals(20, shot.getPixel(1, 1) >> 8 & 0xff);
        assertEquals(10, shot.getPixel(0, 2) >> 8 & 0xff);
        // The png file is used as a folder, so the write fails and false comes back.
        assertFalse(SysUtil.takeScreenShot(new File(png, "no/folder.png").getPath()));
    }

    @Test
    public void runningThePluginTaskCallsA() {
        // A one-element array, so the anonymous subclass can set a flag that the test reads after
        // run returns.
        final boolean[] called = {false};
        new b() {
            @Override
            public void a() {
                called[0] = true;
            }
        }.run();
        assertTrue(called[0]);
    }
}
