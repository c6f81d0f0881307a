package unnamed;

/**
 * Created by EventBus2.getInstance() and registered for Search_gettarget.
 */
public final class SearchTargetListener extends BaseEventHandler
{
@Override
public final EventBus2.EventType eventType(){return EventBus2.EventType.Search_gettarget;}

  @Override
  public final void onEvent(Object[] event)
  {
  }
}
