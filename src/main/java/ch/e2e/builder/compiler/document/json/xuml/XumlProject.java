/*
 * Root document for an xUML project, bound as the project element. It holds descriptive
 * attributes, three optional port numbers and the application settings. The environment attribute
 * is stored raw through setEnvironment and normalized only when read through getEnvironment, so
 * the stored value can differ from what callers get back.
 */
package ch.e2e.builder.compiler.document.json.xuml;

import ch.e2e.builder.compiler.document.json.xuml.project.XumlApplication;

import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "project", namespace = "http://scheer-group.com/xuml")
public class XumlProject extends XumlElement implements XumlDocument {

  /**
   * Order matters: index 0 is the fallback for unknown values, and index 1 is forced in
   * development mode.
   */
  private static final String[] ENVIRONMENTS = { "production", "dev" };

  @XmlAttribute
  private String name;
  @XmlAttribute
  private String description;
  @XmlAttribute
  private String version;
  @XmlAttribute
  private String category;
  /**
   * Ports are boxed so that an absent attribute stays null instead of becoming 0.
   */
  @XmlAttribute
  private Integer servicePort;
  @XmlAttribute
  private Integer controlPort;
  @XmlAttribute
  private Integer proxyPort;
  /**
   * Defaults to production when the attribute is absent. Bound through its accessors, not as a
   * field.
   */
  @XmlTransient
  private String environment = ENVIRONMENTS[0];

  private XumlApplication application = new XumlApplication();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public Integer getServicePort() {
    return servicePort;
  }

  public void setServicePort(Integer servicePort) {
    this.servicePort = servicePort;
  }

  public Integer getControlPort() {
    return controlPort;
  }

  public void setControlPort(Integer controlPort) {
    this.controlPort = controlPort;
  }

  public Integer getProxyPort() {
    return proxyPort;
  }

  public void setProxyPort(Integer proxyPort) {
    this.proxyPort = proxyPort;
  }

  public String getEnvironment() {
    // If the JVM system property ch.e2e.builder.development is set to true, dev is returned
    // whatever value is stored.
    if(Boolean.getBoolean("ch.e2e.builder.development")) {
      return ENVIRONMENTS[1];
    }
    // Otherwise the stored value is matched without regard to case, so PRODUCTION yields
    // production and Dev yields dev. Null or any other value, such as test, falls back to
    // production.
    return Stream.of(ENVIRONMENTS)
                 .filter(env -> env.equalsIgnoreCase(environment))
                 .findFirst()
                 .orElse(ENVIRONMENTS[0]);
  }

  @XmlAttribute
  public void setEnvironment(String environment) {
    this.environment = environment;
  }

  public XumlApplication getApplication() {
    // Replaces a null application, for example after setApplication(null), so this getter never
    // returns null.
    if(application == null) {
      this.application = new XumlApplication();
    }
    return application;
  }

  public void setApplication(XumlApplication application) {
    this.application = application;
  }
}
