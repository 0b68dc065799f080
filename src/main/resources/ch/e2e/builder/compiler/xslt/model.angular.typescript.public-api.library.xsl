<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.typescript.public-api.library: <P>-library/src/public-api.ts
  (LibraryPublicApiTypescriptTask; the XML form of model.xml2Txt) from the xuml:sources wrapper of
  project.xml, dataModel/dataModel.classes.usages.xml and libs/<L>.library.classes.usages.xml of
  each project library (model.usage.*): the exports of the library's module and service and of the
  interface of each class path X of the usages (./lib/model/<X>.interface).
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

  <xsl:variable name="P" select="a:name(/xuml:sources/xuml:source/xuml:project/@name)"/>

  <xsl:template match="/xuml:sources">
    <xuml:text>
      <xsl:value-of select="concat('export * from ', a:ts(concat('./lib/', $P, '-library.module')), ';&#10;')"/>
      <xsl:value-of select="concat('export * from ', a:ts(concat('./lib/', $P, '-library.service')), ';&#10;')"/>
      <xsl:for-each select="distinct-values(xuml:source/xuml:classesUsages/xuml:classUsages/@class)">
        <xsl:sort select="."/>
        <xsl:value-of select="concat('export * from ', a:ts(concat('./lib/model/', ., '.interface')), ';&#10;')"/>
      </xsl:for-each>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
