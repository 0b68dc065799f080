package ch.e2e.builder.base.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translations per module, from the resource bundles added for it.
 */
public class E2EBuilderTranslator {

  private static final Map<String, List<ResourceBundle>> translations = new HashMap<>();

  private E2EBuilderTranslator() {
  }

  /**
   * Adds the bundles with the given base names to the module, after those it already has. A
   * bundle that cannot be found is skipped, one added before is not added again.
   *
   * @param module the module, e.g. "compiler"
   * @param bundleBaseNames the base names of the bundles
   */
  public static synchronized void addTranslations(String module, String[] bundleBaseNames) {
    List<ResourceBundle> bundles = translations.computeIfAbsent(module, m -> new ArrayList<>());
    for (String baseName : bundleBaseNames) {
      try {
        ResourceBundle bundle = ResourceBundle.getBundle(baseName);
        if (!bundles.contains(bundle)) {
          bundles.add(bundle);
        }
      } catch (MissingResourceException e) {
        // no such bundle: skipped
      }
    }
  }

  /**
   * Looks the key up in the bundles of the module, in the order they were added.
   *
   * @param module the module
   * @param key the key, e.g. "FTASK0001.short"
   * @param defaultValue returned when no bundle of the module has the key
   * @return the translation or the default
   */
  public static synchronized String getModuleTranslation(String module, String key, String defaultValue) {
    List<ResourceBundle> bundles = translations.get(module);
    if (bundles == null || key == null) {
      return defaultValue;
    }
    for (ResourceBundle bundle : bundles) {
      if (bundle.containsKey(key)) {
        return bundle.getString(key);
      }
    }
    return defaultValue;
  }
}
