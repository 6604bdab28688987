/*
 * Checks the two recent lists of the main screen. LocalFileManager keeps recently opened files
 * newest first, capped at twenty; it updates paths after a folder rename, leaves out files gone
 * from disk and reads an empty store as an empty list. FileEventQueue keeps recent transfers
 * newest first, also capped at twenty, and moves a repeat of the same session and path to the
 * front.
 */
package com.zalvono.dscloud.model.file;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.jni.FileEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The rules of the main screen's recent lists: recently opened files and recent transfers. */
@RunWith(RobolectricTestRunner.class)
public class RecentListsRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recentlyOpenedKeepsTheNewestTwentyFollowsRenamesAndDropsMissingFiles() throws Exception {
        LocalFileManager files = new LocalFileManager(RuntimeEnvironment.getApplication());
        File dir = tmp.newFolder("docs");
        // Opens f0 to f20, 21 distinct files, one more than the list keeps; f5 is then opened
        // again.
        for (int i = 0; i < 21; i++) {
            assertEquals(true, new File(dir, "f" + i).createNewFile());
            files.openFile(new File(dir, "f" + i).getPath());
        }
        files.openFile(new File(dir, "f5").getPath());

        List<String> opened = paths(files);
        // f0, the oldest, has been dropped; reopening f5 moved it to the front instead of adding
        // it twice, so the order is f5, f20, f19 and so on.
        assertEquals(20, opened.size());
        assertEquals(new File(dir, "f5").getPath(), opened.get(0));
        assertEquals(new File(dir, "f20").getPath(), opened.get(1));
        assertEquals(false, opened.contains(new File(dir, "f0").getPath()));

        assertEquals(true, dir.renameTo(new File(tmp.getRoot(), "papers")));
        // The folder is renamed on disk first; renameFile then rewrites the stored paths under it,
        // so ".../docs/f5" becomes ".../papers/f5".
        files.renameFile(dir.getPath(), "papers");
        assertEquals(new File(tmp.getRoot(), "papers/f5").getPath(), paths(files).get(0));

        assertEquals(true, new File(tmp.getRoot(), "papers/f5").delete());
        // With f5 deleted, reading the list leaves it out: 20 entries become 19.
        assertEquals(19, paths(files).size());
    }

    @Test
    public void anEmptyRecentlyOpenedFileReadsAsAnEmptyList() throws Exception {
        File stored = new AppInfoHelper(RuntimeEnvironment.getApplication()).getOpenedFile();
        stored.getParentFile().mkdirs();
        // The empty file is made before the manager is created, so the manager reads a zero-length
        // store.
        assertEquals(true, stored.createNewFile());
        assertEquals(0, paths(new LocalFileManager(RuntimeEnvironment.getApplication())).size());
    }

    @Test
    public void recentTransfersMoveARepeatedFileToTheFrontAndKeepTwenty() {
        FileEventQueue queue = FileEventQueue.getInstance();
        for (int i = 0; i < 21; i++) {
            queue.add(event("1", "/f" + i));
        }
        // The 21 adds keep /f20 down to /f1, and (1, /f10) then moves to the front. (2, /f10) is a
        // new entry because its session differs, and it pushes /f1 out. The list is then (2,
        // /f10), (1, /f10), /f20 to /f11 and /f9 to /f2: twenty entries, with /f2 last.
        queue.add(event("1", "/f10"));
        queue.add(event("2", "/f10"));

        List<FileEventQueue.RecentFile> recent = queue.getRecentList();
        assertEquals(20, recent.size());
        assertEquals("2", recent.get(0).getSessionId().toString());
        assertEquals("/f10", recent.get(1).getPath());
        assertEquals("/f20", recent.get(2).getPath());
        assertEquals("/f2", recent.get(19).getPath());
    }

    private static List<String> paths(LocalFileManager files) {
        List<String> paths = new ArrayList<>();
        for (LocalFileManager.RecentOpenedFile opened : files.getRecentOpenedList().getList()) {
            paths.add(opened.getPath());
        }
        return paths;
    }

    private static FileEvent event(String sessionId, String path) {
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        bundle.putString("path", path);
        return FileEvent.fromBundle(bundle);
    }
}
