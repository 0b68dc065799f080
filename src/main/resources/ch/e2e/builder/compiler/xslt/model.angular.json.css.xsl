<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.json.css: <P>-main/src/app/css.json, the colours of the application's header that
  app.component.ts reads (CssJsonTask; the XML form of model.xml2Txt), from the xuml:sources
  wrapper of the template .../src/app/css.base.json (xuml:text) and project.xml: the template as
  it is.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xuml="http://scheer-group.com/xuml">

  <xsl:template match="/xuml:sources">
    <xuml:text>
      <xsl:value-of select="xuml:source[@name = 'css.base.json']/xuml:text"/>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
