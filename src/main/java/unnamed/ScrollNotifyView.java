/*
 * Text buffer whose insert and delete hooks notify one RangeListener just before and just after
 * the inherited handling. With no listener set, both hooks behave like the base class.
 */
package unnamed;

/**
 * 实现了ListChangeObserver接口的具体类，在插入和删除前后通知监听者
 */
public final class ScrollNotifyView extends UndoableTextBuffer implements ListChangeObserver{
  

	RangeListener listener2;
	/**
	 * 设置监听者
	 * @param r 监听者
	 */
    public final void setListener(RangeListener r) {
    	listener2 = r ;
    }
    
    /**
     * 返回监听者对象
     * @return 当前的监听者，可能为null
     */
    public final RangeListener getListener(){
    	return listener2 ;
    }
    
    /**
     * 重载onInsert方法，在原有处理的前后通知监听者
     */
    @Override
    protected  final void onInsert(int offset,int length, int newLineCount) {
        	
        		// Receives the same offset, length and line count before the base insert and again
        		// after it.
        		if(listener2 != null){
        			listener2.onRangeInserted(offset, length, newLineCount);
        		}
        		super.onInsert(offset,length,newLineCount) ;
        		if(listener2 != null)
        			listener2.onRangeRemoved(offset, length, newLineCount);
        	
    }
    
    /**
     * 重载onDelete方法，在原有处理的前后通知监听者
     */
        @Override
        protected  final void onDelete(int offset,int length) {
        	
        		
        		// The listener sees each delete twice, with the same offset and length, around
        		// super.onDelete.
        		if(listener2 != null){
        			listener2.onRangeChanged(offset, length);
        		}
        		super.onDelete(offset,length)  ;
        		if(listener2 != null){
        			listener2.onRangeMoved(offset, length);
        		}
        	
    }
       
}
