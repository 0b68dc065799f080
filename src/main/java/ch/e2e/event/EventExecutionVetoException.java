package ch.e2e.event;

/**
 * Thrown by an EventExecuter that refuses an event. EventController swallows it, so the other
 * executers still get the event.
 */
public class EventExecutionVetoException extends Exception {

  private static final long serialVersionUID = 1L;
}
