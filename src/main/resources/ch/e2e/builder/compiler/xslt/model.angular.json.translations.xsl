<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.json.translations: <P>-main/src/assets/i18n/translations.json (TranslationsTask;
  the XML form of model.xml2Txt), which MergeTranslationsJsonTask merges into de.json and en.json,
  from the xuml:sources wrapper of the project's forms (form/<F>.form.xml): one member per form,
  named F, holding the label (else the name) of each of its elements by the element's name:
  {"<F>": {"<element>": "<label>", ...}, ...}.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:a="http://scheer-group.com/xuml/angular" exclude-result-prefixes="xs a">

  <xsl:function name="a:json" as="xs:string">
    <xsl:param name="value" as="xs:string"/>
    <xsl:sequence select="concat('&quot;', replace(replace($value, '\\', '\\\\'), '&quot;', '\\&quot;'), '&quot;')"/>
  </xsl:function>

  <xsl:template match="/xuml:sources">
    <xsl:variable name="forms" as="xs:string*">
      <xsl:for-each select="xuml:source[xuml:form]">
        <xsl:sort select="@name"/>
        <xsl:sequence select="concat('  ', a:json(substring-before(@name, '.form.xml')), ': {',
          string-join(for $element in xuml:form/formElements
            return concat('&#10;    ', a:json($element/@name), ': ', a:json(($element/@label, $element/@name)[1])), ','),
          '&#10;  }')"/>
      </xsl:for-each>
    </xsl:variable>
    <xuml:text>
      <xsl:value-of select="concat('{&#10;', string-join($forms, ',&#10;'), '&#10;}&#10;')"/>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
