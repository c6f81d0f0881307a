package unnamed;

/**
 * Created by SpreadsheetEventBus.getInstance() and registered for Search_gettarget.
 */
public final class SearchTargetListener extends BaseEventHandler
{
@Override
public final SpreadsheetEventBus.EventType eventType(){return SpreadsheetEventBus.EventType.Search_gettarget;}

  @Override
  public final void onEvent(Object[] event)
  {
  }
}
