<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.library2class: libs/<L>.library.classes.xml (Library2ClassesXmlTask), the classes of a
  library in the form of a class document (<X>.class.xml, root xuml:class), from the xuml:sources
  wrapper of the library's XML IDL libs/<L>.library.lrep.idl.xml (format: top of
  IDLImportSource.java) and the usages of the libraries it imports. LibraryClasses2ClassXmlTask
  takes each class out by its file-path, "<class path>.class.xml" (the class path of
  model.usage.library.class.usages):

    <xuml:result xmlns:xuml="http://scheer-group.com/xuml">
      <xuml:class file-path="libs/Orders/Types/Orders/Order.class.xml" id="Order" name="Order">
        <attributes name="id" type="E2E Bridge Base.xml#String" multiplicity="0..1"/>
      </xuml:class>
    </xuml:result>
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xuml="http://scheer-group.com/xuml" xmlns:idl="http://scheer-group.com/xuml/idl"
    exclude-result-prefixes="idl">

  <xsl:template match="/xuml:sources">
    <xsl:variable name="idl" select="xuml:source/*[local-name() = 'idl']"/>
    <xuml:result>
      <xsl:for-each select="$idl/*[local-name() = 'package']/*[local-name() = 'class']">
        <xuml:class file-path="{string-join(('libs', $idl/@name, replace(../@name, '^urn:', ''), @name)[. != ''], '/')}.class.xml"
            id="{@id}" name="{@name}">
          <xsl:for-each select="*[local-name() = 'attribute']">
            <attributes name="{@name}" type="{@type}">
              <xsl:copy-of select="@multiplicity"/>
            </attributes>
          </xsl:for-each>
        </xuml:class>
      </xsl:for-each>
    </xuml:result>
  </xsl:template>
</xsl:stylesheet>
