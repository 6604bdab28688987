/*
 * Immutable holder of a connection's major, minor and package version numbers, which
 * ConnDBAccesser passes in that order to the DAO's version update.
 */
package com.zalvono.dscloud.model.data;

public class ConnectionVersionInfo {
    private int mMajor;
    private int mMinor;
    private int mPackageVersion;

    public ConnectionVersionInfo(final int major,
            final int minor,
            final int packageVersion) {
        mMajor = major;
        mMinor = minor;
        mPackageVersion = packageVersion;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public int getPackageVersion() {
        return mPackageVersion;
    }
}
