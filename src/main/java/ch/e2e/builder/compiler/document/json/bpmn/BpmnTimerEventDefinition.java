package ch.e2e.builder.compiler.document.json.bpmn;

/**
 * When a timer fires, as ISO 8601 text: a date, a duration or a repeating cycle.
 */
public class BpmnTimerEventDefinition {

  private String timeDate;
  private String timeDuration;
  private String timeCycle;

  public String getTimeDate() {
    return timeDate;
  }

  public void setTimeDate(String timeDate) {
    this.timeDate = timeDate;
  }

  public String getTimeDuration() {
    return timeDuration;
  }

  public void setTimeDuration(String timeDuration) {
    this.timeDuration = timeDuration;
  }

  public String getTimeCycle() {
    return timeCycle;
  }

  public void setTimeCycle(String timeCycle) {
    this.timeCycle = timeCycle;
  }
}
