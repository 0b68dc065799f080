package ch.e2e.secure;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * TLS helpers for the connections to servers.
 */
public final class HttpsUtil {
  private HttpsUtil() {
  }

  /**
   * The JVM's default TLS context: it trusts the certificates of the JVM's trust store (see the
   * system property javax.net.ssl.trustStore).
   */
  public static SSLContext getSSLContext() {
    try {
      return SSLContext.getDefault();
    }
    catch (NoSuchAlgorithmException ex) {
      throw new IllegalStateException(ex);
    }
  }
}
