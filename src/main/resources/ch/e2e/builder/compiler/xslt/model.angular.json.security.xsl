<?xml version="1.0" encoding="UTF-8"?>
<!--
  model.angular.json.security: <P>-<B>-process/src/lib/guards/security.json (SecurityJsonTask; the
  XML form of model.xml2Txt) from the xuml:sources wrapper of bpmn/<B>.bpmn.xml: the user tasks
  that the process's security guard lets open, by the name of their route (the task's name with
  each "-" and space as "_"): {"tasks": ["<T>", ...]}, each user task that has a form.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xuml="http://scheer-group.com/xuml" xmlns:bpmn="http://www.omg.org/spec/BPMN/20100524/MODEL"
    exclude-result-prefixes="bpmn">

  <xsl:template match="/xuml:sources">
    <xsl:variable name="tasks" select="xuml:source/bpmn:definitions/bpmn:process/bpmn:userTask[bpmn:extensionElements/bpmn:form/@form != '']"/>
    <xuml:text>
      <xsl:value-of select="concat('{&#10;  &quot;tasks&quot;: [',
        string-join(for $task in $tasks return concat('&quot;', replace($task/@name, '[- ]', '_'), '&quot;'), ', '), ']&#10;}&#10;')"/>
    </xuml:text>
  </xsl:template>
</xsl:stylesheet>
