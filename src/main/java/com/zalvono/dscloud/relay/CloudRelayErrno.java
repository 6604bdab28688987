/*
 * Relay error codes, each carrying an explicit integer that getErrno returns. The values run 0 to
 * 19 in declaration order, so the number matches ordinal() as written, but getErrno is the value
 * to rely on.
 */
package com.zalvono.dscloud.relay;

public enum CloudRelayErrno {
    RELAY_ERR_SUCCESS           (0),
    RELAY_ERR_UNKNOWN           (1),
    RELAY_ERR_AUTH              (2),
    RELAY_ERR_NO_SUCH_API       (3),
    RELAY_ERR_NOT_FOUND         (4),
    RELAY_ERR_NOT_SUPPORTED_VERSION (5),
    RELAY_ERR_SESSION           (6),
    RELAY_ERR_HAS_TUNNEL        (7),
    RELAY_ERR_TL_FAIL           (8),
    RELAY_ERR_INPUT             (9),
    RELAY_ERR_DDNS_OCCUPIED     (10),
    RELAY_ERR_SERVER_LIMIT      (11),
    RELAY_ERR_TL_TIMEOUT        (12),
    RELAY_ERR_SERVER_CHANGED    (13),
    RELAY_ERR_IP_CHANGED        (14),
    RELAY_ERR_API_KEY_EXPIRED   (15),
    RELAY_ERR_PRIVILEGE         (16),
    RELAY_ERR_VULNERABLE        (17),
    RELAY_ERR_MIGRATE           (18),
    RELAY_ERR_DISABLED          (19),
    ;

    public int getErrno() {
        return mErrno;
    }

    CloudRelayErrno(int errno) {
        mErrno = errno;
    }

    /**
     * Written only in the constructor, so each constant's code is fixed once the enum loads.
     */
    private int mErrno;
}
