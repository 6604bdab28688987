/*
 * Stand-in for the native sync engine library synosyncfolder: one sync session (a local folder and
 * a folder of a share on a ServerFolder). A pass compares both trees with the snapshot of the last
 * pass (<config_path>/db/snapshot.properties), plans copies and deletes in the allowed direction,
 * with the session's filter files (<config_path>/conf/*.filter), and runs them.
 */
package com.zalvono.stub.engine;

import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.SessionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FolderSync {

    /** One planned step: Upload, Download, delete Local, delete Remote, Keep (same on both sides), Forget, Permission denied. */
    static final class Op {
        final char kind;
        final String rel;
        final File local;
        final File remote;

        Op(char kind, String rel, File local, File remote) {
            this.kind = kind;
            this.rel = rel;
            this.local = local;
            this.remote = remote;
        }

        boolean isTransfer() {
            return (kind == 'U' || kind == 'D') && !(kind == 'U' ? local : remote).isDirectory();
        }
    }

    SessionInfo info;
    boolean paused = true;
    boolean readOnly;
    ReportStatus.SyncType error;
    final Set<String> denied = new HashSet<>();

    FolderSync(SessionInfo info) {
        this.info = info;
    }

    File localRoot() {
        return new File(info.getRealLocalPath());
    }

    Properties loadSnapshot() {
        Properties snapshot = new Properties();
        try (InputStream in = new FileInputStream(snapshotFile())) {
            snapshot.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // no snapshot yet: every file is new
        }
        return snapshot;
    }

    private File snapshotFile() {
        return new File(new File(info.getConfigPath(), "db"), "snapshot.properties");
    }

    /** The steps that bring local and remote in line; the folders exist. */
    List<Op> plan(File local, File remote) {
        Properties snapshot = loadSnapshot();
        Filter filter = new Filter(new File(info.getConfigPath(), "conf"));
        Map<String, File> l = scan(local, filter);
        Map<String, File> r = scan(remote, filter);
        Set<String> all = new TreeSet<>(l.keySet());
        all.addAll(r.keySet());
        all.addAll(snapshot.stringPropertyNames());

        boolean wantUp = !info.isSyncDirectionOnlyDownload();
        boolean canUp = wantUp && !readOnly;
        boolean canDown = !info.isSyncDirectionOnlyUpload();
        List<Op> ops = new ArrayList<>();
        List<Op> deletes = new ArrayList<>();
        for (String rel : all) {
            File lf = l.get(rel);
            File rf = r.get(rel);
            String last = snapshot.getProperty(rel);
            File localFile = new File(local, rel);
            File remoteFile = new File(remote, rel);
            char kind = 0;
            if (lf != null && rf != null) {
                if (lf.isDirectory() != rf.isDirectory()) {
                    continue;
                }
                boolean lChanged = last == null || changed(lf, last, 1);
                boolean rChanged = last == null || changed(rf, last, 2);
                if (lf.isDirectory() || last == null && sameContent(lf, rf)) {
                    kind = last == null ? 'K' : 0;
                } else if (lChanged && rChanged) {
                    kind = canDown && (rf.lastModified() >= lf.lastModified() || !canUp) ? 'D' : canUp ? 'U' : 0;
                } else if (lChanged) {
                    kind = canUp ? 'U' : 0;
                } else if (rChanged) {
                    kind = canDown ? 'D' : 0;
                }
                if (kind == 0 && lChanged && !lf.isDirectory() && wantUp && readOnly) {
                    kind = 'P';
                }
            } else if (lf != null) {
                if (remoteFile.exists()) {
                    continue; // filtered out on the server side
                } else if (last == null) {
                    kind = canUp ? 'U' : wantUp && readOnly ? 'P' : 0;
                } else if (changed(lf, last, 1) && canUp) {
                    kind = 'U';
                } else if (canDown && !info.isToIgnoreRemoteRemove()) {
                    kind = 'L';
                } else {
                    kind = canUp ? 'U' : 'F';
                }
            } else if (rf != null) {
                if (localFile.exists()) {
                    continue; // filtered out on this side
                } else if (last == null) {
                    kind = canDown ? 'D' : 0;
                } else if (changed(rf, last, 2) && canDown) {
                    kind = 'D';
                } else if (canUp && !info.isToIgnoreLocalRemove()) {
                    kind = 'R';
                } else {
                    kind = canDown ? 'D' : 'F';
                }
            } else {
                kind = 'F';
            }
            if (kind == 'L' || kind == 'R' || kind == 'F') {
                deletes.add(0, new Op(kind, rel, localFile, remoteFile));
            } else if (kind != 0) {
                ops.add(new Op(kind, rel, localFile, remoteFile));
            }
        }
        ops.addAll(deletes);
        return ops;
    }

    /** Runs one step and records it in the snapshot; false when nothing changed on disk. */
    boolean run(Op op, Properties snapshot) throws IOException {
        switch (op.kind) {
            case 'U':
            case 'D':
                File from = op.kind == 'U' ? op.local : op.remote;
                File to = op.kind == 'U' ? op.remote : op.local;
                if (from.isDirectory()) {
                    to.mkdirs();
                } else {
                    to.getParentFile().mkdirs();
                    File part = new File(to.getParentFile(), ".part-" + to.getName());
                    Files.copy(from.toPath(), part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    Files.move(part.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    to.setLastModified(from.lastModified());
                }
                denied.remove(op.rel);
                record(snapshot, op.rel, op.local, op.remote);
                return true;
            case 'K':
                record(snapshot, op.rel, op.local, op.remote);
                return false;
            case 'L':
            case 'R':
                File gone = op.kind == 'L' ? op.local : op.remote;
                String[] children = gone.list();
                if (children != null && children.length > 0) {
                    return false;
                }
                snapshot.remove(op.rel);
                return gone.delete();
            case 'F':
                snapshot.remove(op.rel);
                return false;
            default:
                return denied.add(op.rel);
        }
    }

    void saveSnapshot(Properties snapshot) throws IOException {
        snapshotFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(snapshotFile())) {
            snapshot.store(new java.io.OutputStreamWriter(out, StandardCharsets.UTF_8), null);
        }
    }

    /** True when the local (side 1) or remote (side 2) file differs from what the snapshot holds. */
    static boolean changed(File f, String last, int side) {
        if (f.isDirectory() || "d".equals(last)) {
            return !f.isDirectory() || !"d".equals(last);
        }
        String[] parts = last.split(":");
        return parts.length != 3 || f.length() != Long.parseLong(parts[0])
                || f.lastModified() != Long.parseLong(parts[side]);
    }

    private static void record(Properties snapshot, String rel, File local, File remote) {
        snapshot.setProperty(rel, local.isDirectory() ? "d"
                : local.length() + ":" + local.lastModified() + ":" + remote.lastModified());
    }

    private static boolean sameContent(File a, File b) {
        try {
            return a.length() == b.length() && Arrays.equals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()));
        } catch (IOException e) {
            return false;
        }
    }

    /** Files and (when recursive) folders under root that pass the filter, by "/relative/path". */
    Map<String, File> scan(File root, Filter filter) {
        Map<String, File> result = new TreeMap<>();
        scan(root, "", filter, result);
        return result;
    }

    private void scan(File dir, String rel, Filter filter, Map<String, File> result) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String path = rel + "/" + f.getName();
            if (f.getName().startsWith(".part-") || !filter.accepts(f)) {
                continue;
            }
            if (f.isDirectory() && info.isRecursive()) {
                result.put(path, f);
                scan(f, path, filter, result);
            } else if (f.isFile()) {
                result.put(path, f);
            }
        }
    }

    /** The session's blacklist.filter and whitelist.filter, as SessionInfo.writeFilterFile writes them. */
    static final class Filter {
        private static final Pattern QUOTED = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");
        private final Map<String, List<String>> mLists = new HashMap<>();
        private long mMaxSize = Long.MAX_VALUE;

        Filter(File confDir) {
            read(new File(confDir, "blacklist.filter"));
            read(new File(confDir, "whitelist.filter"));
        }

        private void read(File file) {
            List<String> lines;
            try {
                lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return;
            }
            String section = "";
            for (String line : lines) {
                line = line.trim();
                int eq = line.indexOf(" = ");
                if (line.startsWith("[")) {
                    section = line.replaceAll("[\\[\\]]", "");
                } else if (eq > 0 && "max_size".equals(line.substring(0, eq))) {
                    mMaxSize = Long.parseLong(line.substring(eq + 3).trim());
                } else if (eq > 0) {
                    List<String> values = new ArrayList<>();
                    Matcher m = QUOTED.matcher(line.substring(eq + 3));
                    while (m.find()) {
                        values.add(m.group(1).toLowerCase(Locale.ROOT));
                    }
                    mLists.put(section + "." + line.substring(0, eq), values);
                }
            }
        }

        private List<String> get(String key) {
            List<String> list = mLists.get(key);
            return list == null ? new ArrayList<>() : list;
        }

        boolean accepts(File f) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (get("Common.black_name").contains(name)) {
                return false;
            }
            if (f.isDirectory()) {
                return !get("Directory.black_name").contains(name);
            }
            String ext = name.substring(name.lastIndexOf('.') + 1);
            for (String prefix : get("File.black_prefix")) {
                if (name.startsWith(prefix)) {
                    return false;
                }
            }
            List<String> white = mLists.get("File.white_ext");
            return !get("File.black_name").contains(name) && !get("File.black_ext").contains(ext)
                    && f.length() <= mMaxSize && (white == null || white.contains("*") || white.contains(ext));
        }
    }
}
