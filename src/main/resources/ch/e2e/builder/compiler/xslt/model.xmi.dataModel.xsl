<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.dataModel: the data model of a model project or of one of its modules
  (DataModelXmiTransformationModelTask, ModuleXmiTransformationModelTask), as an xmi
  transformation model (format: top of ch/e2e/builder/compiler/uml/DataModel.java), from the
  xuml:sources wrapper of the library components and the package parts
  (<folder>/<x>.package.xmiPart.xml, each a packagedElement of xmi:type uml:Package in the form of
  the datamodel, see model.xmi.xmiPart.xsl): one root package, named after the model
  ("dataModel", "<m>.module") with the id "<name>_root", holding the package parts; the
  stereotype applications of the parts become the stereotypes. A call
  <operation class="<class id>" name="<operation name>"/> becomes <operation xmi:idref="<id>"/> of
  the first operation of that name of that class in this model; if there is none, it is left out
  and the model error xslt.error.unknown.operation names the call.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:ebp="http://e2e.ch/bridge/profile" exclude-result-prefixes="xuml ebp">

  <xsl:param name="taskId" select="''"/>

  <xsl:variable name="name" select="substring-before(/xuml:sources/@name, '.xmiTransformationModel')"/>

  <xsl:key name="element" match="*[@xmi:id]" use="@xmi:id"/>

  <xsl:template match="/xuml:sources">
    <xmiTransformationModel xmi:id="{$name}" name="{$name}">
      <datamodel>
        <packagedElement xmi:type="uml:Package" xmi:id="{$name}_root" name="{$name}">
          <xsl:apply-templates select="xuml:source[ends-with(@name, '.package.xmiPart.xml')]/*">
            <xsl:sort select="../@id"/>
          </xsl:apply-templates>
        </packagedElement>
      </datamodel>
      <stereotypes>
        <xsl:copy-of select="xuml:source[ends-with(@name, '.package.xmiPart.xml')]//ebp:*"/>
      </stereotypes>
    </xmiTransformationModel>
  </xsl:template>

  <xsl:template match="@* | node()">
    <xsl:copy>
      <xsl:apply-templates select="@* | node()"/>
    </xsl:copy>
  </xsl:template>

  <xsl:template match="ebp:*"/>

  <xsl:template match="operation[@class]">
    <xsl:variable name="operation" select="key('element', @class)/ownedOperation[@name = current()/@name]"/>
    <xsl:choose>
      <xsl:when test="$operation">
        <operation xmi:idref="{$operation[1]/@xmi:id}"/>
      </xsl:when>
      <xsl:otherwise>
        <xsl:sequence select="xuml:error($taskId, 'xslt.error.unknown.operation', string(../@xmi:id),
            ('element', string(../@xmi:id), 'operation', string(@name), 'class', string(@class)))"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
