/*
 * Converts a JSON model file into an XML file with the same base name. The document class is
 * chosen from the suffix of the destination path. The JSON is read into that class with
 * EclipseLink JAXB, passed through the overridable transform hook, and then marshalled as
 * formatted XML. The written file also serves as XSLT input. getJsonDocument hands later tasks the
 * typed document, running this task when needed and otherwise loading it from the XML output.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.source.FileSource;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.builder.compiler.document.JsonDocument;
import ch.e2e.builder.compiler.document.json.bpmn.BpmnDefinitions;
import ch.e2e.builder.compiler.document.json.library.LibraryDescriptor;
import ch.e2e.builder.compiler.document.json.library.LibraryForm;
import ch.e2e.builder.compiler.document.json.xuml.XumlActionScript;
import ch.e2e.builder.compiler.document.json.xuml.XumlActivity;
import ch.e2e.builder.compiler.document.json.xuml.XumlArtifact;
import ch.e2e.builder.compiler.document.json.xuml.XumlClass;
import ch.e2e.builder.compiler.document.json.xuml.XumlExecution;
import ch.e2e.builder.compiler.document.json.xuml.XumlInterface;
import ch.e2e.builder.compiler.document.json.xuml.XumlLibraryUsage;
import ch.e2e.builder.compiler.document.json.xuml.XumlMapping;
import ch.e2e.builder.compiler.document.json.xuml.XumlPackage;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;
import ch.e2e.builder.compiler.document.json.xuml.form.XumlForm;
import ch.e2e.dom.DomUtilities;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.persistence.jaxb.JAXBContextFactory;

public class Json2XmlTask extends CacheAbleTask implements JsonDocumentSource, XSLTTransformSource {

   /**
    * Holds the parsed model once executeTask or getJsonDocument has loaded it, and stays null
    * until then or when loading fails.
    */
   private JsonDocument jsonDocument;
   /**
    * DOM tree that the marshaller fills before it is serialized to the destination file; it is
    * kept after execution.
    */
   private DOMResult result;

   /**
    * Any id ending in .xml selects this task, for example model/a.class.xml.
    */
   public static Boolean select(String id) {
      return id.endsWith(".xml");
   }

   public Json2XmlTask(SourceFactory sourceFactory, String id) {
      super(sourceFactory, id);
   }

   @Override
   protected Set<String> getSourceSet() {
      Set<String> result = new HashSet<>();
      result.add(getSourceId());
      return result;
   }

   @Override
   protected String getDestinationFileExtension() {
      return ".xml";
   }

   /**
    * The source id is the destination path without its extension, plus .json, so a destination of
    * a.class.xml reads a.class.json. getSourceSet declares this id as the only dependency.
    */
   private String getSourceId() {
      return this.getDestinationFilePathWithoutExtension() + ".json";
   }

   /**
    * Chooses the JAXB root class from the suffix of the extensionless destination path, testing in
    * order. .library.form is tested before .form, so x.library.form maps to LibraryForm rather
    * than XumlForm. An exact id of project maps to XumlProject, and any other id yields null.
    */
   private Class<? extends JsonDocument> getType() {
      String id = this.getDestinationFilePathWithoutExtension();
      if (id.equals("project")) {
         return XumlProject.class;
      }
      if (id.endsWith(".activity")) {
         return XumlActivity.class;
      }
      if (id.endsWith(".library")) {
         return XumlLibraryUsage.class;
      }
      if (id.endsWith(".bpmn")) {
         return BpmnDefinitions.class;
      }
      if (id.endsWith(".execution")) {
         return XumlExecution.class;
      }
      if (id.endsWith(".mapping")) {
         return XumlMapping.class;
      }
      if (id.endsWith(".actionScript")) {
         return XumlActionScript.class;
      }
      if(id.endsWith(".class")) {
         return XumlClass.class;
      }
      if(id.endsWith(".interface")) {
         return XumlInterface.class;
      }
      if(id.endsWith(".package")) {
         return XumlPackage.class;
      }
      if(id.endsWith(".library.form")) {
         return LibraryForm.class;
      }
      if(id.endsWith(".form")) {
         return XumlForm.class;
      }
      if(id.endsWith(".descriptor")) {
          return LibraryDescriptor.class;
      }
      if(id.endsWith(".artifact")) {
          return XumlArtifact.class;
      }
      return null;
   }

   @Override
   protected void executeTask(int dependencyLevel) throws BuildException {
      Class<? extends JsonDocument> type = getType();
      FileSource source = (FileSource) getSource(getSourceId());
      // With no resolved source there is nothing to convert, so the task ends without writing
      // output or reporting an error.
      if (source == null) {
         return;
      }
      try (FileInputStream fileInputStream = new FileInputStream(source.getFile())) {
         Map<String, Object> jaxbProperties = new HashMap<>();
         JAXBContext jaxbContext = JAXBContextFactory.createContext(new Class[] {
               type
         }, jaxbProperties);
         Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
         // Parses the input as JSON rather than XML. include-root false makes the object's
         // properties map straight onto the type, without a wrapping root key.
         jaxbUnmarshaller.setProperty("eclipselink.media-type", "application/json");
         jaxbUnmarshaller.setProperty("eclipselink.json.include-root", false);
         jsonDocument = jaxbUnmarshaller.unmarshal(new StreamSource(fileInputStream), type).getValue();

         // The hook and the write are skipped when the error handler already holds errors.
         if(!getErrorHandler().hasErrors()) {
            transform(jsonDocument);
         }

         if (!getErrorHandler().hasErrors()) {
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // Parent folders and the empty file are created first, so serialization has a target
            // path.
            getDestinationFile().getParentFile().mkdirs();
            getDestinationFile().createNewFile();
            // The marshaller writes into a DOM tree, and DomUtilities then writes that tree,
            // formatted, to the destination.
            result = new DOMResult();
            jaxbMarshaller.marshal(jsonDocument, result);
            DomUtilities.serialize(getDestinationFile(), result.getNode(), true);
         }
      } catch (Exception exception) {
         // I/O and JAXB failures are reported to the error handler rather than propagated, so the
         // caller carries on.
         getErrorHandler().error(exception);
      }
   }

   /**
    * Extension point that receives the freshly parsed document before it is written. This
    * implementation leaves it unchanged; changes a subclass makes here end up in the XML.
    */
   protected void transform(JsonDocument jsonDocument) {
      return;
   }

   @Override
   public Source getXSLTTransformSource() {
      try {
         return new StreamSource(getDestinationFile());
      } catch (Exception exception) {
         return null;
      }
   }

   @Override
   public <T extends JsonDocument> T getJsonDocument(Class<T> type) {
      if (jsonDocument == null) {
         if (!isExecuted()) {
            execute();
         }
         if (isUpToDate()) {
            try {
               Map<String, Object> jaxbProperties = new HashMap<>();
               JAXBContext jaxbContext = JAXBContextFactory.createContext(new Class[] {
                     type
               }, jaxbProperties);
               Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
               jsonDocument = jaxbUnmarshaller.unmarshal(new StreamSource(getDestinationFile()), type).getValue();
            } catch (Exception exception) {
               // do nothing, will finally return null.
            }
         }
      }
      return (T) jsonDocument;
   }
}
