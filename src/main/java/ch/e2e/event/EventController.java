package ch.e2e.event;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Synchronous event dispatch. An event goes to the executers registered for exactly its class
 * (not for a supertype), in registration order.
 */
public class EventController {

  private static final Map<Class<?>, List<EventExecuter>> executers = new HashMap<>();

  private EventController() {
  }

  /**
   * Registers an executer for the events of exactly the given class.
   */
  public static void register(EventExecuter executer, Class<?> eventClass) {
    synchronized (executers) {
      executers.computeIfAbsent(eventClass, c -> new ArrayList<>()).add(executer);
    }
  }

  /**
   * Hands the event to every executer registered for its class, in the calling thread. A veto
   * from one executer is ignored.
   */
  public static void fire(EventObject event) {
    List<EventExecuter> receivers;
    synchronized (executers) {
      List<EventExecuter> registered = executers.get(event.getClass());
      if (registered == null) {
        return;
      }
      // A copy, so executers may register while the event is dispatched.
      receivers = new ArrayList<>(registered);
    }
    for (EventExecuter executer : receivers) {
      try {
        executer.execute(event);
      } catch (EventExecutionVetoException e) {
        // A veto only stops this executer.
      }
    }
  }
}
