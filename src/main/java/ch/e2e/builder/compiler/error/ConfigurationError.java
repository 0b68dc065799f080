/*
 * XSLT-derived error that also names the configuration it concerns; it reports type 1001.
 */
package ch.e2e.builder.compiler.error;

import ch.e2e.builder.base.error.AbstractXSLTError;

import java.util.Map;

import org.w3c.dom.Element;

public class ConfigurationError extends AbstractXSLTError {

  private String configurationName;

  public ConfigurationError(String code, Map<String, String> parameter, String location, String configurationName) {
    super(code, parameter, location);
    this.configurationName = configurationName;
  }

  /**
   * Rebuilding from a DOM element does not read configurationName, so getConfigurationName returns
   * null for such instances.
   */
  public ConfigurationError(Element errorElement) {
    super(errorElement);
  }

  public String getConfigurationName() {
    return configurationName;
  }

  @Override
  public int getType() {
    return 1001;
  }
}
