/*
 * Checks the options bundle the sync-folder screens pass along and the stored names of sync
 * directions. SessionOptions must come back from toBundle and fromBundle with the values set, and
 * fall back to fixed defaults when keys are missing. SyncDirection must map to and from its
 * database names, with a fallback for names it does not know.
 */
package com.zalvono.dscloud.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zalvono.dscloud.model.data.SyncDirectionOption.SyncDirection;
import com.zalvono.dscloud.model.item.LocalPathItem;
import com.zalvono.lib.util.ExternalStorageInfo.StorageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the sync-folder screens rest on: the options bundle that travels between them and the
 * names a sync direction is stored under.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldersRulesTest {

    @Test
    public void sessionOptionsSurviveTheBundleRoundTrip() {
        // Each value set here differs from the default the next test expects (7 against 2, 5
        // against 31, true against false, OnlyUpload against Both), so a key lost in the round
        // trip makes an assertion fail.
        SessionOptions options = new SessionOptions();
        options.setServerName("nas");
        options.setLocalPathItem(new LocalPathItem(StorageType.External, "/storage/card", "DS/photos"));
        options.setSizePos(7);
        options.setFormatFlag(5);
        options.setRecursive(true);
        options.setCreateMediaIndex(true);
        options.setHasSyncSubFolder(true);
        options.setReadOnly(true);
        options.setSyncDirectionOption(new SyncDirectionOption(SyncDirection.OnlyUpload, false));

        SessionOptions back = SessionOptions.fromBundle(options.toBundle());

        assertEquals("nas", back.getServerName());
        // The full local path is the storage path and the relative path joined: "/storage/card"
        // and "DS/photos" give "/storage/card/DS/photos".
        assertEquals("/storage/card/DS/photos", back.getLocalPath());
        assertEquals("/storage/card", back.getLocalStoragePath());
        // The storage type is checked through the nested bundle that toBundle writes under
        // "local_path_info".
        assertEquals(StorageType.External,
                LocalPathItem.Companion.fromBundle(back.toBundle().getBundle("local_path_info")).getStorageType());
        assertEquals(7, back.getSizePos());
        assertEquals(5, back.getFormatFlag());
        assertTrue(back.isRecursive() && back.isCreateMediaIndex() && back.isHasSyncSubFolder() && back.isReadOnly());
        // Never set above, so it must stay false; it is a different flag from hasSyncSubFolder.
        assertFalse(back.isHasSubFolder());
        assertEquals(SyncDirection.OnlyUpload, back.getSyncDirectionOption().getSyncDirection());
        assertFalse(back.getSyncDirectionOption().isDontSyncDeleted());
    }

    @Test
    public void missingKeysGiveTheDefaults() {
        // Only the two nested bundles are put in; every other key is absent, so the assertions
        // show what fromBundle falls back to.
        Bundle bundle = new Bundle();
        bundle.putBundle("local_path_info", new LocalPathItem(StorageType.Internal, "/sdcard", "a").toBundle());
        bundle.putBundle("SyncDirectionOption", new SyncDirectionOption().toBundle());

        SessionOptions options = SessionOptions.fromBundle(bundle);

        assertFalse(options.isWithServerName());
        assertNull(options.getServerName());
        assertEquals(2, options.getSizePos());
        assertEquals(31, options.getFormatFlag());
        assertFalse(options.isRecursive() || options.isCreateMediaIndex() || options.isReadOnly());
        // These two come from the nested bundle of a SyncDirectionOption made with no arguments,
        // so they show that constructor's values rather than a fallback of fromBundle.
        assertEquals(SyncDirection.Both, options.getSyncDirectionOption().getSyncDirection());
        assertTrue(options.getSyncDirectionOption().isDontSyncDeleted());
    }

    @Test
    public void syncDirectionNamesMapBothWays() {
        for (SyncDirection direction : SyncDirection.values()) {
            assertEquals(direction, SyncDirection.fromDbName(direction.toDbName()));
        }
        assertEquals("only_download", SyncDirection.OnlyDownload.toDbName());
        // Besides its database name, the constant's own name is accepted.
        assertEquals(SyncDirection.OnlyUpload, SyncDirection.fromDbName("OnlyUpload"));
        // A name that matches nothing gives Both.
        assertEquals(SyncDirection.Both, SyncDirection.fromDbName("sideways"));
    }
}
