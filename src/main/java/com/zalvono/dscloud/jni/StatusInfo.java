package com.zalvono.dscloud.jni;

/**
 * Sync state of one file as the engine reports it (FileStatusNative's values, the provider's
 * syncStatus column). An id with no match maps to UNKNOWN.
 */
public enum StatusInfo {
    UNKNOWN(0),
    SYNCED(1),
    SYNCING(2),
    READ_ONLY(3),
    NO_PERM(4);

    private final int id;

    private StatusInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static StatusInfo getById(int id) {
        for (StatusInfo s : StatusInfo.values()) {
            if (s.id == id) {
                return s;
            }
        }
        return UNKNOWN;
    }
}
