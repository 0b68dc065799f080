<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmi2exmi: turns a UML XMI model file into the bridge XMI (Xmi2ExmiAfterTask and
  ExmiWithImportTask work on the result).

  The UML XMI that the compiler accepts, and that every producer of model files writes:
  - Root xmi:XMI with xmi:version="2.1", xmlns:xmi="http://schema.omg.org/spec/XMI/2.1",
    xmlns:uml="http://schema.omg.org/spec/UML/2.1"; root attribute libraryImport="true" marks a
    library import model, all of whose top-level elements every user of it imports.
  - One uml:Model of nested packagedElement elements (xmi:type uml:Package, uml:Class,
    uml:Interface, uml:PrimitiveType, uml:Component, uml:Node, ...), owned members such as
    ownedAttribute and ownedOperation, each element with an xmi:id unique in its file.
  - A reference is a child element named after the reference: <type xmi:idref="id"/> for an
    element of the same file, <type href="Other.xml#id"/> for one of another model file, found by
    name beside the model, in the folder "imports" beside it, or in the UML source folder. The bundled base models are
    "E2E Bridge Base.xml" (primitive types String, Integer, Boolean), "E2E Bridge Profile.xml" and
    "E2E Process Tracing.xml".
  - A composite is a packagedElement of xmi:type uml:Component. Each of its deployments is a
    packagedElement of xmi:type uml:Node, named after the deployment, owning
    <deployment xmi:type="uml:Deployment" xmi:id="..."><supplier xmi:idref="component id"/></deployment>.
    A composite names the jar files of its Java classes (found in the jar folder of the settings)
    by owning one <packagedElement xmi:type="uml:Artifact" xmi:id="..." name="calc.jar"/> per
    jar file, named after the file.
  - Stereotype applications are elements after the model; their base_* attributes name the id of
    the element they extend.

  The bridge XMI written:
  - The same tree, with every xmi:id, xmi:idref and base_* value prefixed by the document's unique
    id and '|' (parameter documentId), so that ids are unique across documents.
  - Root attributes libraryImport (true/false) and dependingOnBaseZip (true when a bundled base
    model is referenced), and as the root's first child one <dependencies> element holding the
    <dependencypath> of the imports folder and a <resource url="Other.xml"/> (as a URI) for each
    other model file referenced by href (bundled base models and http: references are found by name
    and left out).
  - An xmi:idref that names no element of the file is reported as the model error
    xslt.error.unresolved.reference.
  Xmi2ExmiAfterTask then folds the href and idref children into attributes of their parents, with
  values "uniqueId|xmiId".

  The bridge XMI with imports: ExmiWithImportTask copies the elements that the document uses from
  other documents, with what they reference, into XMI_imports. A stereotype application of another
  document comes along inside the element that its base_* attribute names (ImportDocument moves it
  there), in the same form: an element named after the stereotype, its tag values as attributes.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    exclude-result-prefixes="xuml">

  <xsl:param name="taskId" select="''"/>
  <xsl:param name="documentId" select="''"/>

  <xsl:variable name="baseModels" select="('E2E Bridge Base', 'E2E Bridge Profile', 'E2E Process Tracing')"/>

  <xsl:key name="element" match="*[@xmi:id]" use="@xmi:id"/>

  <xsl:template match="/*">
    <xsl:variable name="files" select="distinct-values(//@href[contains(., '#')]/substring-before(., '#'))"/>
    <xsl:copy>
      <xsl:apply-templates select="@*"/>
      <xsl:attribute name="libraryImport" select="@libraryImport = 'true'"/>
      <xsl:attribute name="dependingOnBaseZip"
          select="some $file in $files satisfies (some $base in $baseModels satisfies contains($file, $base))"/>
      <dependencies>
        <dependencypath dir="&lt;project.dir&gt;/imports"/>
        <xsl:for-each select="$files[not(contains(., ':'))]">
          <xsl:variable name="file" select="."/>
          <xsl:if test="not(some $base in $baseModels satisfies contains($file, $base))">
            <resource url="{iri-to-uri(.)}"/>
          </xsl:if>
        </xsl:for-each>
      </dependencies>
      <xsl:apply-templates select="node()"/>
    </xsl:copy>
  </xsl:template>

  <xsl:template match="@xmi:id | @xmi:idref | @*[starts-with(local-name(), 'base_')]">
    <xsl:attribute name="{name()}" namespace="{namespace-uri()}" select="concat($documentId, '|', .)"/>
  </xsl:template>

  <xsl:template match="@xmi:idref[not(key('element', .))]" priority="2">
    <xsl:sequence select="xuml:error($taskId, 'xslt.error.unresolved.reference',
        string(ancestor::*[@xmi:id][1]/@xmi:id), ('reference', string(.)))"/>
    <xsl:next-match/>
  </xsl:template>

  <xsl:template match="@* | node()">
    <xsl:copy>
      <xsl:apply-templates select="@* | node()"/>
    </xsl:copy>
  </xsl:template>
</xsl:stylesheet>
