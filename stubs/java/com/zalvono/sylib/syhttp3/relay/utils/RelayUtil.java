// Stand-in for the maker's relay library: tells IDs from addresses, keeps the records of IDs and the
// services (protocol -> service names) that the app registers for probing.
package com.zalvono.sylib.syhttp3.relay.utils;

import com.zalvono.sylib.syhttp3.relay.RelayRecord;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class RelayUtil {
    // An ID is one word of letters, digits and hyphens starting with a letter; "localhost" is a host.
    private static final Pattern ID_PATTERN = Pattern.compile("[A-Za-z][A-Za-z0-9-]*");
    private static final Map<String, RelayRecord> sRecords = new ConcurrentHashMap<>();
    private static final Map<String, String[]> sRelayInfo = new LinkedHashMap<>();

    public static boolean isQuickConnectId(String input) {
        return input != null && ID_PATTERN.matcher(input).matches()
                && !"localhost".equalsIgnoreCase(input);
    }

    public static RelayRecord getRelayRecord(String id) {
        return sRecords.get(id.toLowerCase(Locale.ENGLISH));
    }

    /** Starts an empty record for the ID; the flag (plain or secure first) makes no difference here. */
    public static RelayRecord newRelayRecord(String id, boolean https) {
        RelayRecord record = new RelayRecord();
        sRecords.put(id.toLowerCase(Locale.ENGLISH), record);
        return record;
    }

    /** Registers the services to probe over one protocol; the ping paths are not used here. */
    public static synchronized void addRelayInfo(String packageName, String protocol, String[] services, String[] pingPaths) {
        sRelayInfo.put(protocol, services);
    }

    /** The registered protocols with their service names, in registration order. */
    public static synchronized Map<String, String[]> getRelayInfo() {
        return new LinkedHashMap<>(sRelayInfo);
    }
}
