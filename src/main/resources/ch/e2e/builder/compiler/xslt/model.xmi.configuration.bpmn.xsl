<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.configuration.bpmn: the configuration model of a model project
  (ConfigurationXmiTransformationModelTask), as an xmi transformation model (format: top of
  ch/e2e/builder/compiler/uml/DataModel.java), from the xuml:sources wrapper of project.xml and
  the project's BPMN processes (bpmn/<process>.bpmn.xml): one package "<project> Configuration".
  With processes it holds the configuration service: a REST port "<project> Configuration" (id
  <project>_configuration_port, stereotype E2ERESTPortType, found by
  ConfigurationServiceComponentTask) with one attribute per process, named after the process and
  typed by the process's REST port (<process>_service_port of uml/<process>.bpmn.service.xml).
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:ebp="http://e2e.ch/bridge/profile" exclude-result-prefixes="xuml ebp">

  <xsl:variable name="name" select="string(/xuml:sources/xuml:source/xuml:project/@name)"/>

  <xsl:template match="/xuml:sources">
    <xsl:variable name="processes" select="xuml:source[ends-with(@name, '.bpmn.xml')]/substring-before(@name, '.bpmn.xml')"/>
    <xmiTransformationModel xmi:id="{$name}_configuration" name="{$name} Configuration">
      <datamodel>
        <packagedElement xmi:type="uml:Package" xmi:id="{$name}_configuration_root" name="{$name} Configuration">
          <xsl:if test="exists($processes)">
            <packagedElement xmi:type="uml:Class" xmi:id="{$name}_configuration_port" name="{$name} Configuration">
              <xsl:for-each select="$processes">
                <ownedAttribute xmi:type="uml:Property" xmi:id="{$name}_configuration_{.}" name="{.}">
                  <type xmi:idref="{.}_service_port"/>
                </ownedAttribute>
              </xsl:for-each>
            </packagedElement>
          </xsl:if>
        </packagedElement>
      </datamodel>
      <xsl:if test="exists($processes)">
        <stereotypes>
          <ebp:E2ERESTPortType xmi:id="{$name}_configuration_port_stereotype" base_Element="{$name}_configuration_port"/>
        </stereotypes>
      </xsl:if>
    </xmiTransformationModel>
  </xsl:template>
</xsl:stylesheet>
