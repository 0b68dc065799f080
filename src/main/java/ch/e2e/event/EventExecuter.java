package ch.e2e.event;

import java.util.EventObject;

/**
 * Receives the events of the classes it is registered for at the EventController.
 */
public interface EventExecuter {

  /**
   * Handles one event.
   *
   * @param event the fired event
   * @throws EventExecutionVetoException to refuse the event; the controller ignores it
   */
  void execute(EventObject event) throws EventExecutionVetoException;
}
