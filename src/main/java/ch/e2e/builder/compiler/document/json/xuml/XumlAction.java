package ch.e2e.builder.compiler.document.json.xuml;

import java.util.List;

/**
 * An action node with its pins.
 */
public abstract class XumlAction extends XumlNamed {

  private List<XumlPin> pins;

  public List<XumlPin> getPins() {
    return pins;
  }
}
