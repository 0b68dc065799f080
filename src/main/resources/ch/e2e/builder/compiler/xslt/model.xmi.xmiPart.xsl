<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.xmiPart.package, .class, .interface, .activity, .execution, .mapping, .actionScript:
  the part of one data model document (PackageXmiPartTask, ClassXmiPartTask, ...), from the
  xuml:sources wrapper of that document (<x>.package.xml, <x>.class.xml, <x>.interface.xml,
  <x>.activity.wr.xml, <x>.execution.wr.xml, <x>.mapping.wr.xml, <x>.actionScript.xml) and the
  parts of the files in its folder (<x>.package/, <x>.class/, <x>.interface/: *.xmiPart.xml).

  A part is one element in the form of the datamodel of an xmi transformation model (format: top
  of ch/e2e/builder/compiler/uml/DataModel.java), the parts of the folder inside it (sorted by
  file):
  - package: <packagedElement xmi:type="uml:Package">;
  - class, interface: <packagedElement xmi:type="uml:Class" | "uml:Interface"> with a
    generalization (<general>) per relation, or an interfaceRealization (<contract>) for the
    relation of a class to an interface (a reference to a file "<I>.interface.json"), an
    ownedAttribute per attribute, an ownedOperation (ownedParameter) per operation, the behavior
    parts of its folder, and its nested classes and interfaces as nestedClassifier;
  - activity, execution, mapping: <ownedBehavior xmi:type="uml:Activity">, action script:
    <ownedBehavior xmi:type="uml:OpaqueBehavior"> with <body>; a <specification> naming the
    operation it implements, ownedParameter, a <node> per node and call action (xmi:type
    uml:<xumlType without Xuml>, pins as target, argument and result), an <edge> per edge
    (<source>, <target>).
  An applied stereotype of a class, interface, attribute or operation is a stereotype application
  (as in the stereotypes of the xmi transformation model) inside the element it extends;
  model.xmi.dataModel moves it to the stereotypes.
  Every xmi:id is the element's id; without one, a document's element gets its source id, any
  other its owner's xmi:id, "_", its local name and its number among its like siblings. A
  reference "<file>.json#<id>" or a bare id becomes <x xmi:idref="id"/>, any other
  ("libs/<L>.library.json#<id>", "<file>.xml#<id>") <x href="..."/>. A call of a library
  operation (calledOperation, set by the .wr tasks) is
  <operation href="libs/<L>.library.json#<id>"/>; any other call is
  <operation class="<class id>" name="<operation name>"/>, which model.xmi.dataModel resolves.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:xmi="http://schema.omg.org/spec/XMI/2.1"
    xmlns:xuml="http://scheer-group.com/xuml" xmlns:f="http://scheer-group.com/xuml/xmiPart"
    xmlns:ebp="http://e2e.ch/bridge/profile" exclude-result-prefixes="xs xuml f ebp">

  <xsl:variable name="parts" select="/xuml:sources/xuml:source[ends-with(@name, '.xmiPart.xml')]/*"/>

  <xsl:function name="f:id" as="xs:string">
    <xsl:param name="element" as="element()"/>
    <xsl:sequence select="if ($element/@id) then string($element/@id)
        else if ($element/parent::xuml:source) then string($element/../@id)
        else concat(f:id($element/..), '_', local-name($element),
            count($element/preceding-sibling::*[name() = name($element)]) + 1)"/>
  </xsl:function>

  <xsl:function name="f:reference" as="element()">
    <xsl:param name="name" as="xs:string"/>
    <xsl:param name="reference" as="xs:string"/>
    <xsl:variable name="file" select="substring-before($reference, '#')"/>
    <xsl:element name="{$name}">
      <xsl:choose>
        <xsl:when test="not(contains($reference, '#'))
            or (ends-with($file, '.json') and not(ends-with($file, '.library.json')))">
          <xsl:attribute name="xmi:idref" select="tokenize($reference, '#')[last()]"/>
        </xsl:when>
        <xsl:otherwise>
          <xsl:attribute name="href" select="$reference"/>
        </xsl:otherwise>
      </xsl:choose>
    </xsl:element>
  </xsl:function>

  <xsl:template match="/xuml:sources">
    <xsl:apply-templates select="xuml:source[not(ends-with(@name, '.xmiPart.xml'))]/*"/>
  </xsl:template>

  <xsl:template match="xuml:package">
    <packagedElement xmi:type="uml:Package" xmi:id="{f:id(.)}" name="{@name}">
      <xsl:for-each select="$parts">
        <xsl:sort select="../@id"/>
        <xsl:copy-of select="."/>
      </xsl:for-each>
    </packagedElement>
  </xsl:template>

  <xsl:template match="xuml:class | xuml:interface">
    <packagedElement xmi:type="uml:{if (self::xuml:class) then 'Class' else 'Interface'}" xmi:id="{f:id(.)}" name="{@name}">
      <xsl:apply-templates select="relations, attributes, operations, appliedStereotypes"/>
      <xsl:for-each select="$parts">
        <xsl:sort select="../@id"/>
        <xsl:element name="{if (self::packagedElement) then 'nestedClassifier' else name()}">
          <xsl:copy-of select="@*, node()"/>
        </xsl:element>
      </xsl:for-each>
    </packagedElement>
  </xsl:template>

  <xsl:template match="attributes">
    <ownedAttribute xmi:type="uml:Property" xmi:id="{f:id(.)}" name="{@name}">
      <xsl:apply-templates select="@type, @multiplicity, @default, appliedStereotypes"/>
    </ownedAttribute>
  </xsl:template>

  <xsl:template match="operations">
    <ownedOperation xmi:type="uml:Operation" xmi:id="{f:id(.)}" name="{@name}">
      <xsl:if test="@static = 'true'">
        <xsl:attribute name="isStatic" select="'true'"/>
      </xsl:if>
      <xsl:apply-templates select="parameters, appliedStereotypes"/>
    </ownedOperation>
  </xsl:template>

  <xsl:template match="relations">
    <xsl:variable name="realization" select="../self::xuml:class and ends-with(substring-before(@type, '#'), '.interface.json')"/>
    <xsl:element name="{if ($realization) then 'interfaceRealization' else 'generalization'}">
      <xsl:attribute name="xmi:type" select="if ($realization) then 'uml:InterfaceRealization' else 'uml:Generalization'"/>
      <xsl:attribute name="xmi:id" select="f:id(.)"/>
      <xsl:sequence select="f:reference(if ($realization) then 'contract' else 'general', @type)"/>
    </xsl:element>
  </xsl:template>

  <xsl:template match="appliedStereotypes">
    <xsl:element name="ebp:{@stereotype}">
      <xsl:attribute name="xmi:id" select="concat(f:id(..), '_', @stereotype)"/>
      <xsl:attribute name="base_Element" select="f:id(..)"/>
      <xsl:for-each select="tagValues">
        <xsl:attribute name="{@name}" select="@value"/>
      </xsl:for-each>
    </xsl:element>
  </xsl:template>

  <xsl:template match="parameters">
    <ownedParameter xmi:type="uml:Parameter" xmi:id="{f:id(.)}" name="{@name}" direction="{(@direction, 'in')[1]}">
      <xsl:apply-templates select="@type, @multiplicity"/>
    </ownedParameter>
  </xsl:template>

  <xsl:template match="xuml:activity | xuml:execution | xuml:mapping | xuml:actionScript">
    <ownedBehavior xmi:type="uml:{if (self::xuml:actionScript) then 'OpaqueBehavior' else 'Activity'}" xmi:id="{f:id(.)}" name="{@name}">
      <xsl:apply-templates select="@operation, parameters, nodes, callActions, edges, script"/>
    </ownedBehavior>
  </xsl:template>

  <xsl:template match="nodes | callActions">
    <node xmi:type="uml:{substring-after(@xumlType, 'Xuml')}" xmi:id="{f:id(.)}">
      <xsl:copy-of select="@name"/>
      <xsl:apply-templates select="@type, @calledOperation, @class[not(../@calledOperation)], pins"/>
    </node>
  </xsl:template>

  <xsl:template match="pins">
    <xsl:variable name="out" select="@direction = ('out', 'return')"/>
    <xsl:element name="{if (@direction = 'target') then 'target' else if ($out) then 'result' else 'argument'}">
      <xsl:attribute name="xmi:type" select="if ($out) then 'uml:OutputPin' else 'uml:InputPin'"/>
      <xsl:attribute name="xmi:id" select="f:id(.)"/>
      <xsl:copy-of select="@name"/>
      <xsl:apply-templates select="@type, @multiplicity"/>
    </xsl:element>
  </xsl:template>

  <xsl:template match="edges">
    <edge xmi:type="uml:{substring-after(@xumlType, 'Xuml')}" xmi:id="{f:id(.)}">
      <source xmi:idref="{@source}"/>
      <target xmi:idref="{@target}"/>
      <xsl:apply-templates select="@guard"/>
    </edge>
  </xsl:template>

  <xsl:template match="script">
    <body><xsl:value-of select="."/></body>
  </xsl:template>

  <xsl:template match="@type">
    <xsl:sequence select="f:reference('type', .)"/>
  </xsl:template>

  <xsl:template match="@operation">
    <xsl:sequence select="f:reference('specification', .)"/>
  </xsl:template>

  <xsl:template match="@calledOperation">
    <operation href="{.}"/>
  </xsl:template>

  <xsl:template match="@class">
    <operation class="{tokenize(., '#')[last()]}" name="{../@name}"/>
  </xsl:template>

  <xsl:template match="@multiplicity">
    <xsl:variable name="bounds" select="tokenize(., '\.\.')"/>
    <lowerValue xmi:type="uml:LiteralInteger" value="{if ($bounds[1] = '*') then 0 else $bounds[1]}"/>
    <upperValue xmi:type="uml:LiteralUnlimitedNatural" value="{$bounds[last()]}"/>
  </xsl:template>

  <xsl:template match="@default">
    <defaultValue xmi:type="uml:LiteralString" value="{.}"/>
  </xsl:template>

  <xsl:template match="@guard">
    <guard xmi:type="uml:LiteralString" value="{.}"/>
  </xsl:template>
</xsl:stylesheet>
