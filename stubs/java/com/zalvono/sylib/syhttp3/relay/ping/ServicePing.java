// Stand-in for the maker's relay library: probes one candidate address of a server.
package com.zalvono.sylib.syhttp3.relay.ping;

import com.zalvono.sylib.syhttp3.relay.RelayResult;

import java.util.concurrent.Callable;

public interface ServicePing {
    /** The callable returns the reached address, or null when the candidate is not the server. */
    Callable<RelayResult> ping(String protocol, String ip, int port, int connectivity);
}
