/*
 * Keeps two host-to-certificate maps. One is a persisted set, loaded from and saved to the JSON
 * file that AppInfoHelper names. The other is a runtime set that starts as a copy of it and lives
 * only in memory. setHostCertificate writes to the persisted set and saves the file at once,
 * setRuntimeHostCertificate writes only to memory, and isCertificateMatched compares the two for a
 * host. The single shared instance must be created with initInstance before getInstance is used.
 */
package com.zalvono.dscloud.model.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.sylib.util.ObjectFileUtilities;

import java.util.HashMap;
import java.util.Map;

public class CertificateManager {
    /**
     * getInstance returns null until initInstance runs; calling initInstance again replaces the
     * instance and reloads the file.
     */
    private static CertificateManager sInstance;

    private Context mContext;
    private AppInfoHelper mAppInfoHelper;
    private CertificateDataSet mCertificateDataSet;
    private CertificateDataSet mRuntimeCertificateDataSet;

    public static void initInstance(Context context) {
        sInstance = new CertificateManager(context);
    }

    public static CertificateManager getInstance() {
        return sInstance;
    }

    private CertificateManager(Context context) {
        mContext = context;
        mAppInfoHelper = new AppInfoHelper(mContext);
        // When the file load yields null, an empty set is used, so both sets below are always
        // present.
        mCertificateDataSet = load();
        if (mCertificateDataSet == null) {
            mCertificateDataSet = new CertificateDataSet();
        }
        // The runtime copy is taken once, here. Later setHostCertificate calls change only the
        // persisted set, so a host added after start has no runtime entry until
        // setRuntimeHostCertificate is called.
        mRuntimeCertificateDataSet = new CertificateDataSet(mCertificateDataSet);
    }

    public final boolean isWithHostCertificate(final String targetHost) {
        // isEmpty treats both a missing host (empty string) and a host stored with a null value as
        // having no certificate.
        return !TextUtils.isEmpty(queryHostCertificate(targetHost));
    }

    // query the persisted certificate set
    public final String queryHostCertificate(final String targetHost) {
        return mCertificateDataSet.queryHostCertificate(targetHost);
    }

    public final void setHostCertificate(final String targetHost, final String certificate) {
        mCertificateDataSet.setHostCertificate(targetHost, certificate);
        save();
    }

    public final boolean isWithRuntimeHostCertificate(final String targetHost) {
        return !TextUtils.isEmpty(queryRuntimeHostCertificate(targetHost));
    }

    // query the runtime certificate set
    public final String queryRuntimeHostCertificate(final String targetHost) {
        return mRuntimeCertificateDataSet.queryHostCertificate(targetHost);
    }

    // set the runtime certificate
    public final void setRuntimeHostCertificate(final String targetHost, final String runtimeCert) {
        mRuntimeCertificateDataSet.setHostCertificate(targetHost, runtimeCert);
    }

    public final boolean isCertificateMatched(final String targetHost) {
        String hostCert = queryHostCertificate(targetHost);
        String runtimeHostCert = queryRuntimeHostCertificate(targetHost);
        // True only when the runtime value is non-null and equals the persisted one; a null
        // runtime value gives false whatever is persisted.
        return (runtimeHostCert != null && runtimeHostCert.equals(hostCert));
    }

    private void save() {
        // Writes the whole persisted set each time; the runtime set is never written to the file.
        ObjectFileUtilities.saveObjectToJsonFile(mAppInfoHelper.getCertificateSetFile(), mCertificateDataSet, CertificateDataSet.class);
    }

    private CertificateDataSet load() {
        return ObjectFileUtilities.loadObjectByJsonFile(mAppInfoHelper.getCertificateSetFile(), CertificateDataSet.class);
    }

    private static class CertificateDataSet {
        @SerializedName("certificate_set")
        private Map<String, String> mCertificateSet;

        CertificateDataSet() {
            mCertificateSet = new HashMap<>();
        }

        CertificateDataSet(CertificateDataSet certificateDataSet) {
            // Copies the map into a new HashMap so changes to the runtime set do not reach the
            // persisted one.
            mCertificateSet = new HashMap<>(certificateDataSet.mCertificateSet);
        }

        public String queryHostCertificate(final String targetHost) {
            // A host not in the map gives an empty string rather than null, but a key stored with
            // a null value still returns null.
            if (mCertificateSet.containsKey(targetHost))
                return mCertificateSet.get(targetHost);
            return "";
        }

        public void setHostCertificate(final String targetHost, final String certificate) {
            mCertificateSet.put(targetHost, certificate);
        }
    }

}
