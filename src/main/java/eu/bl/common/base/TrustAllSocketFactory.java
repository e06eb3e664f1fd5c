/*
 * Apache SSLSocketFactory subclass. Its two createSocket overrides take sockets from its own TLS
 * SSLContext rather than from the parent, which is built from the given truststore.
 */
package eu.bl.common.base;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory
{
  SSLContext sslContext = null;

  public TrustAllSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
  {
    super(truststore);

    sslContext = SSLContext.getInstance("TLS");

    // default trust managers validate server certificates
    sslContext.init(null, null, null);
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
  {
	  // Layers TLS over an already connected socket to host and port. With autoClose, closing the
	  // TLS socket also closes the underlying one.
	  return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
  }

  @Override
  public Socket createSocket() throws IOException
  {
    return sslContext.getSocketFactory().createSocket();
  }
}
