/*
 * Builds a Feign Client on top of Apache HttpClient, optionally with a TLS client certificate and
 * a custom trust store. The chained setters only store settings, and apacheHttpClient reads them
 * when it is called. When enabled is false, it returns a default HttpClient and ignores the
 * stores. When enabled is true, it loads key material only if keyStore is not blank and trust
 * material only if trustStore is not blank. Any failure while loading is rethrown as
 * IllegalStateException.
 */
package com.mirario.institute.personal.security.center.bff.base.feign;

import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.ssl.SSLContextBuilder;
import org.springframework.util.ResourceUtils;

import feign.Client;
import feign.httpclient.ApacheHttpClient;

/**
 * Feign 客户端构造：启用时以客户端证书（双向 TLS）访问对方
 */
public class FeignClientBuilder {

    private boolean enabled;
    private String keyPassword;
    private String keyStore;
    private String keyStorePassword;
    private String trustStore;
    private String trustStorePassword;

    private FeignClientBuilder() {
    }

    public static FeignClientBuilder builder() {
        return new FeignClientBuilder();
    }

    public FeignClientBuilder enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public FeignClientBuilder keyPassword(String keyPassword) {
        this.keyPassword = keyPassword;
        return this;
    }

    public FeignClientBuilder keyStore(String keyStore) {
        this.keyStore = keyStore;
        return this;
    }

    public FeignClientBuilder keyStorePassword(String keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
        return this;
    }

    public FeignClientBuilder trustStore(String trustStore) {
        this.trustStore = trustStore;
        return this;
    }

    public FeignClientBuilder trustStorePassword(String trustStorePassword) {
        this.trustStorePassword = trustStorePassword;
        return this;
    }

    /**
     * build does no checking and returns the same object, so setters called afterwards still
     * affect later apacheHttpClient calls.
     */
    public FeignClientBuilder build() {
        return this;
    }

    public Client apacheHttpClient() {
        HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
        if (enabled) {
            try {
                SSLContextBuilder sslContextBuilder = SSLContextBuilder.create();
                if (StringUtils.isNotBlank(keyStore)) {
                    // keyPassword unlocks the private keys inside the store, while
                    // keyStorePassword opens the store file itself; either one may be null.
                    sslContextBuilder.loadKeyMaterial(load(keyStore, keyStorePassword), chars(keyPassword));
                }
                if (StringUtils.isNotBlank(trustStore)) {
                    // A null TrustStrategy means server certificates are checked against the
                    // entries of this store only.
                    sslContextBuilder.loadTrustMaterial(load(trustStore, trustStorePassword), null);
                }
                SSLContext sslContext = sslContextBuilder.build();
                httpClientBuilder.setSSLContext(sslContext).setSSLHostnameVerifier(NoopHostnameVerifier.INSTANCE);
            } catch (Exception e) {
                // The message is prefixed with "client-auth: " and the original exception is kept
                // as the cause.
                throw new IllegalStateException("client-auth: " + e.getMessage(), e);
            }
        }
        return new ApacheHttpClient(httpClientBuilder.build());
    }

    private static KeyStore load(String location, String password) throws Exception {
        // location may be a "classpath:" path, a URL or a file path, as resolved by Spring's
        // ResourceUtils.
        URL url = ResourceUtils.getURL(location);
        // The type is chosen by extension, ignoring case: "client.JKS" is read as JKS, while
        // "client.p12" or any other name is read as PKCS12.
        KeyStore store = KeyStore.getInstance(location.toLowerCase().endsWith(".jks") ? "JKS" : "PKCS12");
        try (InputStream in = url.openStream()) {
            store.load(in, chars(password));
        }
        return store;
    }

    private static char[] chars(String value) {
        // A null password becomes an empty array, so the loaders never receive null.
        return value == null ? new char[0] : value.toCharArray();
    }

}
