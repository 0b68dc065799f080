<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.aliases: the aliases of a model project (AliasesXmiTransformationModelTask), as an xmi
  transformation model (format: top of ch/e2e/builder/compiler/uml/DataModel.java), from the
  xuml:sources wrapper of the alias artifacts (aliases/*.artifact.xml): one package "aliases"
  holding a uml:Artifact per alias, with the alias's id and name, and its applied stereotypes as
  stereotype applications (base_Element the alias, a tagged value per tag value, as
  model.xmi.xmiPart writes them).
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:ebp="http://e2e.ch/bridge/profile" exclude-result-prefixes="xuml ebp">

  <xsl:import href="model.xmi.xmiPart.xsl"/>

  <xsl:template match="/xuml:sources">
    <xmiTransformationModel xmi:id="aliases" name="aliases">
      <datamodel>
        <packagedElement xmi:type="uml:Package" xmi:id="aliases_root" name="aliases">
          <xsl:for-each select="xuml:source/xuml:artifact">
            <packagedElement xmi:type="uml:Artifact" xmi:id="{@id}" name="{@name}"/>
          </xsl:for-each>
        </packagedElement>
      </datamodel>
      <stereotypes>
        <xsl:apply-templates select="xuml:source/xuml:artifact/appliedStereotypes"/>
      </stereotypes>
    </xmiTransformationModel>
  </xsl:template>
</xsl:stylesheet>
