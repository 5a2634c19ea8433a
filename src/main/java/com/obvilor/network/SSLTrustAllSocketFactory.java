/*
 * Supplies an Apache SSLSocketFactory whose sockets come from its own TLS SSLContext rather than
 * the parent's. That context's trust manager wraps the platform's default X509TrustManager and
 * forwards every check to it, and it rejects every check when no default manager was found. Both
 * createSocket overrides go through sslContext, and the layered one also runs the
 * browser-compatible hostname verifier on the new socket. getSocketFactory builds one over an
 * empty, freshly loaded key store and returns null on any failure.
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLTrustAllSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext;

    public SSLTrustAllSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        try {
            sslContext = SSLContext.getInstance("TLS");

            sslContext.init(null, new TrustManager[] { new SSLTrustAllManager() },
                    null);
            // The verifier is stored on this factory and read back through getHostnameVerifier in
            // the layered createSocket.
            this.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
        }
    }

    /**
     * Layers TLS over an already connected socket and checks the host name against the peer
     * certificate right away; a mismatch throws from verify, so the socket is never returned.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException, UnknownHostException {
        Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        if (sslSocket instanceof SSLSocket) {
            getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
        }
        return sslSocket;
    }

    /**
     * Returns an unconnected socket; no host name is known yet, so none is verified here.
     */
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * Trust manager that forwards certificate checks to the platform default X509TrustManager.
     */
    public class SSLTrustAllManager implements X509TrustManager {
        private X509TrustManager defaultManager;

        public SSLTrustAllManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trust anchors.
                tmf.init((KeyStore) null);
                // Keeps the first X509TrustManager found; if none is found or init throws,
                // defaultManager stays null.
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        defaultManager = (X509TrustManager) tm;
                        break;
                    }
                }
            } catch (Exception e) {
                LogConfig.i("SSLTrustAllManager: " + e.getMessage());
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // Without a default manager the chain is rejected rather than accepted.
            if (defaultManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            defaultManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (defaultManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            defaultManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // An empty array, not null, when no default manager exists.
            if (defaultManager == null) {
                return new X509Certificate[0];
            }
            return defaultManager.getAcceptedIssuers();
        }
    }
    
    /**
     * load(null, null) creates an empty key store; any Throwable leads to a null return, so
     * callers must check for null.
     */
    public static SSLSocketFactory getSocketFactory() {
        try {
        	KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        	trustStore.load(null, null);
        	return new SSLTrustAllSocketFactory(trustStore);
        } catch (Throwable e) {
            LogConfig.i("SSLTrustAllSocketFactory: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
}
