// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.internal.network.OkHttpClientHelper: its certificate
// pinner pins nothing, so the client also reaches the local API stand-in.
package com.twitter.sdk.android.core.internal.network;

import okhttp3.CertificatePinner;

public class OkHttpClientHelper {
    public static CertificatePinner getCertificatePinner() {
        return CertificatePinner.DEFAULT;
    }
}
