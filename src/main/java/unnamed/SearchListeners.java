/*
 * Registers one bus handler for Search_Show and one for Search_Dismiss when an instance is
 * created, since each inner handler subscribes in its constructor. Each handler checks
 * AppState.loaded and does nothing in either case.
 */
package unnamed;

public final class SearchListeners
{
/**
 * Creating this registers handlers for Search_Show and Search_Dismiss on the bus.
 */
public SearchListeners()
{
new SearchShowListener();
new SearchDismissListener();
}
final class SearchDismissListener extends BaseEventHandler
{

@Override
public final SpreadsheetEventBus.EventType eventType(){return SpreadsheetEventBus.EventType.Search_Dismiss;}
  @Override
  public final void onEvent(Object[] event) {
    if (AppState.loaded) {
    }
  }
}
final class SearchShowListener extends BaseEventHandler
{

@Override
public final SpreadsheetEventBus.EventType eventType(){return SpreadsheetEventBus.EventType.Search_Show;}
  @Override
  public final void onEvent(Object[] event) {
    if (AppState.loaded) {
    }
  }
}
}
