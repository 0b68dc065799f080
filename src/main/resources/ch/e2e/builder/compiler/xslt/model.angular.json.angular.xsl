<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.json.angular: angular/angular.json (AngularJsonTask; the XML form of
  model.xml2Txt) from the xuml:sources wrapper of the templates angular/angular.base.json,
  angular.projects.application.part.json and angular.projects.library.part.json (xuml:text),
  project.xml and the project's forms (form/<F>.form.xml) and BPMN files (bpmn/<B>.bpmn.xml).

  The base's "${projects}" becomes the projects, joined by ",": the application part for
  <P>-main, and the library part for <P>-library, each <P>-<F>-form, each <P>-<B>-process and
  each <P>-<B>-<T>-task (T a user task with a form); in a part "${project}" is the project's name.
  The names are those of AngularHelper: P, F, B and T with each "-" and space as "_".
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:xuml="http://scheer-group.com/xuml"
    xmlns:bpmn="http://www.omg.org/spec/BPMN/20100524/MODEL"
    xmlns:a="http://scheer-group.com/xuml/angular" exclude-result-prefixes="xs bpmn a">

  <xsl:include href="model.angular.common.xsl"/>

  <xsl:variable name="sources" select="/xuml:sources/xuml:source"/>
  <xsl:variable name="P" select="a:name($sources/xuml:project/@name)"/>

  <xsl:template match="/xuml:sources">
    <xsl:variable name="application" select="$sources[@name = 'angular.projects.application.part.json']/xuml:text"/>
    <xsl:variable name="library" select="$sources[@name = 'angular.projects.library.part.json']/xuml:text"/>
    <xsl:variable name="projects" select="string-join((a:fill($application, '${project}', concat($P, '-main')),
      for $name in distinct-values(a:libraries($sources)) return a:fill($library, '${project}', $name)), ',&#10;')"/>
    <xuml:text>
      <xsl:value-of select="a:fill($sources[@name = 'angular.base.json']/xuml:text, '${projects}', $projects)"/>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
