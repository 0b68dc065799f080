<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.aliases: the aliases of a model project (AliasesXmiTransformationModelTask), as an xmi
  transformation model (format: top of ch/e2e/builder/compiler/uml/DataModel.java), from the
  xuml:sources wrapper of the alias artifacts (aliases/*.artifact.xml): one package "aliases"
  holding a uml:Artifact per alias, with the alias's id and name, and its applied stereotypes as
  stereotype applications (base_Element the alias, a tagged value per tag value).
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:ebp="http://e2e.ch/bridge/profile" exclude-result-prefixes="xuml ebp">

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
        <xsl:for-each select="xuml:source/xuml:artifact/appliedStereotypes">
          <xsl:element name="ebp:{@stereotype}">
            <xsl:attribute name="xmi:id" select="concat(../@id, '_', @stereotype)"/>
            <xsl:attribute name="base_Element" select="../@id"/>
            <xsl:for-each select="tagValues">
              <xsl:attribute name="{@name}" select="@value"/>
            </xsl:for-each>
          </xsl:element>
        </xsl:for-each>
      </stereotypes>
    </xmiTransformationModel>
  </xsl:template>
</xsl:stylesheet>
