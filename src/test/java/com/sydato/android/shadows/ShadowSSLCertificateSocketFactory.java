package com.sydato.android.shadows;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import javax.net.ssl.SSLSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's SSLCertificateSocketFactory casts its sockets to the device's OpenSSL socket, which
 * Robolectric's JVM does not make (ClassCastException). Parse sets it as the process's default
 * for HTTPS, so under Robolectric every later HTTPS connection failed that way, Mixpanel's
 * included (its worker then stops queuing events); this hands out the JVM's own factory instead.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {

    @Implementation
    protected static SSLSocketFactory getDefault(int handshakeTimeoutMillis, SSLSessionCache cache) {
        // The timeout and the session cache are ignored. The cast is needed because getDefault is
        // declared to return SocketFactory.
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
