// Stand-in for the maker's relay library: a failed relay look-up with the relay's error number.
package com.zalvono.sylib.syhttp3.relay;

import java.io.IOException;

public class RelayException extends IOException {
    private final int mErrno;

    public RelayException(int errno, String message) {
        super(message);
        mErrno = errno;
    }

    public int getErrno() {
        return mErrno;
    }
}
