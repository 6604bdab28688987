/*
 * Lists relay connection sources. toString gives the lower-case constant name, for example
 * from_qc_tunnel.
 */
package com.zalvono.dscloud.relay;

import java.util.Locale;

public enum CloudRelayConnectivity {
    NOT_CONNECTED,
    FROM_IP_DDNS,
    FROM_QC_INTERNAL,
    FROM_QC_DDNS,
    FROM_QC_FQDN,
    FROM_QC_EXTERNAL,
    FROM_QC_EXTERNAL_PUNCH,
    FROM_QC_TUNNEL
    ;


    @Override
    public String toString() {
        return name().toLowerCase(Locale.ENGLISH);
    }
}
