<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.usage.dataModel.classes.usages: dataModel/dataModel.classes.usages.xml
  (DataModelClassUsagesTask) from the xuml:sources wrapper of the usages of every class of the
  project (<X>.class.usages.xml, model.usage.class.usages): their xuml:classUsages in one
  xuml:classesUsages, sorted by class path.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xuml="http://scheer-group.com/xuml">

  <xsl:template match="/xuml:sources">
    <xuml:classesUsages>
      <xsl:for-each select="xuml:source/xuml:classUsages">
        <xsl:sort select="@class"/>
        <xuml:classUsages class="{@class}"/>
      </xsl:for-each>
    </xuml:classesUsages>
  </xsl:template>
</xsl:stylesheet>
