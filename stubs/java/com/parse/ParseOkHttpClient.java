// Stands in for Parse 1.10.3's own OkHttp client, which is built for OkHttp 2: the served OkHttp is
// 1.5.4 (Retrofit 1.3 needs it), and Parse picks this class whenever any OkHttp is present. It
// sends through Parse's URLConnection client instead.
package com.parse;

import android.net.SSLSessionCache;

class ParseOkHttpClient extends ParseURLConnectionHttpClient {

    public ParseOkHttpClient(int socketOperationTimeout, SSLSessionCache sslSessionCache) {
        super(socketOperationTimeout, sslSessionCache);
    }
}
