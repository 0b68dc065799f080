<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.xmi.component: the component model of a model project (ComponentModelTask), as an xmi
  transformation model (format: top of ch/e2e/builder/compiler/uml/DataModel.java), from the
  xuml:sources wrapper of project.xml and the xuml:components documents of the libraries and the
  services.

  It holds one package named after the project with
  - the project's composite: a uml:Component named after the project, which uses (uml:Usage) each
    library proxy and each REST port, scheduler and timer class of the xuml:components documents
    (their xmi:id is "<module file>#<id>", made an href), and the root packages of the data model
    and of the aliases (dataModel.xml#dataModel_root, aliases.xml#aliases_root), so that they
    reach the compiled model, with the modules that the data model uses;
  - its deployment: a uml:Node named after the project's environment owning a uml:Deployment of
    the composite (the dialect of xmi2exmi.xsl), so the repository file is
    <project>.<environment>.rep.
  With isAngularApp the composite also uses the Angular app, the artifact <project>-main.zip (each
  '-' and space of the project name made '_', as the Angular project's name).
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:xuml="http://scheer-group.com/xuml"
    exclude-result-prefixes="xuml">

  <xsl:param name="isAngularApp" select="false()"/>

  <xsl:variable name="project" select="/xuml:sources/xuml:source/xuml:project"/>
  <xsl:variable name="name" select="string($project/@name)"/>

  <xsl:template match="/xuml:sources">
    <xmiTransformationModel xmi:id="{$name}" name="{$name}">
      <datamodel>
        <packagedElement xmi:type="uml:Package" xmi:id="{$name}_components" name="{$name}">
          <packagedElement xmi:type="uml:Component" xmi:id="{$name}_composite" name="{$name}"/>
          <xsl:for-each select="xuml:source/xuml:components/(xuml:library/xuml:libraryProxy | xuml:services/*/*)">
            <packagedElement xmi:type="uml:Usage" xmi:id="{$name}_usage_{position()}">
              <client xmi:idref="{$name}_composite"/>
              <supplier href="{@xmi:id}"/>
            </packagedElement>
          </xsl:for-each>
          <xsl:for-each select="'dataModel', 'aliases'">
            <packagedElement xmi:type="uml:Usage" xmi:id="{$name}_usage_{.}">
              <client xmi:idref="{$name}_composite"/>
              <supplier href="{.}.xml#{.}_root"/>
            </packagedElement>
          </xsl:for-each>
          <xsl:if test="string($isAngularApp) = 'true'">
            <packagedElement xmi:type="uml:Artifact" xmi:id="{$name}_app" name="{replace($name, '[- ]', '_')}-main.zip"/>
            <packagedElement xmi:type="uml:Usage" xmi:id="{$name}_usage_app">
              <client xmi:idref="{$name}_composite"/>
              <supplier xmi:idref="{$name}_app"/>
            </packagedElement>
          </xsl:if>
          <packagedElement xmi:type="uml:Node" xmi:id="{$name}_node" name="{$project/@environment}">
            <deployment xmi:type="uml:Deployment" xmi:id="{$name}_deployment">
              <supplier xmi:idref="{$name}_composite"/>
            </deployment>
          </packagedElement>
        </packagedElement>
      </datamodel>
    </xmiTransformationModel>
  </xsl:template>
</xsl:stylesheet>
