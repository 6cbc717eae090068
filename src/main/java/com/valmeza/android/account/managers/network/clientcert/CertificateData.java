package com.valmeza.android.account.managers.network.clientcert;

import java.io.Serializable;

/** The client certificate data {@link CertificateStore} writes to and reads from its file. */
public class CertificateData implements Serializable {
    private static final long serialVersionUID = 1L;
}
