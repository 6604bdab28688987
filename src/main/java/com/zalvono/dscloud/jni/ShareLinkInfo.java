/*
 * Gathers the parts of a file-sharing link: the server address, connectivity type and path given
 * at construction, plus the link id, scheme, host, port, QuickConnect redirect and optional direct
 * download link set afterwards through setters. getLink then builds the URL, preferring a direct
 * download link, then a QuickConnect redirect, then a host or server address.
 * isValidFileSharingServer checks that enough of these parts exist for the connectivity type.
 */
package com.zalvono.dscloud.jni;

import android.text.TextUtils;
import android.util.Log;

import com.zalvono.dscloud.relay.CloudRelayConnectivity;

public class ShareLinkInfo {

    private static final String LOG_TAG = ShareLinkInfo.class.getSimpleName();

    private String mServerIp;
    private CloudRelayConnectivity mConnectivityType;
    private String mRemotePath;
    private String mLinkId;

    private String mQuickConnectRedirectServer;
    private String mQuickConnectHostId;

    private boolean mUseHttps;
    private String mHostIp;
    private int mPort;

    private boolean mSuccess;

    private String mDownloadLink;

    public ShareLinkInfo(String serverIp, CloudRelayConnectivity connectivityType, String remotePath) {
        mServerIp = serverIp;
        mConnectivityType = connectivityType;
        mRemotePath = remotePath;
    }

    public void setDownloadLink(String downloadLink) {
        mDownloadLink = downloadLink;
    }

    public void setQuickConnectRedirectServer(String quickConnectRedirectServer) {
        mQuickConnectRedirectServer = quickConnectRedirectServer;
    }

    public void setQuickConnectHostId(String quickConnectHostId) {
        mQuickConnectHostId = quickConnectHostId;
    }

    public void setUseHttps(boolean useHttps) {
        mUseHttps = useHttps;
    }

    public void setHostIp(String hostIp) {
        mHostIp = hostIp;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public void setLinkId(String linkId) {
        mLinkId = linkId;
    }

    public void setStatus(boolean isSuccess) {
        mSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    /**
     * Validity here means only the success flag set through setStatus.
     */
    public boolean isValid() {
        return isSuccess();
    }

    private boolean isWithDownloadLink() {
        boolean isWithDownloadLink = !TextUtils.isEmpty(mDownloadLink);
        return isWithDownloadLink;
    }

    /**
     * A non-empty download link is enough on its own. For hole-punched or tunnelled QuickConnect
     * connections a redirect server is also required; every other connectivity type passes.
     */
    public boolean isValidFileSharingServer() {
        if (isWithDownloadLink()) {
            return true;
        }

        boolean isByHolePunching = mConnectivityType == CloudRelayConnectivity.FROM_QC_EXTERNAL_PUNCH;
        boolean isByTunnel = mConnectivityType == CloudRelayConnectivity.FROM_QC_TUNNEL;
        Log.d(LOG_TAG, "mConnectivityType: " + mConnectivityType + ", isByHolePunching: " + isByHolePunching + ", isByTunnel: " + isByTunnel);
        if (isByHolePunching || isByTunnel) {
            return !TextUtils.isEmpty(mQuickConnectRedirectServer);
        }
        return true;
    }

    public String getLink() {
        if (isWithDownloadLink()) {
            return mDownloadLink;
        }

        String httpOrHttps = mUseHttps ? "https://" : "http://";
        String hostname;
        if (!TextUtils.isEmpty(mQuickConnectRedirectServer)) {
            hostname = mQuickConnectRedirectServer + mQuickConnectHostId + "/" + mLinkId;
        } else {
            // A non-empty mHostIp takes precedence over the server address passed to the
            // constructor.
            if (TextUtils.isEmpty(mHostIp)) {
                hostname = httpOrHttps + mServerIp;
            } else {
                hostname = httpOrHttps + mHostIp;
            }

            if (mPort > 0) {
                hostname += (":" + mPort);
            }

            hostname += "/fbsharing/" + mLinkId;
        }

        return hostname;
    }

    public String getPath() {
        return mRemotePath;
    }
}
