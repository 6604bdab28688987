/*
 * Mutable holder pairing a session string with a certificate signature, filled through setters and
 * read back through getters; both stay null until set.
 */
package com.zalvono.dscloud.jni;

public class ServerAuthInfo {
    public String getSession() {
        return mSession;
    }

    public String getCertificateSignature() {
        return mCertificateSignature;
    }

    public void setSession(String mSession) {
        this.mSession = mSession;
    }

    public void setCertificateSignature(String mCertificateSignature) {
        this.mCertificateSignature = mCertificateSignature;
    }

    private String mSession;
    private String mCertificateSignature;
}
