/*
 * Supplies fixed XMI module ids, each a file name joined by an underscore to its String hashCode,
 * which stays stable across runs.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi;

public class Model2XmiTaskHelper {

   public static String createDataModelModuleId() {
      return "dataModel.xml" + "_" + "dataModel.xml".hashCode();
   }

   public static String createAliasesModuleId() {
      return "aliases.xml" + "_" + "aliases.xml".hashCode();
   }

   public static String xumlBaseModuleId = "XUML_BASE_XMI_ID";
}
