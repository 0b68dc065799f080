package ch.e2e.builder.base.tools;

/**
 * Hands out the xmi ids of the elements of one UML object model: the global prefix followed by a
 * running number ("Shop_1", "Shop_2", ...). The same elements created in the same order therefore
 * get the same ids on every run.
 */
public class XmiIDFactory {

  private String globalPrefix = "_";
  private int counter = 0;

  /**
   * The prefix of every id created from now on; ids handed out before keep theirs. Characters
   * that an XML name cannot hold become '_' ("PAS Platform_" gives "PAS_Platform_").
   */
  public void setGlobalPrefix(String globalPrefix) {
    String prefix = globalPrefix == null ? "" : globalPrefix.replaceAll("[^A-Za-z0-9_.-]", "_");
    if (prefix.isEmpty() || !(Character.isLetter(prefix.charAt(0)) || prefix.charAt(0) == '_')) {
      prefix = "_" + prefix;
    }
    this.globalPrefix = prefix;
  }

  /**
   * A new id, unique among the ids of this factory.
   */
  public String createID() {
    counter++;
    return globalPrefix + counter;
  }
}
