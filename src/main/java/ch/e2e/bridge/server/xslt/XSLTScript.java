package ch.e2e.bridge.server.xslt;

import ch.e2e.bridge.server.session.Session;

/**
 * An XSLT stylesheet, the key of the transformer pool. Scripts with the same stylesheet text are
 * equal, whatever their session.
 */
public class XSLTScript {
  private final String stylesheet;
  private Session session;

  public XSLTScript(String stylesheet) {
    this.stylesheet = stylesheet;
  }

  public String getStylesheet() {
    return stylesheet;
  }

  public void setSession(Session session) {
    this.session = session;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof XSLTScript && stylesheet.equals(((XSLTScript)other).stylesheet);
  }

  @Override
  public int hashCode() {
    return stylesheet.hashCode();
  }
}
