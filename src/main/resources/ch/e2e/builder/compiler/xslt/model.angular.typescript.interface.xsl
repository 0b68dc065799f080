<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.typescript.interface: <P>-library/src/lib/model/<X>.interface.ts
  (InterfaceTypescriptTask; the XML form of model.xml2Txt) from the xuml:sources wrapper of the
  class <X>.class.xml (root xuml:class: a class of the project, or of a library,
  model.library2class).

  An interface named like the class (each character that a name cannot hold as "_") with one
  member per attribute: optional unless its multiplicity starts with "1", an array when the
  multiplicity's upper bound is "*", typed by the base type that ends its type (String, DateTime
  and the rest as string, Integer, Float and Decimal as number, Boolean as boolean), any other type
  as unknown.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:bpmn="http://www.omg.org/spec/BPMN/20100524/MODEL"
    xmlns:a="http://scheer-group.com/xuml/angular" exclude-result-prefixes="xs bpmn a">

  <xsl:function name="a:type" as="xs:string">
    <xsl:param name="type" as="xs:string"/>
    <xsl:variable name="base" select="replace($type, '^.*[#/]', '')"/>
    <xsl:sequence select="if ($base = ('Integer', 'Float', 'Decimal')) then 'number'
      else if ($base = 'Boolean') then 'boolean'
      else if ($base = ('String', 'DateTime', 'Blob')) then 'string' else 'unknown'"/>
  </xsl:function>

  <xsl:template match="/xuml:sources">
    <xsl:variable name="class" select="xuml:source/xuml:class"/>
    <xuml:text>
      <xsl:text>/**&#10; * The class </xsl:text>
      <xsl:value-of select="$class/@name"/>
      <xsl:text>.&#10; */&#10;export interface </xsl:text>
      <xsl:value-of select="replace($class/@name, '\W', '_')"/>
      <xsl:text> {&#10;</xsl:text>
      <xsl:for-each select="$class/attributes">
        <xsl:value-of select="concat('  ', replace(@name, '\W', '_'), if (starts-with(@multiplicity, '1')) then '' else '?', ': ',
          a:type(string(@type)), if (ends-with(@multiplicity, '*')) then '[]' else '', ';&#10;')"/>
      </xsl:for-each>
      <xsl:text>}&#10;</xsl:text>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
