<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.typescript.module.routing.app: <P>-main/src/app/app.routing.module.ts
  (MainRoutingModuleTypescriptTask; the XML form of model.xml2Txt) from the xuml:sources wrapper of
  project.xml and the project's BPMN files (bpmn/<B>.bpmn.xml).

  AppRoutingModule (hash URLs): the start page (ProcessListComponent) and one route per BPMN file,
  named B (the file's name with each "-" and space as "_"), guarded by securityGuard, with route
  data "process" (the name of its first process, else B), which loads the ProcessModule of the
  project <P>-<B>-process.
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
      <xsl:text>import { NgModule } from '@angular/core';
import { RouterModule, Routes } from '@angular/router';

import { ProcessListComponent } from './components/process-list/process-list.component';
import { securityGuard } from './guards/security.guard';

const routes: Routes = [
  { path: '', component: ProcessListComponent },
</xsl:text>
      <xsl:for-each select="xuml:source[bpmn:definitions]">
        <xsl:sort select="@name"/>
        <xsl:variable name="B" select="substring-before(@name, '.bpmn.xml')"/>
        <xsl:value-of select="concat('  {&#10;    path: ', a:ts(a:name($B)), ', canActivate: [securityGuard], data: { process: ',
          a:ts((bpmn:definitions/bpmn:process/@name, $B)[1]), ' },&#10;    loadChildren: () => import(',
          a:ts(concat($P, '-', a:name($B), '-process')), ').then(m => m.ProcessModule)&#10;  },&#10;')"/>
      </xsl:for-each>
      <xsl:text>];

@NgModule({
  imports: [RouterModule.forRoot(routes, { useHash: true })],
  exports: [RouterModule]
})
export class AppRoutingModule {}
</xsl:text>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
