<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.json.tsconfig: angular/tsconfig.json (RootTsconfigJsonTask; the XML form of
  model.xml2Txt) from the xuml:sources wrapper of the template angular/tsconfig.base.json
  (xuml:text), project.xml and the project's forms and BPMN files.

  The template's "${paths}" becomes one path mapping per library project (the library projects of
  model.angular.json.angular), "<project>": ["./dist/<project>"], so that a project imports another
  by its name once that one is built.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:bpmn="http://www.omg.org/spec/BPMN/20100524/MODEL"
    xmlns:a="http://scheer-group.com/xuml/angular" exclude-result-prefixes="xs bpmn a">

  <xsl:variable name="sources" select="/xuml:sources/xuml:source"/>
  <xsl:variable name="P" select="a:name($sources/xuml:project/@name)"/>

  <xsl:function name="a:name" as="xs:string">
    <xsl:param name="name" as="xs:string"/>
    <xsl:sequence select="replace($name, '[- ]', '_')"/>
  </xsl:function>

  <xsl:template match="/xuml:sources">
    <xsl:variable name="libraries" as="xs:string*">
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
    </xsl:variable>
    <xsl:variable name="paths" select="string-join(for $name in distinct-values($libraries)
      return concat('      &quot;', $name, '&quot;: [&quot;./dist/', $name, '&quot;]'), ',&#10;')"/>
    <xsl:variable name="template" select="$sources[@name = 'tsconfig.base.json']/xuml:text"/>
    <xuml:text>
      <xsl:value-of select="replace($template, '\$\{paths\}', replace($paths, '([\\\$])', '\\$1'))"/>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
