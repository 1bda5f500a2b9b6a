package com.baidu.searchbox.pad.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.business.applist.AppItem;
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

    private List<AppItem> load() {
        List<AppItem> items = new ArrayList<>();
        manager.loadApps(items::add);
        return items;
    }

    /** Polls the table until it holds the expected number of rows (the writes are queued). */
    private List<AppItem> loadWhen(int size) throws InterruptedException {
        List<AppItem> items = load();
        for (int i = 0; i < 250 && items.size() != size; i++) {
            Thread.sleep(20);
            items = load();
        }
        return items;
    }

    @Test
    public void installedAppsAreRecordedUpdatedAndRemoved() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(context.getPackageManager()).installPackage(info);

        manager.insertApp(item("com.example.notes", 3));
        manager.insertApp(item("com.example.mail", 7));
        List<AppItem> items = loadWhen(2);
        assertEquals(2, items.size());
        AppItem notes = items.get(0).getPackageName().equals("com.example.notes") ? items.get(0) : items.get(1);
        assertNotEquals(0, notes.getSignMd5(context));
        assertEquals(3, notes.getVersionCode());

        manager.updateApp(item("com.example.notes", 4));
        manager.removeApp(item("com.example.mail", 7));
        items = loadWhen(1);
        assertEquals(1, items.size());
        assertEquals("com.example.notes", items.get(0).getPackageName());
        assertEquals(4, items.get(0).getVersionCode());
        assertEquals(notes.getSignMd5(context), items.get(0).getSignMd5(context));
    }

    /** A second insert of a package keeps the first row; deleteRecord and clearApps act at once. */
    @Test
    public void duplicateInsertKeepsFirstRowAndDeletesAreImmediate() throws Exception {
        manager.insertApp(item("com.example.a", 1));
        manager.insertApp(item("com.example.a", 2));
        manager.insertApp(item("com.example.b", 1));
        List<AppItem> items = loadWhen(2);
        Thread.sleep(100);
        items = load();
        assertEquals(2, items.size());
        for (AppItem it : items) {
            assertEquals(1, it.getVersionCode());
            assertEquals(0, it.getSignMd5(context));
        }
        manager.deleteRecord(item("com.example.a", 1));
        assertEquals(1, load().size());
        assertTrue(manager.clearApps());
        assertFalse(load().iterator().hasNext());
    }
}
