<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.abstract.bpmn: the abstract model of a BPMN process (BPMNAbstractXmiTransformationModelTask,
  written to uml/imports/<process>.bpmn.import.xml), as an xmi transformation model (format: top of
  ch/e2e/builder/compiler/uml/DataModel.java), from the xuml:sources wrapper of bpmn/<process>.bpmn.xml,
  bpmn/<process>.class.xml and project.xml: one package named after the process holding the
  process's abstract class "<process>" (id <process>_abstract_process), which the process class of
  the implementation model specializes.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    exclude-result-prefixes="xuml">

  <xsl:variable name="process"
      select="substring-before(/xuml:sources/xuml:source[ends-with(@name, '.bpmn.xml')]/@name, '.bpmn.xml')"/>

  <xsl:template match="/xuml:sources" mode="#default abstract">
    <xmiTransformationModel xmi:id="{$process}_abstract" name="{$process}">
      <datamodel>
        <packagedElement xmi:type="uml:Package" xmi:id="{$process}_abstract_root" name="{$process}">
          <packagedElement xmi:type="uml:Class" xmi:id="{$process}_abstract_process" name="{$process}" isAbstract="true"/>
        </packagedElement>
      </datamodel>
    </xmiTransformationModel>
  </xsl:template>
</xsl:stylesheet>
