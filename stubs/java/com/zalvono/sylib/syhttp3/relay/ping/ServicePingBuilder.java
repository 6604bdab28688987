// Stand-in for the maker's relay library: makes the pingers for one server and service.
package com.zalvono.sylib.syhttp3.relay.ping;

public interface ServicePingBuilder {
    ServicePing generateServicePinger(String dsId, String serverId, String type);
}
