<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.json.package: angular/package.json (RootPackageJson; the XML form of model.xml2Txt)
  from the xuml:sources wrapper of the template angular/package.base.json (an xuml:text), project.xml
  and the library descriptors (libs/<L>/library.descriptor.xml).

  The template's "${name}" becomes the project name in lower case with each "-" and space as "_",
  and "${dependencies}" one more dependency per library whose descriptor has an Angular package
  (content/angular/package): "<name>": "<version>", or "file:libraries/<file>" for a package file.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:a="http://scheer-group.com/xuml/angular" exclude-result-prefixes="xs a">

  <xsl:include href="model.angular.common.xsl"/>

  <xsl:variable name="sources" select="/xuml:sources/xuml:source"/>

  <xsl:function name="a:json" as="xs:string">
    <xsl:param name="value" as="xs:string"/>
    <xsl:sequence select="concat('&quot;', replace(replace($value, '\\', '\\\\'), '&quot;', '\\&quot;'), '&quot;')"/>
  </xsl:function>

  <xsl:template match="/xuml:sources">
    <xsl:variable name="dependencies">
      <xsl:for-each select="$sources/xuml:libraryDescriptor/content/angular/package">
        <xsl:sort select="@name"/>
        <xsl:value-of select="concat(',&#10;    ', a:json(@name), ': ',
          a:json(if (@file) then concat('file:libraries/', @file) else string(@version)))"/>
      </xsl:for-each>
    </xsl:variable>
    <xuml:text>
      <xsl:value-of select="a:fill(a:fill($sources[@name = 'package.base.json']/xuml:text, '${name}',
        lower-case(replace($sources/xuml:project/@name, '[- ]', '_'))), '${dependencies}', $dependencies)"/>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
