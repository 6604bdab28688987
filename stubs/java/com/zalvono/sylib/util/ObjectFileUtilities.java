/*
 * Stand-in for the maker's sylib library: ObjectFileUtilities, objects kept as JSON files (gson).
 */
package com.zalvono.sylib.util;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class ObjectFileUtilities {

    private ObjectFileUtilities() { }

    /** Writes the object as JSON; false when the file cannot be written. */
    public static boolean saveObjectToJsonFile(File file, Object object, Class<?> type) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(object, type, writer);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Reads the object back; null when the file is missing or cannot be read. */
    public static <T> T loadObjectByJsonFile(File file, Class<T> type) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
