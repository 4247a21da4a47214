/*
 * Checks launch-time version handling and NativeJavaClass.compareVersion. A launch with no stored
 * lastnativeVersion deletes the remote-assets folder, stores "1.0.2" and hands the
 * allowJSInterface list to CppPipe. A launch whose stored version is already "1.0.2" keeps the
 * folder.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisarex.utils.CppPipe;
import com.prisarex.utils.NativeJavaClass;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private File remoteAsset() {
        // A file inside filesDir/remote-assets, the folder a launch after an upgrade must delete.
        File asset = new File(RuntimeEnvironment.getApplication().getFilesDir(), "remote-assets/project.manifest");
        asset.getParentFile().mkdirs();
        return asset;
    }

    /**
     * The preferences file the launch reads and writes lastnativeVersion in.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    @Test
    public void launchAfterUpgradeClearsRemoteAssetsAndHandsTheAllowList() throws Exception {
        File asset = remoteAsset();
        assertTrue(asset.createNewFile());
        GameHost.start();
        assertFalse(asset.getParentFile().exists());
        assertEquals("1.0.2", prefs().getString("lastnativeVersion", null));
        assertTrue(CppPipe.DataGet("allowJSInterface").contains("\"hmsReportGameBgin\""));
        assertEquals("huawei", GameHost.call("getChannel"));
    }

    @Test
    public void launchOfAVersionAlreadyRunKeepsRemoteAssets() throws Exception {
        File asset = remoteAsset();
        assertTrue(asset.createNewFile());
        // Storing the version the app reports makes this launch count as an already-run version.
        prefs().edit().putString("lastnativeVersion", "1.0.2").commit();
        GameHost.start();
        assertTrue(asset.exists());
    }

    @Test
    public void compareVersionRules() {
        assertEquals(0, NativeJavaClass.compareVersion("1.0.1", "1.0.1"));
        assertEquals(1, NativeJavaClass.compareVersion("1.0.1.2", "1.0.1"));
        // A trailing zero part makes no difference.
        assertEquals(0, NativeJavaClass.compareVersion("1.0.1.0", "1.0.1"));
        assertEquals(-1, NativeJavaClass.compareVersion("1.0", "1.0.1"));
        // A non-numeric part compares as older here.
        assertEquals(-1, NativeJavaClass.compareVersion("1.a", "1.0"));
    }
}
