package ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS socket factory for the venue's servers: the platform's trust store, with TLS 1.1 and 1.2
 * switched on for every socket (old Android boxes ship with them off).
 */
public final class CustomSSLSocketFactory extends SSLSocketFactory {
  /**
   * setEnabledProtocols replaces the whole list, so TLS 1.0 and 1.3 end up off on every socket
   * made here.
   */
  private static final String[] PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

  private final X509TrustManager trustManager;

  private final SSLSocketFactory delegate;

  public CustomSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore means the platform's default trust store.
    factory.init((KeyStore) null);
    X509TrustManager found = null;
    // The first X509 trust manager is the one used.
    for (TrustManager manager : factory.getTrustManagers()) {
      if (manager instanceof X509TrustManager) {
        found = (X509TrustManager) manager;
        break;
      }
    }
    trustManager = found;
    SSLContext context = SSLContext.getInstance("TLS");
    // With null, SSLContext falls back to the provider's default trust managers, so servers are
    // still checked. getTrustManager then returns null.
    context.init(null, found == null ? null : new TrustManager[] {found}, null);
    delegate = context.getSocketFactory();
  }

  /** The trust manager the client checks servers with; null when the platform has none. */
  public X509TrustManager getTrustManager() {
    return trustManager;
  }

  private Socket enableTls(Socket socket) {
    // Plain sockets pass through unchanged. A platform without one of these protocols throws
    // IllegalArgumentException here.
    if (socket instanceof SSLSocket) {
      ((SSLSocket) socket).setEnabledProtocols(PROTOCOLS);
    }
    return socket;
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  @Override
  public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    // A socket layered over s. When autoClose is true, closing it closes s too.
    return enableTls(delegate.createSocket(s, host, port, autoClose));
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    return enableTls(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
    return enableTls(delegate.createSocket(host, port, localHost, localPort));
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    return enableTls(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    return enableTls(delegate.createSocket(address, port, localAddress, localPort));
  }
}
