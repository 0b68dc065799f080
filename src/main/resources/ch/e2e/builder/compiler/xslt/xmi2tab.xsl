<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmi2tab: lists the model elements of a UML XMI model file (the dialect of xmi2exmi.xsl) as
  tab-separated text, one line per element of the uml:Model that has an xmi:id, the model itself
  first, in document order:

    <kind> TAB <qualified name> TAB <id> LF

  - kind: the local part of xmi:type ("Package", "Class", "Property", ...); without xmi:type the
    UML default of the owning feature (ownedAttribute and ownedEnd "Property", ownedOperation
    "Operation", ownedParameter "Parameter", ownedLiteral "EnumerationLiteral"), else the element
    name ("Model" for uml:Model);
  - qualified name: the names of the element and of its owners up to the model, joined by "::"
    ("Shop::shop::Order"); empty when one of them has no name;
  - id: the id the bridge XMI gives the element, "<documentId>|<xmi:id>" (parameter documentId).
  Tabs and line breaks in names are written as spaces.
  Xmi2TabTask writes the lines of the document and of every document it includes, one run each,
  into <name>.tab in the document's working folder.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:uml="http://schema.omg.org/spec/UML/2.1">

  <xsl:output method="text" encoding="UTF-8"/>

  <xsl:param name="documentId" select="''"/>

  <xsl:template match="/">
    <xsl:for-each select="//uml:Model/descendant-or-self::*[@xmi:id]">
      <xsl:variable name="names" select="ancestor-or-self::*[@xmi:id][ancestor-or-self::uml:Model]/string(@name)"/>
      <xsl:value-of select="(if (@xmi:type) then replace(@xmi:type, '^.*:', '')
          else if (local-name() = ('ownedAttribute', 'ownedEnd')) then 'Property'
          else if (local-name() = 'ownedOperation') then 'Operation'
          else if (local-name() = 'ownedParameter') then 'Parameter'
          else if (local-name() = 'ownedLiteral') then 'EnumerationLiteral'
          else local-name(),
          if ($names = '') then '' else translate(string-join($names, '::'), '&#9;&#10;&#13;', '   '),
          concat($documentId, '|', @xmi:id))"
          separator="&#9;"/>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
