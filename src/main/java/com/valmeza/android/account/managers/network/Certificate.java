/*
 * Pairs a host name with a pin hash, the unit that ZNUrlSession turns into OkHttp certificate
 * pins. Equality and hashing use both fields, so instances act as value keys.
 */
package com.valmeza.android.account.managers.network;

public class Certificate {
    private String hash = "";
    private String hostName = "";

    public Certificate(String hostName, String hash) {
        this.hostName = hostName;
        this.hash = hash;
    }

    @Override
    public boolean equals(Object obj) {
        // A null field on this instance makes the comparison throw, and the catch turns that into
        // false.
        try {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Certificate certificate = (Certificate) obj;
            return this.hostName.equals(certificate.hostName) && this.hash.equals(certificate.hash);
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, so a certificate with both fields null hashes to 0. Equal
        // instances always give the same hash.
        int result = this.hostName != null ? this.hostName.hashCode() : 0;
        return 31 * result + (this.hash != null ? this.hash.hashCode() : 0);
    }

    public String getHash() {
        return this.hash;
    }

    public String getHostName() {
        return this.hostName;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
