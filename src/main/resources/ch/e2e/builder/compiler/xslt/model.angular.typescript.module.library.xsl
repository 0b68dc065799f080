<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.typescript.module.library: <P>-library/src/lib/<P>-library.module.ts
  (LibraryModuleTypescriptTask; the XML form of model.xml2Txt) from the xuml:sources wrapper of
  project.xml: LibraryModule, the module of the project's library (its interfaces and
  LibraryService need no declarations).
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xuml="http://scheer-group.com/xuml">

  <xsl:template match="/xuml:sources">
    <xuml:text>
      <xsl:text>import { NgModule } from '@angular/core';

/**
 * The module of the library of the project </xsl:text>
      <xsl:value-of select="xuml:source/xuml:project/@name"/>
      <xsl:text>.
 */
@NgModule({})
export class LibraryModule {}
</xsl:text>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
