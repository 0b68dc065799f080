<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.security.bpmn: the security model of a model project
  (BPMNSecurityXmiTransformationModelTask), as an xmi transformation model (format: top of
  ch/e2e/builder/compiler/uml/DataModel.java), from the xuml:sources wrapper of project.xml and
  the project's BPMN processes: one package "<project> Security".
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    exclude-result-prefixes="xuml">

  <xsl:variable name="name" select="string(/xuml:sources/xuml:source/xuml:project/@name)"/>

  <xsl:template match="/xuml:sources">
    <xmiTransformationModel xmi:id="{$name}_security" name="{$name} Security">
      <datamodel>
        <packagedElement xmi:type="uml:Package" xmi:id="{$name}_security_root" name="{$name} Security"/>
      </datamodel>
    </xmiTransformationModel>
  </xsl:template>
</xsl:stylesheet>
