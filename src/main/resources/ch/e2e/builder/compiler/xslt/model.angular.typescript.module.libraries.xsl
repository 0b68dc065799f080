<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.typescript.module.libraries: <P>-main/src/app/libraries.module.ts
  (LibrariesModuleTypescriptTask; the XML form of model.xml2Txt) from the xuml:sources wrapper of
  the descriptors of the project's libraries (libs/<L>/library.descriptor.xml).

  "libraries": the exports of the Angular package (content/angular/package/@name) of each library
  that has one, by the library's name; FormService takes a library's forms from them.
  LibrariesModule is the module that the application imports with them.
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
    <xsl:variable name="libraries" select="xuml:source/xuml:libraryDescriptor[content/angular/package/@name]"/>
    <xuml:text>
      <xsl:text>import { NgModule } from '@angular/core';&#10;</xsl:text>
      <xsl:for-each select="$libraries">
        <xsl:value-of select="concat(if (position() = 1) then '&#10;' else '', 'import * as library', position(),
          ' from ', a:ts(content/angular/package/@name), ';&#10;')"/>
      </xsl:for-each>
      <xsl:text>&#10;/**&#10; * The Angular packages of the libraries, by library name.&#10; */&#10;</xsl:text>
      <xsl:text>export const libraries: { [library: string]: { [name: string]: unknown } } = {&#10;</xsl:text>
      <xsl:for-each select="$libraries">
        <xsl:value-of select="concat('  ', a:ts(@name), ': library', position(), ',&#10;')"/>
      </xsl:for-each>
      <xsl:text>};&#10;&#10;@NgModule({})&#10;export class LibrariesModule {}&#10;</xsl:text>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
