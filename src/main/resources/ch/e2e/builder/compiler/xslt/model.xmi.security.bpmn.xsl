<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.security.bpmn: the security model of a model project
  (BPMNSecurityXmiTransformationModelTask), as an xmi transformation model (format: top of
  ch/e2e/builder/compiler/uml/DataModel.java), from the xuml:sources wrapper of project.xml and
  the project's BPMN processes (<folder>/<process>.bpmn.xml): one package "<project> Security"
  holding a role (uml:Actor) per process, named after the process (id <project>_security_<process>).
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    exclude-result-prefixes="xuml">

  <xsl:variable name="name" select="string(/xuml:sources/xuml:source/xuml:project/@name)"/>

  <xsl:template match="/xuml:sources">
    <xmiTransformationModel xmi:id="{$name}_security" name="{$name} Security">
      <datamodel>
        <packagedElement xmi:type="uml:Package" xmi:id="{$name}_security_root" name="{$name} Security">
          <xsl:for-each select="xuml:source[ends-with(@name, '.bpmn.xml')]">
            <xsl:variable name="process" select="substring-before(@name, '.bpmn.xml')"/>
            <packagedElement xmi:type="uml:Actor" xmi:id="{$name}_security_{$process}" name="{$process}"/>
          </xsl:for-each>
        </packagedElement>
      </datamodel>
    </xmiTransformationModel>
  </xsl:template>
</xsl:stylesheet>
