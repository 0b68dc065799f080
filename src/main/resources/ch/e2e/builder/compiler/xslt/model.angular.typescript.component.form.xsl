<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.typescript.component.form: <P>-<F>-form/src/lib/form.component.ts
  (FormComponentTypescriptTask; the XML form of model.xml2Txt) from the xuml:sources wrapper of
  project.xml and form/<F>.form.xml.

  The component FormComponent, standalone, selector "lib-<F>-form" (F in lower case with each "-"
  and space as "_"), with the template form.component.html (model.angular.htmlComponent.form); its
  input "data" is the object whose attributes the form edits. It imports the FormComponent of each
  child form (XumlFormElementChild, the project <P>-<child>-form) and gives each child element's
  attribute an object when the data has none.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:bpmn="http://www.omg.org/spec/BPMN/20100524/MODEL"
    xmlns:a="http://scheer-group.com/xuml/angular" exclude-result-prefixes="xs bpmn a">

  <xsl:include href="model.angular.common.xsl"/>

  <xsl:function name="a:ts" as="xs:string">
    <xsl:param name="value" as="xs:string"/>
    <xsl:sequence select="concat(&quot;'&quot;, replace(replace($value, &quot;\\&quot;, &quot;\\\\&quot;), &quot;'&quot;, &quot;\\'&quot;), &quot;'&quot;)"/>
  </xsl:function>

  <xsl:variable name="P" select="a:name(/xuml:sources/xuml:source/xuml:project/@name)"/>

  <xsl:template match="/xuml:sources">
    <xsl:variable name="source" select="xuml:source[xuml:form]"/>
    <xsl:variable name="F" select="substring-before($source/@name, '.form.xml')"/>
    <xsl:variable name="elements" select="$source/xuml:form/formElements"/>
    <xsl:variable name="children" select="distinct-values(for $child in $elements[@xumlType = 'XumlFormElementChild']
      return a:name(substring-before(substring-after($child/@form, '/'), '.form.json#')))"/>
    <xuml:text>
      <xsl:text>import { Component, Input, OnInit } from '@angular/core';&#10;</xsl:text>
      <xsl:text>import { FormsModule } from '@angular/forms';&#10;</xsl:text>
      <xsl:for-each select="$children">
        <xsl:value-of select="concat(if (position() = 1) then '&#10;' else '', 'import { FormComponent as Child', position(),
          ' } from ', a:ts(concat($P, '-', ., '-form')), ';&#10;')"/>
      </xsl:for-each>
      <xsl:text>&#10;/**&#10; * The form </xsl:text>
      <xsl:value-of select="$F"/>
      <xsl:text>.&#10; */&#10;@Component({&#10;  selector: </xsl:text>
      <xsl:value-of select="a:ts(concat('lib-', lower-case(a:name($F)), '-form'))"/>
      <xsl:text>,&#10;  standalone: true,&#10;  imports: [FormsModule</xsl:text>
      <xsl:value-of select="for $i in 1 to count($children) return concat(', Child', $i)" separator=""/>
      <xsl:text>],&#10;  templateUrl: './form.component.html'&#10;})&#10;</xsl:text>
      <xsl:text>export class FormComponent implements OnInit {&#10;  readonly name = </xsl:text>
      <xsl:value-of select="a:ts($F)"/>
      <xsl:text>;&#10;  @Input() data: any = {};&#10;&#10;  ngOnInit(): void {&#10;</xsl:text>
      <xsl:for-each select="$elements[@xumlType = 'XumlFormElementChild']">
        <xsl:value-of select="concat('    this.data[', a:ts(@name), '] = this.data[', a:ts(@name), '] || {};&#10;')"/>
      </xsl:for-each>
      <xsl:text>  }&#10;}&#10;</xsl:text>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
