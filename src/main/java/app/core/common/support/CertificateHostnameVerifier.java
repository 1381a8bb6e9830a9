/*
 * Each verify call reads and parses raw/server_cert again and accepts the session only if the
 * first peer certificate equals it; any read or parse failure rejects the host.
 */
package app.core.common.support;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import om.gov.moh.tarassudapplication.R;

/**
 * Accepts a host only when it presents the bundled server certificate (raw/server_cert), the
 * one certificate the app trusts.
 */
public class CertificateHostnameVerifier implements HostnameVerifier {
    private final Context context;

    public CertificateHostnameVerifier(Context context) {
        // Keeps the application context, so the verifier does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try (InputStream in = context.getResources().openRawResource(R.raw.server_cert)) {
            Certificate serverCert = CertificateFactory.getInstance("X.509").generateCertificate(in);
            // getPeerCertificates throws SSLPeerUnverifiedException, an IOException, when the peer
            // is unverified, so the catch below rejects that case too.
            Certificate[] peer = session.getPeerCertificates();
            return peer.length > 0 && peer[0].equals(serverCert);
        } catch (CertificateException | IOException e) {
            return false;
        }
    }
}
