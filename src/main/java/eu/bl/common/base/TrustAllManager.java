/*
 * Trust manager whose client and server checks have empty bodies and never throw, and whose
 * accepted-issuer list is null. It keeps the factory passed to it.
 */
package eu.bl.common.base;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager
{
  final TrustAllSocketFactory owner;

  TrustAllManager(TrustAllSocketFactory owner)
  {
    this.owner = owner;
  }  

  public void checkClientTrusted(X509Certificate[] chain, String authType)
  { }

  public void checkServerTrusted(X509Certificate[] chain, String authType)
  { }

  public X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }
}
