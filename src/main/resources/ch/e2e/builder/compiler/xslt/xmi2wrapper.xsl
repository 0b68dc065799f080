<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmi2wrapper: writes the Java wrappers of a UML XMI model file (the dialect of xmi2exmi.xsl) into
  the folder of the base output URI (JavaWrapperSourcesTask: wrapper/src of the document's working
  folder), where JavaWrapperCompilerTask compiles them.

  A class implemented in Java is a uml:Class with the stereotype application, after the model,
    <ebp:JavaClass xmlns:ebp="http://e2e.ch/bridge/profile" xmi:id="..." base_Class="class id"
        className="com.acme.Calculator"/>
  where className is the fully qualified name of the Java class, found in a jar file that the
  composite names.

  Each such class gets one source <package path>/<class name>.java: the Java package is the path of
  the uml:Package elements around the class, and each name has every character that is not a
  letter, digit or '_' replaced by '_'. The wrapper extends the add-on API and calls the Java class:
    package shop;
    public class Calculator extends ch.e2e.bridge.server.JavaAddOn {
        public Object newInstance() { return new com.acme.Calculator(); }
    }
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xmi="http://schema.omg.org/spec/XMI/2.1" xmlns:ebp="http://e2e.ch/bridge/profile">

  <xsl:key name="element" match="*[@xmi:id]" use="@xmi:id"/>

  <xsl:template match="/">
    <xsl:for-each select="//ebp:JavaClass[key('element', @base_Class)]">
      <xsl:variable name="class" select="key('element', @base_Class)"/>
      <xsl:variable name="packages"
          select="$class/ancestor::packagedElement[@xmi:type = 'uml:Package']/replace(@name, '\W', '_')"/>
      <xsl:variable name="name" select="replace($class/@name, '\W', '_')"/>
      <xsl:result-document href="{string-join(($packages, $name), '/')}.java" method="text" encoding="UTF-8">
        <xsl:if test="exists($packages)">
          <xsl:value-of select="'package ', string-join($packages, '.'), ';&#10;&#10;'" separator=""/>
        </xsl:if>
        <xsl:value-of separator="" select="
            'public class ', $name, ' extends ch.e2e.bridge.server.JavaAddOn {&#10;&#10;',
            '&#9;public Object newInstance() {&#10;',
            '&#9;&#9;return new ', normalize-space(@className), '();&#10;',
            '&#9;}&#10;',
            '}&#10;'"/>
      </xsl:result-document>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
