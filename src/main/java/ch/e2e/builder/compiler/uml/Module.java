package ch.e2e.builder.compiler.uml;

import java.io.File;
import java.nio.file.Path;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A module: one UML file of a model project (e.g. work/uml/dataModel.xml) with the xmi id of its
 * model. Its name, the file name, is the prefix of references into it ("dataModel.xml#id").
 */
public class Module {

    private final File file;
    private final String id;

    Module(File file, String id) {
        this.file = file;
        this.id = id;
    }

    /**
     * The file name of the module, e.g. "dataModel.xml".
     */
    public String getName() {
        return file.getName();
    }

    /**
     * The xmi id of the module's model.
     */
    String getId() {
        return id;
    }

    /**
     * The mount-table entry of this module for the model with the given xmi id:
     * <pre>
     * &lt;mount name="Shop.import.xml" moduleId="Shop.import.xml_123" owner="dataModel.xml_456" path="imports/Shop.import.xml"/&gt;
     * </pre>
     * name: the module name; moduleId: the xmi id of its model; owner: the xmi id of the model that
     * mounts it; path: the module file relative to the UML source folder, with '/'. A relative
     * module file is taken as relative to the parent of the source folder (the project home).
     */
    public Element toXmi(Document doc, String ownerXmiId, String srcFolderPath) {
        Path srcFolder = new File(srcFolderPath).getAbsoluteFile().toPath().normalize();
        File moduleFile = file.isAbsolute() || srcFolder.getParent() == null ? file : srcFolder.getParent().resolve(file.getPath()).toFile();
        String path = srcFolder.relativize(moduleFile.getAbsoluteFile().toPath().normalize()).toString().replace(File.separatorChar, '/');

        Element mount = doc.createElementNS(null, "mount");
        mount.setAttribute("name", getName());
        mount.setAttribute("moduleId", id);
        mount.setAttribute("owner", ownerXmiId == null ? "" : ownerXmiId);
        mount.setAttribute("path", path);
        return mount;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Module)) {
            return false;
        }
        Module other = (Module) obj;
        return file.getAbsoluteFile().equals(other.file.getAbsoluteFile()) && Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(file.getAbsoluteFile(), id);
    }

    @Override
    public String toString() {
        return getName();
    }
}
