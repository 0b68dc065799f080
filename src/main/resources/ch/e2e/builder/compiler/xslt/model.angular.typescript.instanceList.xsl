<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.typescript.instanceList: <P>-<B>-process/src/lib/components/process/instanceList.ts
  (InstanceListTypescriptTask; the XML form of model.xml2Txt) from the xuml:sources wrapper of
  form/<B>_Overview.form.xml, the overview form of the process (the project's file, else the
  template form/Process_Overview.form.json): "columns", one { name, label } per element of that
  form, in which the process component lists "instances", the instances started in this session
  (each an object with the columns' attributes).
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:bpmn="http://www.omg.org/spec/BPMN/20100524/MODEL"
    xmlns:a="http://scheer-group.com/xuml/angular" exclude-result-prefixes="xs bpmn a">

  <xsl:include href="model.angular.common.xsl"/>

  <xsl:function name="a:ts" as="xs:string">
    <xsl:param name="value" as="xs:string"/>
    <xsl:sequence select="concat(&quot;'&quot;, replace(replace($value, &quot;\\&quot;, &quot;\\\\&quot;), &quot;'&quot;, &quot;\\'&quot;), &quot;'&quot;)"/>
  </xsl:function>

  <xsl:template match="/xuml:sources">
    <xsl:variable name="form" select="xuml:source/xuml:form"/>
    <xuml:text>
      <xsl:text>/**&#10; * The instances of the process, shown with the columns of the form </xsl:text>
      <xsl:value-of select="$form/@name"/>
      <xsl:text>.&#10; */&#10;export const columns: { name: string, label: string }[] = [&#10;</xsl:text>
      <xsl:for-each select="$form/formElements">
        <xsl:value-of select="concat('  { name: ', a:ts(@name), ', label: ', a:ts((@label, @name)[1]), ' },&#10;')"/>
      </xsl:for-each>
      <xsl:text>];&#10;&#10;export const instances: { [column: string]: unknown }[] = [];&#10;</xsl:text>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
