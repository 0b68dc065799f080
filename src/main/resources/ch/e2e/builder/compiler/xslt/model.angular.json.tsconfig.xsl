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

  <xsl:include href="model.angular.common.xsl"/>

  <xsl:variable name="sources" select="/xuml:sources/xuml:source"/>

  <xsl:template match="/xuml:sources">
    <xsl:variable name="paths" select="string-join(for $name in distinct-values(a:libraries($sources))
      return concat('      &quot;', $name, '&quot;: [&quot;./dist/', $name, '&quot;]'), ',&#10;')"/>
    <xuml:text>
      <xsl:value-of select="a:fill($sources[@name = 'tsconfig.base.json']/xuml:text, '${paths}', $paths)"/>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
