/*
 * Checks the app-trace table behind AppTraceManager: direct inserts, deletes and clearing, and the
 * rows that AppListManager.refresh writes from Robolectric's package manager. Both managers are
 * singletons held in a static "instance" field, and the tests reset that field by reflection so
 * that each test gets an instance bound to its own application context. Inserts are queued, so
 * reads go through load and loadWhen, which poll loadApps until the row count matches.
 */
package com.baidu.searchbox.pad.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.business.applist.AppItem;
import com.baidu.searchbox.pad.business.applist.AppListManager;
import com.baidu.searchbox.pad.business.applist.db.AppTraceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTraceManagerTest {
    private Context context;
    private AppTraceManager manager;

    @Before
    public void setUp() throws Exception {
        context = SearchBox.getAppContext();
        // The singleton outlives each test's application; start every test with a fresh one.
        java.lang.reflect.Field f = AppTraceManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        manager = AppTraceManager.getInstance(context);
    }

    private static AppItem item(String packageName, int versionCode) {
        AppItem item = new AppItem();
        item.setPackageName(packageName);
        item.setVersionCode(versionCode);
        return item;
    }

    /**
     * Collects every row that loadApps hands to its callback into a new list.
     */
    private List<AppItem> load() {
        List<AppItem> items = new ArrayList<>();
        manager.loadApps(items::add);
        return items;
    }

    /** Polls the table until it holds the expected number of rows (the writes are queued). */
    private List<AppItem> loadWhen(int size) throws InterruptedException {
        List<AppItem> items = load();
        // Up to 250 reads 20 ms apart, about 5 s; the last read is returned even if the count
        // never matches, so the caller's asserts report the mismatch.
        for (int i = 0; i < 250 && items.size() != size; i++) {
            Thread.sleep(20);
            items = load();
        }
        return items;
    }

    private static PackageInfo installed(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // A fixed signature gives the refresh signature data to record; installPackage registers
        // the info with the shadow package manager.
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(SearchBox.getAppContext().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Linear search by package name that returns null when the package is absent, which is how
     * removal is checked.
     */
    private AppItem find(List<AppItem> items, String packageName) {
        for (AppItem it : items) {
            if (it.getPackageName().equals(packageName)) {
                return it;
            }
        }
        return null;
    }

    /** The start-up refresh records installed apps, then follows updates and removals. */
    @Test
    public void refreshFollowsInstalledApps() throws Exception {
        // AppListManager is reset as well, so its refresh runs against this test's context.
        java.lang.reflect.Field f = AppListManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        installed("com.example.notes", 3);
        installed("com.example.mail", 7);
        // Rows that exist before the refresh are counted, so the expected total is that number
        // plus every package the package manager lists.
        int before = load().size();

        AppListManager.getInstance(context).refresh();
        List<AppItem> items = loadWhen(before + context.getPackageManager().getInstalledPackages(0).size());
        AppItem notes = find(items, "com.example.notes");
        assertEquals(3, notes.getVersionCode());
        assertNotEquals(0, notes.getSignMd5(context));
        assertEquals(7, find(items, "com.example.mail").getVersionCode());

        // Reinstalling notes at version 4 and removing mail should make the next refresh drop one
        // row and update another; the update may land after the delete, so its version is polled
        // separately below.
        installed("com.example.notes", 4);
        shadowOf(context.getPackageManager()).removePackage("com.example.mail");
        AppListManager.getInstance(context).refresh();
        items = loadWhen(items.size() - 1);
        assertNull(find(items, "com.example.mail"));
        for (int i = 0; i < 250 && find(items, "com.example.notes").getVersionCode() != 4; i++) {
            Thread.sleep(20);
            items = load();
        }
        assertEquals(4, find(items, "com.example.notes").getVersionCode());
    }

    /** A second insert of a package keeps the first row; deleteRecord and clearApps act at once. */
    @Test
    public void duplicateInsertKeepsFirstRowAndDeletesAreImmediate() throws Exception {
        // The second insert of "com.example.a" carries version 2, but the first row is kept, so
        // every row must still read version 1; items built by item() have no signatures, so their
        // sign value is 0.
        manager.insertApp(item("com.example.a", 1));
        manager.insertApp(item("com.example.a", 2));
        manager.insertApp(item("com.example.b", 1));
        List<AppItem> items = loadWhen(2);
        // Once the count reaches 2, a short extra wait lets any queued insert still pending, such
        // as the duplicate, run, so a late replacement would show in the next read.
        Thread.sleep(100);
        items = load();
        assertEquals(2, items.size());
        for (AppItem it : items) {
            assertEquals(1, it.getVersionCode());
            assertEquals(0, it.getSignMd5(context));
        }
        // The read follows at once with no polling, so any delay in the delete would fail the
        // count.
        manager.deleteRecord(item("com.example.a", 1));
        assertEquals(1, load().size());
        // clearApps must report true, and an empty iterator confirms that no row is left.
        assertTrue(manager.clearApps());
        assertFalse(load().iterator().hasNext());
    }
}
