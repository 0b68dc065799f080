<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.service.bpmn: the service model of a BPMN process (BPMNServiceXmiTransformationModelTask,
  written to uml/<process>.bpmn.service.xml), as an xmi transformation model (format: top of
  ch/e2e/builder/compiler/uml/DataModel.java), from the xuml:sources wrapper of
  bpmn/<process>.bpmn.xml, bpmn/<process>.class.xml and project.xml: one package "<process> Service"
  (id <process>_service_root) holding
  - the process's REST port: a class "<process>" (id <process>_service_port) with the stereotype
    E2ERESTPortType;
  - a scheduler class (stereotype E2EScheduler) per start event with a timer definition and a timer
    class (stereotype E2ETimer) per boundary event with one, named after the event (id
    <process>_service_<BPMN id>); the stereotype carries the timer definition's timeDate,
    timeDuration or timeCycle.
  Each class imports the package of the implementation model (uml:PackageImport), so that a
  repository holding the service also holds the process. BPMNServiceComponentsTask finds these
  classes by their stereotypes.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:bpmn="http://www.omg.org/spec/BPMN/20100524/MODEL" xmlns:ebp="http://e2e.ch/bridge/profile"
    exclude-result-prefixes="xuml bpmn ebp">

  <xsl:variable name="process"
      select="substring-before(/xuml:sources/xuml:source[ends-with(@name, '.bpmn.xml')]/@name, '.bpmn.xml')"/>

  <xsl:template match="/xuml:sources" mode="#default service">
    <xsl:variable name="timers"
        select="xuml:source/bpmn:definitions/bpmn:process/(bpmn:startEvent | bpmn:boundaryEvent)[bpmn:timerEventDefinition]"/>
    <xmiTransformationModel xmi:id="{$process}_service" name="{$process} Service">
      <datamodel>
        <packagedElement xmi:type="uml:Package" xmi:id="{$process}_service_root" name="{$process} Service">
          <xsl:call-template name="serviceClass">
            <xsl:with-param name="id" select="concat($process, '_service_port')"/>
            <xsl:with-param name="name" select="$process"/>
          </xsl:call-template>
          <xsl:for-each select="$timers">
            <xsl:call-template name="serviceClass">
              <xsl:with-param name="id" select="concat($process, '_service_', @id)"/>
              <xsl:with-param name="name" select="@name"/>
            </xsl:call-template>
          </xsl:for-each>
        </packagedElement>
      </datamodel>
      <stereotypes>
        <ebp:E2ERESTPortType xmi:id="{$process}_service_port_stereotype" base_Element="{$process}_service_port"/>
        <xsl:for-each select="$timers">
          <xsl:element name="ebp:{if (self::bpmn:startEvent) then 'E2EScheduler' else 'E2ETimer'}">
            <xsl:attribute name="xmi:id" select="concat($process, '_service_', @id, '_stereotype')"/>
            <xsl:attribute name="base_Element" select="concat($process, '_service_', @id)"/>
            <xsl:for-each select="bpmn:timerEventDefinition/*">
              <xsl:attribute name="{local-name()}" select="."/>
            </xsl:for-each>
          </xsl:element>
        </xsl:for-each>
      </stereotypes>
    </xmiTransformationModel>
  </xsl:template>

  <xsl:template name="serviceClass">
    <xsl:param name="id"/>
    <xsl:param name="name"/>
    <packagedElement xmi:type="uml:Class" xmi:id="{$id}" name="{$name}">
      <packageImport xmi:type="uml:PackageImport" xmi:id="{$id}_import">
        <importedPackage xmi:idref="{$process}_implementation_root"/>
      </packageImport>
    </packagedElement>
  </xsl:template>
</xsl:stylesheet>
