<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.implementation.bpmn: the implementation model of a BPMN process
  (BPMNImplementationXmiTransformationModelTask, written to uml/<process>.bpmn.implementation.xml), as
  an xmi transformation model (format: top of ch/e2e/builder/compiler/uml/DataModel.java), from the
  xuml:sources wrapper of bpmn/<process>.bpmn.xml, bpmn/<process>.class.xml,
  bpmn/<process>.class.xmiPart.xml and project.xml: one package named after the process
  (id <process>_implementation_root, which the service model imports) holding
  - the process class: the class part, specializing the abstract class of the abstract model;
  - one uml:Activity per bpmn:process, with a node per flow element (startEvent: uml:InitialNode,
    userTask: uml:OpaqueAction, boundaryEvent: uml:AcceptEventAction, endEvent:
    uml:ActivityFinalNode) and a uml:ControlFlow edge per sequenceFlow. A BPMN element's id is
    "<process>_<BPMN id>".
  The stereotypes applied to the attributes of the class (in <process>.class.xml, e.g. the
  E2EAttribute setting="true" of an attribute with a default value) become stereotype
  applications of the class part's attribute of that name, their tag values attributes.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:bpmn="http://www.omg.org/spec/BPMN/20100524/MODEL" xmlns:ebp="http://e2e.ch/bridge/profile"
    exclude-result-prefixes="xuml bpmn ebp">

  <xsl:variable name="process"
      select="substring-before(/xuml:sources/xuml:source[ends-with(@name, '.bpmn.xml')]/@name, '.bpmn.xml')"/>

  <xsl:template match="/xuml:sources" mode="#default implementation">
    <xsl:variable name="part" select="xuml:source[ends-with(@name, '.class.xmiPart.xml')]/*"/>
    <xsl:variable name="stereotypes" select="xuml:source/xuml:class/attributes/appliedStereotypes"/>
    <xmiTransformationModel xmi:id="{$process}_implementation" name="{$process}">
      <datamodel>
        <packagedElement xmi:type="uml:Package" xmi:id="{$process}_implementation_root" name="{$process}">
          <xsl:for-each select="$part">
            <xsl:copy>
              <xsl:copy-of select="@*, node()"/>
              <generalization xmi:type="uml:Generalization" xmi:id="{$process}_implementation_generalization">
                <general xmi:idref="{$process}_abstract_process"/>
              </generalization>
            </xsl:copy>
          </xsl:for-each>
          <xsl:apply-templates select="xuml:source/bpmn:definitions/bpmn:process" mode="implementation"/>
        </packagedElement>
      </datamodel>
      <xsl:if test="exists($stereotypes)">
        <stereotypes>
          <xsl:for-each select="$stereotypes">
            <xsl:variable name="base" select="string($part/ownedAttribute[@name = current()/../@name]/@xmi:id)"/>
            <xsl:element name="ebp:{@stereotype}">
              <xsl:attribute name="xmi:id" select="concat($base, '_', @stereotype)"/>
              <xsl:attribute name="base_Element" select="$base"/>
              <xsl:for-each select="tagValues">
                <xsl:attribute name="{@name}" select="@value"/>
              </xsl:for-each>
            </xsl:element>
          </xsl:for-each>
        </stereotypes>
      </xsl:if>
    </xmiTransformationModel>
  </xsl:template>

  <xsl:template match="bpmn:process" mode="implementation">
    <packagedElement xmi:type="uml:Activity" xmi:id="{$process}_{@id}" name="{@name}">
      <xsl:apply-templates select="*" mode="implementation"/>
    </packagedElement>
  </xsl:template>

  <xsl:template match="bpmn:startEvent | bpmn:userTask | bpmn:boundaryEvent | bpmn:endEvent" mode="implementation">
    <node xmi:id="{$process}_{@id}" name="{@name}" xmi:type="{if (self::bpmn:startEvent) then 'uml:InitialNode'
        else if (self::bpmn:userTask) then 'uml:OpaqueAction'
        else if (self::bpmn:boundaryEvent) then 'uml:AcceptEventAction' else 'uml:ActivityFinalNode'}"/>
  </xsl:template>

  <xsl:template match="bpmn:sequenceFlow" mode="implementation">
    <edge xmi:type="uml:ControlFlow" xmi:id="{$process}_{@id}">
      <source xmi:idref="{$process}_{@sourceRef}"/>
      <target xmi:idref="{$process}_{@targetRef}"/>
    </edge>
  </xsl:template>
</xsl:stylesheet>
