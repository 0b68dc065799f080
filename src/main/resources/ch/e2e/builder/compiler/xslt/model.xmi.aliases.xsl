<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.aliases: the aliases of a model project (AliasesXmiTransformationModelTask), as an xmi
  transformation model (format: top of ch/e2e/builder/compiler/uml/DataModel.java), from the
  xuml:sources wrapper of the alias artifacts (aliases/*.artifact.xml): one package "aliases"
  holding a uml:Artifact per alias, with the alias's id and name.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    exclude-result-prefixes="xuml">

  <xsl:template match="/xuml:sources">
    <xmiTransformationModel xmi:id="aliases" name="aliases">
      <datamodel>
        <packagedElement xmi:type="uml:Package" xmi:id="aliases_root" name="aliases">
          <xsl:for-each select="xuml:source/xuml:artifact">
            <packagedElement xmi:type="uml:Artifact" xmi:id="{@id}" name="{@name}"/>
          </xsl:for-each>
        </packagedElement>
      </datamodel>
    </xmiTransformationModel>
  </xsl:template>
</xsl:stylesheet>
