<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.common: the functions that the model.angular.* stylesheets share (each includes
  it). a:name is a name as AngularHelper makes it, each "-" and space as "_"; a:fill replaces the
  marker in a text by a value, both taken as they are; a:libraries gives, from the sources of
  project.xml and the project's forms (form/<F>.form.xml) and BPMN files (bpmn/<B>.bpmn.xml), the
  library projects of the Angular workspace: <P>-library, each <P>-<F>-form, each <P>-<B>-process
  and each <P>-<B>-<T>-task (T a user task with a form).
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:bpmn="http://www.omg.org/spec/BPMN/20100524/MODEL"
    xmlns:a="http://scheer-group.com/xuml/angular">

  <xsl:function name="a:name" as="xs:string">
    <xsl:param name="name" as="xs:string"/>
    <xsl:sequence select="replace($name, '[- ]', '_')"/>
  </xsl:function>

  <xsl:function name="a:fill" as="xs:string">
    <xsl:param name="text" as="xs:string"/>
    <xsl:param name="marker" as="xs:string"/>
    <xsl:param name="value" as="xs:string"/>
    <xsl:sequence select="replace($text, replace($marker, '([\\\^\$\.\|\?\*\+\(\)\[\]\{\}])', '\\$1'), replace($value, '([\\\$])', '\\$1'))"/>
  </xsl:function>

  <xsl:function name="a:libraries" as="xs:string*">
    <xsl:param name="sources" as="element()*"/>
    <xsl:variable name="P" select="a:name($sources/xuml:project/@name)"/>
    <xsl:sequence select="concat($P, '-library')"/>
    <xsl:for-each select="$sources[xuml:form]">
      <xsl:sequence select="concat($P, '-', a:name(substring-before(@name, '.form.xml')), '-form')"/>
    </xsl:for-each>
    <xsl:for-each select="$sources[bpmn:definitions]">
      <xsl:variable name="B" select="a:name(substring-before(@name, '.bpmn.xml'))"/>
      <xsl:sequence select="concat($P, '-', $B, '-process')"/>
      <xsl:for-each select="bpmn:definitions/bpmn:process/bpmn:userTask[bpmn:extensionElements/bpmn:form/@form != '']">
        <xsl:sequence select="concat($P, '-', $B, '-', a:name(@name), '-task')"/>
      </xsl:for-each>
    </xsl:for-each>
  </xsl:function>
</xsl:stylesheet>
