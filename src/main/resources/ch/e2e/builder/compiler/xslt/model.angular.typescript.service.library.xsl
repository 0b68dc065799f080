<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.typescript.service.library: <P>-library/src/lib/<P>-library.service.ts
  (LibraryServiceTypescriptTask; the XML form of model.xml2Txt) from the xuml:sources wrapper of
  project.xml and the project's BPMN files: LibraryService, which names the project's processes by
  the name of their route in the application (the BPMN file's name with each "-" and space as "_").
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
    <xuml:text>
      <xsl:text>import { Injectable } from '@angular/core';

/**
 * The processes of the project </xsl:text>
      <xsl:value-of select="xuml:source/xuml:project/@name"/>
      <xsl:text>, by the name of their route.
 */
@Injectable({ providedIn: 'root' })
export class LibraryService {
  readonly processes: string[] = [</xsl:text>
      <xsl:value-of select="string-join(for $source in xuml:source[bpmn:definitions]
        return a:ts(a:name(substring-before($source/@name, '.bpmn.xml'))), ', ')"/>
      <xsl:text>];
}
</xsl:text>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
