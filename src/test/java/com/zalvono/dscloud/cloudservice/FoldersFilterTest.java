/*
 * Checks the filter files that sync-folder settings produce: the whitelist and blacklist of
 * extensions, the maximum size, and the forced hash-check list. One test goes through
 * SessionInfo.writeFilterFile, which writes into the conf folder under the session's config path.
 * The other two call BlackList and WhiteList directly on a temporary folder. Their arguments are a
 * size choice, the type flags, and a switch to the FAT size table.
 */
package com.zalvono.dscloud.cloudservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.model.item.LocalPathItem;
import com.zalvono.lib.util.ExternalStorageInfo.StorageType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The filter files a sync folder hands to the engine: file types, sizes (with the FAT table) and
 * the forced hash check.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldersFilterTest {

    /**
     * Temporary root, deleted after each test; the filter files are written under it.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads a whole filter file as UTF-8 text so tests can search it for entries.
     */
    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void aSessionWritesItsFilterFilesForTheChosenTypesAndSize() throws IOException {
        // Session whose local folder and config path both live in the temporary root.
        SessionInfo session = new SessionInfo(1, "", BigInteger.ONE, BigInteger.ONE, "/",
                new LocalPathItem(StorageType.Internal, tmp.getRoot().getPath(), "local"), "photos",
                new SyncDirectionOption());
        session.setConfigPath(new File(tmp.getRoot(), "config").getPath());
        // With only images and videos chosen, the whitelist names jpg and mp4 but neither mp3 nor
        // the "*" wildcard.
        session.setFileFormat(FormatCommon.FLAG_IMAGE | FormatCommon.FLAG_VIDEO);
        // Size choice 0 produces max_size = 1048576 bytes (1 MiB) in the blacklist.
        session.setFileSize(0);

        session.writeFilterFile(RuntimeEnvironment.getApplication());

        File conf = new File(session.getConfigPath(), "conf");
        String white = read(conf, "whitelist.filter");
        assertTrue(white.contains("\"jpg\"") && white.contains("\"mp4\""));
        assertFalse(white.contains("\"mp3\"") || white.contains("\"*\""));
        assertTrue(read(conf, "blacklist.filter").contains("max_size = 1048576\n"));
        // The forced hash-check list always names the tc extension, whatever types were chosen.
        assertTrue(read(conf, "force-hash-check-list.filter").contains("force_hash_ext = \"tc\""));
    }

    @Test
    public void withOtherFilesTheUncheckedTypesAreBlacklisted() throws IOException {
        // Choosing "others" together with images whitelists everything through "*" and blacklists
        // the types left unchecked instead.
        int flag = FormatCommon.FLAG_OTHERS | FormatCommon.FLAG_IMAGE;
        new BlackList(2, flag, false).create(tmp.getRoot().getPath());
        new WhiteList(flag).create(tmp.getRoot().getPath());

        String black = read(tmp.getRoot(), "blacklist.filter");
        assertTrue(black.contains("\"mp3\"") && black.contains("\"pdf\""));
        assertFalse(black.contains("\"jpg\""));
        // Besides the unchecked types, tmp and lnk are also blacklisted here.
        assertTrue(black.contains("\"tmp\"") && black.contains("\"lnk\""));
        assertTrue(read(tmp.getRoot(), "whitelist.filter").contains("white_ext = \"*\""));
    }

    @Test
    public void fatFileSystemsTakeTheSizeFromTheFatTable() throws IOException {
        // Size choice 7 gives 4294967296 bytes (4 GiB) from the FAT table, against 5368709120
        // bytes (5 GiB) otherwise.
        new BlackList(7, FormatCommon.FLAG_ALL, true).create(tmp.getRoot().getPath());
        assertTrue(read(tmp.getRoot(), "blacklist.filter").contains("max_size = 4294967296\n"));

        new BlackList(7, FormatCommon.FLAG_ALL, false).create(tmp.getRoot().getPath());
        assertTrue(read(tmp.getRoot(), "blacklist.filter").contains("max_size = 5368709120\n"));
    }
}
