<?xml version="1.0" encoding="UTF-8"?>
<!--
  java2xmiMD180: turns an xmi transformation model (its format is described at the top of
  ch/e2e/builder/compiler/uml/DataModel.java) into a UML XMI model file of the dialect pinned at the
  top of xmi2exmi.xsl: the datamodel becomes the content of the uml:Model (with the root's id and
  name), the stereotype applications follow the model, and the mount and share tables, whose
  modules the hrefs name, are left out.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:uml="http://schema.omg.org/spec/UML/2.1">

  <xsl:template match="/xmiTransformationModel">
    <xmi:XMI xmi:version="2.1">
      <xsl:copy-of select="@libraryImport"/>
      <uml:Model xmi:id="{@xmi:id}" name="{@name}">
        <xsl:copy-of select="datamodel/node()"/>
      </uml:Model>
      <xsl:copy-of select="stereotypes/*"/>
    </xmi:XMI>
  </xsl:template>
</xsl:stylesheet>
