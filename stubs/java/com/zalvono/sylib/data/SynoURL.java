/*
 * Stand-in for the maker's sylib library: SynoURL, a server address as the user types it
 * ("host", "host:port", "scheme://host:port/path"), parsed with java.net.URL.
 */
package com.zalvono.sylib.data;

import java.net.MalformedURLException;
import java.net.URL;

public class SynoURL {

    private final URL mUrl;
    private final int mPort;

    /** An address without a scheme is read as http; without a port, the scheme's default port. */
    public SynoURL(String address) throws MalformedURLException {
        this("http", address, -1);
    }

    /** The protocol and port apply where the address names none. */
    public SynoURL(String protocol, String address, int defaultPort) throws MalformedURLException {
        if (address == null || address.trim().isEmpty()) {
            throw new MalformedURLException("empty address");
        }
        String text = address.trim();
        if (!text.contains("://")) {
            text = protocol + "://" + text;
        }
        mUrl = new URL(text);
        String host = mUrl.getHost();
        if (host == null || host.isEmpty() || host.matches(".*[\\s/\\\\@].*")) {
            throw new MalformedURLException("no valid host in " + address);
        }
        int port = mUrl.getPort();
        if (port == -1) {
            port = defaultPort != -1 ? defaultPort : mUrl.getDefaultPort();
        }
        mPort = port;
    }

    public String getHost() {
        return mUrl.getHost();
    }

    public int getPort() {
        return mPort;
    }
}
