/*
 * Immutable pair of flags, whether to use SSL and whether to verify it, fixed by the constructor
 * because both setters are private.
 */
package com.zalvono.dscloud.model.data;

public class ConnectionSSLConfig {
    private boolean mUseSSL;
    private boolean mVerifySSL;

    public ConnectionSSLConfig(final boolean useSSL, final boolean verifySSL) {
        setToUseSSL(useSSL);
        setToVerifySSL(verifySSL);
    }

    private final void setToUseSSL(final boolean isToUse) {
        mUseSSL = isToUse;
    }

    public final boolean isToUseSSL() {
        return mUseSSL;
    }

    private final void setToVerifySSL(final boolean isToVerify) {
        mVerifySSL = isToVerify;
    }

    public final boolean isToVerifySSL() {
        return mVerifySSL;
    }
}
