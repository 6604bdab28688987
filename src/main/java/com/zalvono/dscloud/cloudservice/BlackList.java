/*
 * Builds an INI-style filter file listing what sync must skip: forbidden characters, name and path
 * length limits, blocked names, extensions and prefixes, and a maximum file size. The constructor
 * assembles the sections in the order Version, Common, File, Directory, EA. create writes them to
 * blacklist.filter in a given directory, each as a "[Title]" header, "key = value" lines and a
 * blank line. Values are plain strings or comma-separated quoted lists. Within a section, keys
 * come out in HashMap order, not in the order they were added.
 */
package com.zalvono.dscloud.cloudservice;

import com.zalvono.dscloud.activities.FolderOptions;
import com.zalvono.dscloud.util.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BlackList {
    private static final String KEY_MAJOR = "major";
    private static final String KEY_MINOR = "minor";
    private static final String KEY_BLACK_CHAR = "black_char";
    private static final String KEY_MAX_LENGTH = "max_length";
    private static final String KEY_MAX_PATH = "max_path";
    private static final String KEY_BLACK_NAME = "black_name";
    private static final String KEY_MAX_SIZE_SELECTIVE = "max_size";
    private static final String KEY_BLACK_EXT_SELECTIVE = "black_ext";
    private static final String KEY_BLACK_PREFIX = "black_prefix";

    private static final String TITLE_VERSION = "Version";
    private static final String TITLE_COMMON = "Common";
    private static final String TITLE_FILE = "File";
    private static final String TITLE_DIRECTORY = "Directory";
    private static final String TITLE_EA = "EA";

    /**
     * Same text as KEY_BLACK_NAME, so both constants write the key black_name.
     */
    private static final String KEY_BLACK_NAME_SELECTIVE = "black_name";

    /**
     * Written as the max_path value of the Common section.
     */
    public static final int MAX_FULL_PATH = 768;

    /**
     * Sections in the order they are written to the file.
     */
    private final ArrayList<SectionContent> mList;
    private final Set<String> mWhiteListSet = new HashSet<>();

    /**
     * Constructor.
     *
     * @param max_filesize     select index
     * @param selectiveFilter  selective sync
     * @param isUsingFileCache using file cache
     */
    public BlackList(final int max_filesize, final int selectiveFilter, boolean isUsingFileCache) {

        // Sections are added in the order they must appear in the file.
        mList = new ArrayList<>();

        // Version section
        {
            SectionContent sc_v = new SectionContent(TITLE_VERSION);
            sc_v.addPair(KEY_MAJOR, 1);
            sc_v.addPair(KEY_MINOR, 1);

            addSection(sc_v);
        }
        // Common section
        {
            SectionContent sc_c = new SectionContent(TITLE_COMMON);
            String char_value = "\":*?\\\"<>|\\\\/\"";
            sc_c.addPair(KEY_BLACK_CHAR, char_value);
            sc_c.addPair(KEY_MAX_LENGTH, 255);
            // Stored through the String overload, so 768 is written as a plain string value.
            sc_c.addPair(KEY_MAX_PATH, String.valueOf(MAX_FULL_PATH));
            sc_c.addPairs(KEY_BLACK_NAME, FormatCommon.BLACK_NAME);

            addSection(sc_c);
        }
        // File section
        {
            SectionContent sc_f = new SectionContent(TITLE_FILE);

            // not upload extensions
            sc_f.addPairs(KEY_BLACK_EXT_SELECTIVE, FormatCommon.BLACK_EXT);

            // bit 0x10 enables the filter; bits 1, 2, 4, 8 keep image, audio, video, text files
            if ((selectiveFilter & FormatCommon.FLAG_OTHERS) > 0) {
                // Each list stays empty when its keep flag is set. Example: with only the enable
                // bit and the image bit set, the audio, video and text extensions are blocked and
                // images are kept.
                ArrayList<String> listBX = new ArrayList<>();
                ArrayList<String> listIE =
                        ((selectiveFilter & FormatCommon.FLAG_IMAGE) == 0) ? Util.getArrayList(FormatCommon.IMAGE_EXT) : new ArrayList<>();
                ArrayList<String> listAE =
                        ((selectiveFilter & FormatCommon.FLAG_AUDIO) == 0) ? Util.getArrayList(FormatCommon.AUDIO_EXT) : new ArrayList<>();
                ArrayList<String> listVE =
                        ((selectiveFilter & FormatCommon.FLAG_VIDEO) == 0) ? Util.getArrayList(FormatCommon.VIDEO_EXT) : new ArrayList<>();
                ArrayList<String> listTE =
                        ((selectiveFilter & FormatCommon.FLAG_TEXT) == 0) ? Util.getArrayList(FormatCommon.TEXT_EXT) : new ArrayList<>();

                listBX.addAll(listIE);
                listBX.addAll(listAE);
                listBX.addAll(listVE);
                listBX.addAll(listTE);

                // When all four keep flags are set, nothing extra is blocked and the plain
                // BLACK_EXT entry above stays. Otherwise this put replaces it under the same key
                // with the type extensions plus BLACK_EXT.
                if (listBX.size() > 0) {
                    listBX.addAll(Util.getArrayList(FormatCommon.BLACK_EXT));
                    sc_f.addPairs(KEY_BLACK_EXT_SELECTIVE, listBX.toArray(new String[listBX.size()]));
                }
            }

            // not upload file prefixes
            sc_f.addPairs(KEY_BLACK_PREFIX, FormatCommon.BLACK_PREFIX);

            // not upload file names
            sc_f.addPairs(KEY_BLACK_NAME_SELECTIVE, FormatCommon.BLACK_NAME);

            // max size
            BigInteger mb = new BigInteger(String.valueOf(1024 * 1024));
            // max_filesize is an index into the size tables, so it must be within the chosen array
            // or this throws; the file-cache flag selects the FAT table.
            long sizeMB = (isUsingFileCache) ? FolderOptions.FAT_FILE_SIZE_MB[max_filesize]
                    : FolderOptions.FILE_SIZE_MB[max_filesize];
            // Multiplied in BigInteger so a large megabyte count cannot overflow long; e.g. 100
            // becomes 104857600 bytes.
            sc_f.addPair(KEY_MAX_SIZE_SELECTIVE, new BigInteger(String.valueOf(sizeMB)).multiply(mb));

            addSection(sc_f);
        }
        // Directory section
        {
            SectionContent sc_d = new SectionContent(TITLE_DIRECTORY);
            sc_d.addPairs(KEY_BLACK_NAME_SELECTIVE, FormatCommon.BLACK_NAME);

            addSection(sc_d);
        }
        // EA section
        {
            // Written as a header with no keys.
            SectionContent sc_e = new SectionContent(TITLE_EA);
            addSection(sc_e);
        }
    }

    public void addSection(SectionContent sc) {
        mList.add(sc);
    }

    /**
     * Compares the text after the last dot; a name with no dot has lastIndexOf -1, so the whole
     * name is looked up.
     */
    public boolean checkInWhiteList(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1);

        return mWhiteListSet.contains(ext);
    }

    /**
     * Returns false on any IOException, including failure to create the file; the result of delete
     * is not checked.
     */
    public boolean create(String dirName) {
        String filename = dirName + "/blacklist.filter";
        File filterFile = new File(filename);

        if (filterFile.exists()) {
            filterFile.delete();
        }

        try {
            filterFile.createNewFile();
            // try-with-resources closes the writer even if a section write throws.
            try (FileWriter fw = new FileWriter(filterFile)) {
                for (SectionContent sc : mList) {
                    sc.write(fw);
                }
            }
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Common supertype so a section's map can hold both single values and lists.
     */
    class BaseValue {
    }

    class StringValue extends BaseValue {
        private final String mValue;

        public StringValue(String value) {
            mValue = value;
        }

        public StringValue(BigInteger value) {
            mValue = value.toString();
        }

        public StringValue(long value) {
            mValue = String.valueOf(value);
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    class ListValue extends BaseValue {
        ArrayList<String> mList;

        ListValue() {
            mList = new ArrayList<>();
        }

        public void add(String[] values) {
            for (String value : values) {
                mList.add(value);
            }
        }

        public void add(Set<String> setWhiteList) {
            mList.addAll(setWhiteList);
        }

        public void add(String white) {
            mList.add(white);
        }

        @Override
        public String toString() {
            // Example: entries a and b render as "a", "b"; an empty list renders as an empty
            // string.
            String s = "";
            boolean first = true;

            for (String value : mList) {
                if (!first) {
                    s += ", ";
                }
                s += ("\"" + value + "\"");
                first = false;
            }
            return s;
        }
    }

    /**
     * One section; adding a key that is already present replaces its value.
     */
    class SectionContent {
        private final String mTitle;
        private final HashMap<String, BaseValue> mContent;

        public SectionContent(String title) {
            mTitle = title;
            mContent = new HashMap<>();
        }

        public void addPairs(String key, String[] values) {
            ListValue arrayValue = new ListValue();
            arrayValue.add(values);
            mContent.put(key, arrayValue);
        }

        public void addPair(String key, String value) {
            mContent.put(key, new StringValue(value));
        }

        public void addPair(String key, BigInteger value) {
            mContent.put(key, new StringValue(value));
        }

        public void addPair(String key, long value) {
            mContent.put(key, new StringValue(value));
        }

        public void write(FileWriter fw) throws IOException {
            fw.write(String.format("[%s]\n", mTitle));
            // Iterates HashMap keys, so the line order within a section is unspecified.
            for (String key : mContent.keySet()) {
                fw.write(String.format("%s = %s\n", key, mContent.get(key).toString()));
            }
            fw.write("\n");
        }
    }

}
