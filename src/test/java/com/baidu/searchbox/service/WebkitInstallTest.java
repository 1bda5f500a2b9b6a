/*
 * Drives the kernel install end to end and checks three outcomes: the toast shown, the kernel
 * manager's plugin state and whether the package file is left on disk. Each test writes a package
 * to the manager's download file and passes it to install, which starts the service and then
 * drains the service's worker looper and the main looper. The assertions can only run after both
 * loopers are drained. tearDown restores the shared manager, scheduler and server property so
 * later tests start from a known state.
 */
package com.baidu.searchbox.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.TaskScheduler;
import com.baidu.searchbox.pad.MainActivity;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.plugins.kernels.webview.WebViewKernelManager;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.util.ConfigStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The web kernel install: CommonIntentService hands the package to the engine manager. */
@RunWith(RobolectricTestRunner.class)
public class WebkitInstallTest {
    private StubServer server;
    private File download;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        // Publishes the stub server's address under the config store's property for the code under
        // test; tearDown clears it so the address does not leak into other tests.
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        // Both tests write their package to this file and end by checking that the install removed
        // it.
        download = WebViewKernelManager.getDownloadFile();
    }

    @After
    public void tearDown() {
        // The manager outlives the test; a kernel waiting for a restart would restart other tests.
        WebViewKernelManager.getInstance(SearchBox.getAppContext()).setPluginState(PluginState.NOT_DOWNLOAD);
        // Puts the scheduler back into the ready state for the tests that follow.
        TaskScheduler.setReady(true);
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    /** Starts the service on the package and waits for its worker thread and the main thread. */
    private static void install(File file) {
        Intent intent = new Intent(CommonIntentService.ACTION_INSTALL_WEBKIT)
                .putExtra(CommonIntentService.EXTRA_FILE_PATH, file.getAbsolutePath());
        // create() runs onCreate, and startCommand(0, 1) hands the intent over with no flags and
        // start id 1.
        Robolectric.buildService(CommonIntentService.class, intent).create().startCommand(0, 1);
        // The install runs on a looper whose thread name contains CommonIntentService. That looper
        // is drained first so that whatever it posts to the main thread is queued before the main
        // looper is idled.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().contains("CommonIntentService")) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installedKernelIsToldToTheHomeAndWaitsForARestart() throws Exception {
        // The launcher activity is set up and its main looper drained before the install, so the
        // home screen exists when it is told about the new kernel.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A zip with a single entry makes an installable package; the three bytes of content are
        // arbitrary.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(download));
        zip.putNextEntry(new ZipEntry("libkernel.so"));
        zip.write(new byte[]{1, 2, 3});
        zip.close();

        install(download);
        assertEquals(SearchBox.getAppContext().getString(R.string.webkit_installed_restart),
                ShadowToast.getTextOfLatestToast());
        assertEquals(PluginState.WAITING_FOR_RESTART,
                WebViewKernelManager.getInstance(SearchBox.getAppContext()).getPluginState());
        assertFalse(download.exists());
    }

    @Test
    public void brokenPackageIsToldAndDropped() throws Exception {
        // Plain text is not a zip archive, so the install fails and reports
        // failed_install_webkit_kernel.
        FileOutputStream out = new FileOutputStream(download);
        out.write("not a kernel".getBytes("UTF-8"));
        out.close();

        install(download);
        assertEquals(SearchBox.getAppContext().getString(R.string.failed_install_webkit_kernel),
                ShadowToast.getTextOfLatestToast());
        // A failed install leaves the state NOT_DOWNLOAD instead of WAITING_FOR_RESTART.
        assertEquals(PluginState.NOT_DOWNLOAD,
                WebViewKernelManager.getInstance(SearchBox.getAppContext()).getPluginState());
        assertFalse(download.exists());
    }
}
