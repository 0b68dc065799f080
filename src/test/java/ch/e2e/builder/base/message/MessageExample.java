package ch.e2e.builder.base.message;

import ch.e2e.builder.base.resource.E2EBuilderTranslator;
import ch.e2e.builder.base.xsltinterface.XSLTAction;
import ch.e2e.event.EventController;

import java.util.Map;

import javax.swing.JMenuItem;

/**
 * The README's example: prints the text of an error message of an XSLT action, then clicks the
 * "Details" item of its group's popup, which fires a ShowMessageDetailsEvent.
 */
public class MessageExample {

  public static void main(String[] args) {
    E2EBuilderTranslator.addTranslations("compiler",
        new String[] { "ch.e2e.builder.compiler.properties.translations" });
    XSLTAction action = new XSLTAction() {
      public String getName() {
        return "xmi2exmi";
      }

      public String getMessageGroupType() {
        return "xslt";
      }
    };
    E2EBuilderErrorMessage message = new E2EBuilderErrorMessage(action, "FTASK0001",
        Map.of("id", "model/Shop.xml"), "compiler");
    System.out.println(message.getMessage());

    EventController.register(event -> System.out.println("Details asked for "
        + ((ShowMessageDetailsEvent) event).getMessage().getCode()), ShowMessageDetailsEvent.class);
    JMenuItem details = (JMenuItem) MessageGroupsPool.getInstance()
        .getMessageGroup("compiler", action.getName(), action.getMessageGroupType())
        .getMessagePopup(message).getComponent(0);
    details.doClick();
  }
}
