<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.htmlComponent.form: <P>-<F>-form/src/lib/form.component.html.xml, the template of
  the form's component (FormComponentHtmlTask), from the xuml:sources wrapper of form/<F>.form.xml.

  The output is the HTML itself (no XML declaration), which AngularBindingReplacementTask turns into
  form.component.html by replacing the tokens that XML names cannot hold: "_-bone_way-_" "[",
  "_-eone_way-_" "]", "_-bevent-_" "(", "_-eevent-_" ")", "_-bsdir-_" "*". Each element of the form
  edits the attribute of the component's data named like it:
  - XumlFormElementInput: a label with an input of its inputType (default "text"), bound by ngModel;
  - XumlFormElementChild: a fieldset with the component of the child form
    ("lib-<child>-form" in lower case, the child's name with each "-" and space as "_"; see
    model.angular.typescript.component.form), bound to the data's attribute.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xuml="http://scheer-group.com/xuml" exclude-result-prefixes="xuml">

  <xsl:output method="html" omit-xml-declaration="yes" indent="yes"/>

  <xsl:template match="/xuml:sources">
    <div class="form">
      <xsl:apply-templates select="xuml:source/xuml:form/formElements"/>
    </div>
  </xsl:template>

  <xsl:template match="formElements[@xumlType = 'XumlFormElementInput']">
    <label class="field">
      <span><xsl:value-of select="(@label, @name)[1]"/></span>
      <input type="{(@inputType, 'text')[1]}" _-bone_way-__-bevent-_ngModel_-eevent-__-eone_way-_="data['{@name}']"/>
    </label>
  </xsl:template>

  <xsl:template match="formElements[@xumlType = 'XumlFormElementChild']">
    <xsl:variable name="child" select="replace(substring-before(substring-after(@form, '/'), '.form.json#'), '[- ]', '_')"/>
    <fieldset class="child">
      <legend><xsl:value-of select="(@label, @name)[1]"/></legend>
      <xsl:element name="lib-{lower-case($child)}-form">
        <xsl:attribute name="_-bone_way-_data_-eone_way-_" select="concat('data[''', @name, ''']')"/>
      </xsl:element>
    </fieldset>
  </xsl:template>
</xsl:stylesheet>
