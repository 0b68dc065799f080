<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.typescript.component.task: <P>-<B>-<T>-task/src/lib/task.component.ts
  (TaskComponentTypescriptTask; the XML form of model.xml2Txt) from the xuml:sources wrapper of
  project.xml, bpmn/<B>/<T>.userTask.bpmnPart.xml (a bpmn:userTask) and
  bpmn/<B>/<T>.boundaryEvent.bpmnPart.xml (boundaryEvents holding the process's bpmn:boundaryEvent
  elements).

  The component TaskComponent (template task.component.html) of the user task: its name, its form
  (the FormComponent of the project <P>-<F>-form, F the form that the task's
  extensionElements/form/@form "<folder>/<F>.form.json#<id>" names), the boundary events attached
  to it (name and timer) and the data that the form edits; complete() goes back to the start page.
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
    <xsl:variable name="task" select="xuml:source/bpmn:userTask"/>
    <xsl:variable name="F" select="a:name(substring-before(substring-after($task/bpmn:extensionElements/bpmn:form/@form, '/'), '.form.json#'))"/>
    <xuml:text>
      <xsl:text>import { Component, inject } from '@angular/core';&#10;</xsl:text>
      <xsl:text>import { Router } from '@angular/router';&#10;&#10;</xsl:text>
      <xsl:value-of select="concat('import { FormComponent } from ', a:ts(concat($P, '-', $F, '-form')), ';&#10;')"/>
      <xsl:text>&#10;/**&#10; * The user task </xsl:text>
      <xsl:value-of select="$task/@name"/>
      <xsl:text>.&#10; */&#10;@Component({&#10;  templateUrl: './task.component.html'&#10;})&#10;</xsl:text>
      <xsl:text>export class TaskComponent {&#10;  private readonly router = inject(Router);&#10;&#10;  readonly name = </xsl:text>
      <xsl:value-of select="a:ts($task/@name)"/>
      <xsl:text>;&#10;  readonly form = FormComponent;&#10;  readonly boundaryEvents: { name: string, timer: string }[] = [&#10;</xsl:text>
      <xsl:for-each select="xuml:source/boundaryEvents/bpmn:boundaryEvent[@attachedToRef = $task/@id]">
        <xsl:value-of select="concat('    { name: ', a:ts(string(@name)), ', timer: ', a:ts(string(bpmn:timerEventDefinition/*[1])), ' },&#10;')"/>
      </xsl:for-each>
      <xsl:text>  ];&#10;  readonly data: { [attribute: string]: unknown } = {};&#10;&#10;</xsl:text>
      <xsl:text>  complete(): void {&#10;    this.router.navigate(['/']);&#10;  }&#10;}&#10;</xsl:text>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
