package ch.e2e.builder.compiler.document.json.bpmn;

/**
 * When a timer fires, as ISO 8601 text: a date, a duration or a repeating cycle.
 */
public class BpmnTimerEventDefinition {

  private String timeDate;
  private String timeDuration;
  private String timeCycle;
}
