<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.dataModel: the data model of a model project or of one of its modules
  (DataModelXmiTransformationModelTask, ModuleXmiTransformationModelTask), as an xmi
  transformation model (format: top of ch/e2e/builder/compiler/uml/DataModel.java), from the
  xuml:sources wrapper of the library components and the package parts
  (<folder>/<x>.package.xmiPart.xml, each a packagedElement of xmi:type uml:Package in the form of
  the datamodel): one root package, named after the model ("dataModel", "<m>.module"), holding the
  package parts.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    exclude-result-prefixes="xuml">

  <xsl:variable name="name" select="substring-before(/xuml:sources/@name, '.xmiTransformationModel')"/>

  <xsl:template match="/xuml:sources">
    <xmiTransformationModel xmi:id="{$name}" name="{$name}">
      <datamodel>
        <packagedElement xmi:type="uml:Package" xmi:id="{$name}_root" name="{$name}">
          <xsl:copy-of select="xuml:source[ends-with(@name, '.package.xmiPart.xml')]/*"/>
        </packagedElement>
      </datamodel>
    </xmiTransformationModel>
  </xsl:template>
</xsl:stylesheet>
