<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.typescript.service.form: <P>-main/src/app/services/form.service.ts
  (FormServiceTypescriptTask; the XML form of model.xml2Txt) from the xuml:sources wrapper of
  project.xml, the project's forms (form/<F>.form.xml) and the forms that the libraries offer
  (libs/<L>/forms/<f>.library.form.xml, root xuml:libraryForm).

  FormService: the names of the forms and, by name, the loading of a form's component: F gives
  the FormComponent of the project <P>-<F>-form, "<L>/<name>" of a library form the export <name>
  of the library's Angular package (libraries.module.ts).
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
    <xuml:text>
      <xsl:text>import { Injectable, Type } from '@angular/core';

import { libraries } from '../libraries.module';

/**
 * The forms of the application, by name.
 */
@Injectable({ providedIn: 'root' })
export class FormService {
  private readonly forms: { [name: string]: () => Promise&lt;Type&lt;unknown&gt;&gt; } = {
</xsl:text>
      <xsl:for-each select="xuml:source[xuml:form]">
        <xsl:sort select="@name"/>
        <xsl:variable name="F" select="substring-before(@name, '.form.xml')"/>
        <xsl:value-of select="concat('    ', a:ts($F), ': () => import(', a:ts(concat($P, '-', a:name($F), '-form')),
          ').then(m => m.FormComponent),&#10;')"/>
      </xsl:for-each>
      <xsl:for-each select="xuml:source[xuml:libraryForm]">
        <xsl:sort select="@id"/>
        <xsl:variable name="L" select="tokenize(@folder, '/')[2]"/>
        <xsl:value-of select="concat('    ', a:ts(concat($L, '/', xuml:libraryForm/@name)), ': async () => libraries[', a:ts($L),
          ']?.[', a:ts(xuml:libraryForm/@name), '] as Type&lt;unknown&gt;,&#10;')"/>
      </xsl:for-each>
      <xsl:text>  };

  names(): string[] {
    return Object.keys(this.forms);
  }

  load(name: string): Promise&lt;Type&lt;unknown&gt;&gt; {
    return this.forms[name]();
  }
}
</xsl:text>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
