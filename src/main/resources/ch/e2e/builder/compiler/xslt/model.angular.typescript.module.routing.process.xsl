<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.typescript.module.routing.process: <P>-<B>-process/src/lib/process.routing.module.ts
  (ProcessRoutingModuleTypescriptTask; the XML form of model.xml2Txt) from the xuml:sources wrapper
  of project.xml and bpmn/<B>.bpmn.xml.

  ProcessRoutingModule: the process component with, below it, the default page, "start" and
  "instance/:instance"; below an instance the choice of a user task (route data "tasks") and one
  route per user task with a form, named T (its name with each "-" and space as "_"), which loads
  the TaskModule of the project <P>-<B>-<T>-task (route data "task": T).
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
    <xsl:variable name="source" select="xuml:source[bpmn:definitions]"/>
    <xsl:variable name="B" select="a:name(substring-before($source/@name, '.bpmn.xml'))"/>
    <xsl:variable name="tasks" select="$source/bpmn:definitions/bpmn:process/bpmn:userTask[bpmn:extensionElements/bpmn:form/@form != '']"/>
    <xuml:text>
      <xsl:text>import { NgModule } from '@angular/core';
import { RouterModule, Routes } from '@angular/router';

import { DefaultComponent } from './components/default/default.component';
import { InstanceComponent } from './components/instance/instance.component';
import { ProcessComponent } from './components/process/process.component';
import { SelectTaskComponent } from './components/select-task/select-task.component';
import { StartComponent } from './components/start/start.component';
import { instanceGuard } from './guards/instance.guard';
import { securityGuard } from './guards/security.guard';
import { selectTaskGuard } from './guards/select-task.guard';
import { taskGuard } from './guards/task.guard';

/**
 * The user tasks of the process </xsl:text>
      <xsl:value-of select="$source/@name"/>
      <xsl:text> that have a form.
 */
const tasks: { path: string, name: string }[] = [
</xsl:text>
      <xsl:for-each select="$tasks">
        <xsl:value-of select="concat('  { path: ', a:ts(a:name(@name)), ', name: ', a:ts(@name), ' },&#10;')"/>
      </xsl:for-each>
      <xsl:text>];

const routes: Routes = [
  {
    path: '', component: ProcessComponent, children: [
      { path: '', component: DefaultComponent },
      { path: 'start', component: StartComponent },
      {
        path: 'instance/:instance', component: InstanceComponent, canActivate: [instanceGuard], children: [
          { path: '', component: SelectTaskComponent, canActivate: [selectTaskGuard], data: { tasks } },
</xsl:text>
      <xsl:for-each select="$tasks">
        <xsl:variable name="T" select="a:name(@name)"/>
        <xsl:value-of select="concat('          {&#10;            path: ', a:ts($T), ', canActivate: [securityGuard, taskGuard], data: { task: ', a:ts($T),
          ' },&#10;            loadChildren: () => import(', a:ts(concat($P, '-', $B, '-', $T, '-task')), ').then(m => m.TaskModule)&#10;          },&#10;')"/>
      </xsl:for-each>
      <xsl:text>        ]
      }
    ]
  }
];

@NgModule({
  imports: [RouterModule.forChild(routes)],
  exports: [RouterModule]
})
export class ProcessRoutingModule {}
</xsl:text>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
