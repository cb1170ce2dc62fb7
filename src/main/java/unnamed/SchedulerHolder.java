/*
 * Builds one Scheduler from a SchedulerCallable at class initialization; a null result or any
 * throwable goes through ExceptionUtil.propagate and fails initialization.
 */
package unnamed;

public abstract class SchedulerHolder {

  public static final Scheduler scheduler;

  static {
    SchedulerCallable callable = new SchedulerCallable(0);
    Scheduler created;
    try {
      created = (Scheduler) callable.call();
      if (created == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
    } catch (Throwable e) {
      throw ExceptionUtil.propagate(e);
    }
    scheduler = created;
  }
}
