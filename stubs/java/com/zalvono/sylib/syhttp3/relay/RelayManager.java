/*
 * Stand-in for the maker's relay library, which asks outside relay servers where an ID's server is.
 * Here the relay server is a local properties table named by the system property "relay.table"
 * (read at each call): "<id>.server_id", optional "<id>.ds_id", and "<id>.addresses", a
 * space-separated list of host:port candidates. The candidates are probed in order with the pingers
 * the app gives; the first that answers is the ID's real URL.
 */
package com.zalvono.sylib.syhttp3.relay;

import com.zalvono.sylib.syhttp3.relay.ping.ServicePing;
import com.zalvono.sylib.syhttp3.relay.ping.ServicePingBuilder;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class RelayManager {
    public static final String TABLE_PROPERTY = "relay.table";
    /** Error numbers as the relay reports them. */
    private static final int ERRNO_UNKNOWN = 1;
    private static final int ERRNO_NOT_FOUND = 4;
    /** Connectivity code of an address found on the server's own network. */
    private static final int CONNECTIVITY_INTERNAL = 2;

    private static final RelayManager sInstance = new RelayManager();

    public static RelayManager getInstance() {
        return sInstance;
    }

    public RelayRecord fetchRealURL(String id, ServicePingBuilder builder) throws IOException {
        String key = id.toLowerCase(Locale.ENGLISH);
        Properties table = loadTable();
        String addresses = table.getProperty(key + ".addresses");
        if (addresses == null) {
            throw new RelayException(ERRNO_NOT_FOUND, "no server is registered with ID " + id);
        }
        String serverId = table.getProperty(key + ".server_id", "");
        String dsId = table.getProperty(key + ".ds_id", "");

        RelayRecord record = RelayUtil.newRelayRecord(id, false);
        for (Map.Entry<String, String[]> info : RelayUtil.getRelayInfo().entrySet()) {
            String protocol = info.getKey();
            ServicePing pinger = builder.generateServicePinger(dsId, serverId, info.getValue()[0]);
            for (String candidate : addresses.trim().split("\\s+")) {
                int colon = candidate.lastIndexOf(':');
                String host = colon < 0 ? candidate : candidate.substring(0, colon);
                int port = colon < 0 ? -1 : Integer.parseInt(candidate.substring(colon + 1));
                RelayResult result;
                try {
                    result = pinger.ping(protocol, host, port, CONNECTIVITY_INTERNAL).call();
                } catch (Exception e) {
                    result = null;
                }
                if (result != null) {
                    record.setResult(result);
                    return record;
                }
            }
        }
        throw new RelayException(ERRNO_UNKNOWN, "no address of ID " + id + " answered");
    }

    private static Properties loadTable() throws IOException {
        Properties table = new Properties();
        String path = System.getProperty(TABLE_PROPERTY);
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                table.load(in);
            }
        }
        return table;
    }
}
