<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xml2Txt: a generated text file from its XML form (Xml2TxtTask: "<file>.xml" gives
  "<file>", e.g. angular/package.json.xml gives angular/package.json).

  The XML form, which every ".xml" output of the model.angular.* stylesheets that is turned into a
  text file has (JSON and TypeScript files; not form.component.html.xml, which is HTML):

    <xuml:text xmlns:xuml="http://scheer-group.com/xuml">the whole text of the file</xuml:text>

  The text file is the string value of the document element, as it is (UTF-8).
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:output method="text" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:value-of select="string(*)"/>
  </xsl:template>
</xsl:stylesheet>
