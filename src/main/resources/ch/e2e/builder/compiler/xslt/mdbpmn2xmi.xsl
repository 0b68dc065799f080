<?xml version="1.0" encoding="UTF-8"?>
<!--
  mdbpmn2xmi: the models of a BPMN process in one document (BPMN2XmiTransformationModelsTask), from
  the xuml:sources wrapper of bpmn/<process>.bpmn.xml, bpmn/<process>.class.xml,
  bpmn/<process>.class.xmiPart.xml and project.xml: <xmiTransformationModels> holding the
  xmi transformation model of each model its parameters ask for, in this order: processModel the
  abstract model (model.xmi.abstract.bpmn), implementationModel the implementation model
  (model.xmi.implementation.bpmn), serviceModel the service model (model.xmi.service.bpmn). A
  process has no test model: testModel writes nothing.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xuml="http://scheer-group.com/xuml" exclude-result-prefixes="xuml">

  <xsl:import href="model.xmi.abstract.bpmn.xsl"/>
  <xsl:import href="model.xmi.implementation.bpmn.xsl"/>
  <xsl:import href="model.xmi.service.bpmn.xsl"/>

  <xsl:param name="processModel" select="false()"/>
  <xsl:param name="implementationModel" select="false()"/>
  <xsl:param name="serviceModel" select="false()"/>

  <xsl:template match="/xuml:sources">
    <xmiTransformationModels>
      <xsl:if test="string($processModel) = 'true'">
        <xsl:apply-templates select="." mode="abstract"/>
      </xsl:if>
      <xsl:if test="string($implementationModel) = 'true'">
        <xsl:apply-templates select="." mode="implementation"/>
      </xsl:if>
      <xsl:if test="string($serviceModel) = 'true'">
        <xsl:apply-templates select="." mode="service"/>
      </xsl:if>
    </xmiTransformationModels>
  </xsl:template>
</xsl:stylesheet>
