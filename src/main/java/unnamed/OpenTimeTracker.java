/*
 * Measures document open time over the event bus. Constructing the tracker registers a recorder
 * for Virgin_start and a reporter for Virgin_draw, and the two share startTime. The reporter sends
 * the elapsed milliseconds under et_open_time each time Virgin_draw is posted.
 */
package unnamed;

public final class OpenTimeTracker
{
  /**
   * Zero until Virgin_start arrives, so a Virgin_draw posted first reports the whole current epoch
   * millisecond value.
   */
  long startTime = 0L;

  public OpenTimeTracker() {
    // The bus registration done in BaseEventHandler keeps these handlers reachable; nothing here
    // holds them.
    new StartTimeRecorder();
    new OpenTimeReporter();
  }

  final class OpenTimeReporter extends BaseEventHandler
  {
    OpenTimeReporter()
    {
    }

    @Override
    public final SpreadsheetEventBus.EventType eventType()
    {
      return SpreadsheetEventBus.EventType.Virgin_draw;
    }

    @Override
    public final void onEvent(Object[] event)
    {
      ClickStatReporter.report("et_open_time", System.currentTimeMillis() - OpenTimeTracker.this.startTime);
    }
  }

  final class StartTimeRecorder extends BaseEventHandler
  {
    StartTimeRecorder()
    {
    }

    @Override
    public final SpreadsheetEventBus.EventType eventType()
    {
      return SpreadsheetEventBus.EventType.Virgin_start;
    }

    @Override
    public final void onEvent(Object[] event)
    {
      OpenTimeTracker.this.startTime = System.currentTimeMillis();
    }
  }
}
