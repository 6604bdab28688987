/*
 * Holds a sync direction and a flag for whether deletions are left unsynced, and converts both to
 * and from a Bundle. The nested enum maps each direction to a UI string, a folder icon and a name
 * used for the database. fromDbName accepts those names and also the enum constant names. The
 * no-argument constructor defaults to two-way sync with deletions not synced.
 */
package com.zalvono.dscloud.model.data;

import android.os.Bundle;

import com.zalvono.dscloud.R;

public class SyncDirectionOption {
    private SyncDirection mSyncDirection;
    /**
     * This true default is overwritten by both constructors.
     */
    private boolean mDontSyncRemove = true;

    public SyncDirectionOption(SyncDirection direction, boolean dontSyncRemove) {
        mSyncDirection = direction;
        mDontSyncRemove = dontSyncRemove;
    }

    public SyncDirectionOption() {
        this(SyncDirection.Both, true);
    }

    private static final String KEY__DIRECTION = "direction";
    /**
     * This exact text is the Bundle key. If it is changed, fromBundle can no longer read bundles
     * written with the old key.
     */
    private static final String KEY__DONT_SYNC_REMOVE = "don't sync remove";

    public static SyncDirectionOption fromBundle(Bundle bundle) {
        // A bundle without the direction key gives null, which replaces the Both value set by the
        // constructor. A missing flag reads as true.
        SyncDirection direction = (SyncDirection) bundle.getSerializable(KEY__DIRECTION);
        boolean dontSyncRemove = bundle.getBoolean(KEY__DONT_SYNC_REMOVE, true);

        SyncDirectionOption option = new SyncDirectionOption();
        option.setSyncDirection(direction);
        option.setDontSyncDeleted(dontSyncRemove);
        return option;
    }

    public Bundle toBundle() {
        Bundle bdl = new Bundle();
        bdl.putSerializable(KEY__DIRECTION, mSyncDirection);
        bdl.putBoolean(KEY__DONT_SYNC_REMOVE, mDontSyncRemove);
        return bdl;
    }

    public SyncDirection getSyncDirection() {
        return mSyncDirection;
    }

    public void setSyncDirection(SyncDirection direction) {
        mSyncDirection = direction;
    }

    public boolean isDontSyncDeleted() {
        return mDontSyncRemove;
    }

    public void setDontSyncDeleted(boolean dontSyncRemove) {
        mDontSyncRemove = dontSyncRemove;
    }

    public static enum SyncDirection {
        Both,
        OnlyUpload,
        OnlyDownload;

        public int getDescriptionResId() {
            int resId;
            // Every constant is listed, so the default branch only shares the Both case.
            switch (this) {
                case OnlyUpload:
                    resId = R.string.one_way_sync_upload;
                    break;
                case OnlyDownload:
                    resId = R.string.one_way_sync_download;
                    break;
                case Both:
                default:
                    resId = R.string.two_way_sync;
                    break;
            }
            return resId;
        }

        public int getFolderIconResId() {
            int resId;
            switch (this) {
                case OnlyUpload:
                    resId = R.drawable.icon_folder_upload;
                    break;
                case OnlyDownload:
                    resId = R.drawable.icon_folder_download;
                    break;
                case Both:
                default:
                    resId = R.drawable.icon_syncfolder;
                    break;
            }
            return resId;
        }

        public String toDbName() {
            // Starting from "both" means the result is never null, even if a constant is added
            // without a case.
            String directionStr = "both";
            switch (this) {
                case Both:
                    directionStr = "both";
                    break;
                case OnlyUpload:
                    directionStr = "only_upload";
                    break;
                case OnlyDownload:
                    directionStr = "only_download";
                    break;
                default:
                    break;
            }
            return directionStr;
        }

        public static SyncDirection fromDbName(String name) {
            SyncDirection direction;
            // A switch on a String throws NullPointerException when name is null.
            switch (name) {
                case "both":
                    direction = Both;
                    break;
                case "only_download":
                    direction = OnlyDownload;
                    break;
                case "only_upload":
                    direction = OnlyUpload;
                    break;
                default:
                    // Fall back to the enum constant name, otherwise Both
                    direction = Both;
                    try {
                        // Example: "OnlyUpload" matches no database name but resolves through
                        // valueOf. "upload" throws, and the result stays Both.
                        direction = SyncDirection.valueOf(name);
                    } catch (IllegalArgumentException e) {
                    }
            }
            return direction;
        }
    }
}
