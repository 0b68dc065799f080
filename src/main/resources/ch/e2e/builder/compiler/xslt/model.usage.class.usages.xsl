<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.usage.class.usages: <X>.class.usages.xml (ClassUsagesTask) from the xuml:sources wrapper of
  the class <X>.class.xml: the class's path X (its file's path in the project without
  ".class.json"), by which the <P>-library project names the class's interface
  (src/lib/model/<X>.interface.ts):

    <xuml:classUsages xmlns:xuml="http://scheer-group.com/xuml" class="<X>"/>
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xuml="http://scheer-group.com/xuml">

  <xsl:template match="/xuml:sources">
    <xuml:classUsages class="{substring-before(xuml:source/@id, '.class.xml')}"/>
  </xsl:template>
</xsl:stylesheet>
