<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.usage.library.class.usages: libs/<L>.library.classes.usages.xml (LibraryClassUsagesTask)
  from the xuml:sources wrapper of the library's XML IDL libs/<L>.library.lrep.idl.xml (format: top
  of IDLImportSource.java) and the usages of the libraries it imports: one xuml:classUsages per
  class of the IDL, its path "libs/<L>/<package path>/<class name>" (the package's name without
  "urn:"), by which the <P>-library project names the class's interface and model.library2class
  the class's file:

    <xuml:classesUsages xmlns:xuml="http://scheer-group.com/xuml">
      <xuml:classUsages class="libs/Orders/Types/Orders/Order"/>
    </xuml:classesUsages>
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xuml="http://scheer-group.com/xuml" xmlns:idl="http://scheer-group.com/xuml/idl"
    exclude-result-prefixes="idl">

  <xsl:template match="/xuml:sources">
    <xsl:variable name="idl" select="xuml:source/*[local-name() = 'idl']"/>
    <xuml:classesUsages>
      <xsl:for-each select="$idl/*[local-name() = 'package']/*[local-name() = 'class']">
        <xuml:classUsages class="{string-join(('libs', $idl/@name, replace(../@name, '^urn:', ''), @name)[. != ''], '/')}"/>
      </xsl:for-each>
    </xuml:classesUsages>
  </xsl:template>
</xsl:stylesheet>
