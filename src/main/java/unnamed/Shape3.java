/*
 * A ColoredElement shape that stores its index, group index, name, level, z order, lock state,
 * fill and stroke elements and four arrow points in the properties map. When no index is stored,
 * resolveIndex asks a Listener for one, while getResolvedIndex falls back to a PictureOptions
 * object instead. BackgroundTask is a Listener that either computes the index on the calling
 * thread or hands a Request to its WorkerThread. The worker takes requests from a blocking queue,
 * reports each result to the request's Callback, and stops when it takes a stop request.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Shape3
  extends ColoredElement
{
  /**
   * Consulted only by resolveIndex, and only while the stored index is -1.
   */
  private Listener listener;
  public PictureOptions fallback = null;
  
  public Shape3(int paramInt)
  {
    // The flags passed to ColoredElement are always 3 here, and the argument becomes the index.
    super(3);
    setIndex(paramInt);
    setInsetLeft(0.0F);
  }
  
  public Shape3(int paramInt1, int paramInt2)
  {
    super(paramInt2);
    setIndex(paramInt1);
    setInsetLeft(0.0F);
  }
  
  // Asks the listener for the index when none is stored yet; otherwise reports the stored one.
  private synchronized int resolveIndex(Callback paramCallback)
  {
    int i = this.properties.getInt(360, -1);
    // -1 is the unset marker for index id 360.
    if ((-1 == i) && (this.listener != null))
    {
      // This call runs while the shape's lock is held, so a listener that computes inline keeps
      // other synchronized callers on this shape waiting until it returns. Delivering to the
      // callback is left to the listener.
      this.listener.onRequest(this, paramCallback);
      // Re-reading picks up an index the listener stored during the call. If the listener queued
      // the work instead, -1 is returned.
      i = this.properties.getInt(360, -1);
    }
    else if (paramCallback != null)
    {
      // Reached when an index is stored or when there is no listener. In the second case, the
      // callback receives -1.
      paramCallback.setResult(i);
    }
    return i;
  }
  
  public final Listener getListener()
  {
    return this.listener;
  }
  
  public final String getName()
  {
    return this.properties.getStringOr(359, DefaultValues.defaultName);
  }
  
  public final ColoredElement getStroke()
  {
    return (ColoredElement)this.properties.getRaw(371);
  }
  
  public final void setStroke(ColoredElement paramFilledElement)
  {
    this.properties.put(371, paramFilledElement);
  }
  
  public final ColoredElement getFill()
  {
    return (ColoredElement)this.properties.getRaw(370);
  }
  
  public final void setFill(ColoredElement paramFilledElement)
  {
    this.properties.put(370, paramFilledElement);
  }
  
  public final FixedPoint getEndArrow()
  {
    return (FixedPoint)this.properties.getRaw(374);
  }
  
  public final FixedPoint getStartArrow()
  {
    return (FixedPoint)this.properties.getRaw(373);
  }
  
  public final FixedPoint getLeftArrow()
  {
    return (FixedPoint)this.properties.getRaw(376);
  }
  
  public final FixedPoint getRightArrow()
  {
    return (FixedPoint)this.properties.getRaw(377);
  }
  
  public final int getIndex(Callback paramCallback)
  {
    return resolveIndex(paramCallback);
  }
  
  public final int getLevel()
  {
    return this.properties.getInt(361, 0);
  }
  
  public final int getResolvedIndex()
  {
    int i = this.properties.getInt(360, -1);
    int j = i;
    if (i == -1)
    {
      j = i;
      if (this.fallback != null) {
        // Unlike getIndex, this never calls the listener. With no stored index and no fallback it
        // returns -1; otherwise it returns whatever the fallback reports.
        j = this.fallback.getResolvedIndex();
      }
    }
    return j;
  }
  
  public final int getZOrder()
  {
    return this.properties.getInt(378, 0);
  }
  
  public final boolean isLocked()
  {
    return this.properties.getBoolean(379, true);
  }
  
  public final void setListener(Listener paramListener)
  {
    this.listener = paramListener;
  }
  
  public final void setEndArrow(FixedPoint paramFixedPoint)
  {
    this.properties.put(374, paramFixedPoint);
  }
  
  public final void setStartArrow(FixedPoint paramFixedPoint)
  {
    this.properties.put(373, paramFixedPoint);
  }
  
  public final void setGroupIndex(int paramInt)
  {
    this.properties.setInt(375, paramInt);
  }
  
  public final void setIndex(int paramInt)
  {
    this.properties.setInt(360, paramInt);
  }
  
  public final void setLeftArrow(FixedPoint paramFixedPoint)
  {
    this.properties.put(376, paramFixedPoint);
  }
  
  public final void setLevel(int paramInt)
  {
    this.properties.setInt(361, paramInt);
  }
  
  public final void setLocked(boolean paramBoolean)
  {
    this.properties.setBoolean(379, paramBoolean);
  }
  
  public final synchronized int resolveIndexNow()
  {
    // Passes no callback, so BackgroundTask queues the request unless isInline is true. The value
    // returned is whatever id 360 holds when onRequest returns.
    return resolveIndex(null);
  }
  
  public final void setName(String paramString)
  {
    this.properties.put(359, paramString);
  }
  
  public final void setRightArrow(FixedPoint paramFixedPoint)
  {
    this.properties.put(377, paramFixedPoint);
  }
  
  public final void setZOrder(int paramInt)
  {
    // put autoboxes the int to Integer, unlike the other int setters here, which use setInt.
    this.properties.put(378, paramInt);
  }
  
  public static abstract class BackgroundTask
    implements Shape3.Listener
  {
    private static final String threadName = "DThread";
    private final String TAG = null;
    
    public final boolean stopWorker()
    {
      // Returns false without doing anything when there is no worker or it has already ended.
      WorkerThread localWorkerThread = getWorker();
      boolean bool;
      if ((localWorkerThread != null) && (localWorkerThread.isAlive()))
      {
        // finish queues a stop request behind any pending ones, and join waits until run has
        // worked through them and returned. An interrupt during join is logged, and true is still
        // returned.
        localWorkerThread.finish();
        try
        {
          localWorkerThread.join();
        }
        catch (InterruptedException localInterruptedException)
        {
          Log.e(this.TAG, "InterruptedException", localInterruptedException);
        }
        bool = true;
      }
      else
      {
        bool = false;
      }
      return bool;
    }
    
    protected abstract void afterProcess();
    
    protected abstract void beforeProcess();
    
    protected abstract Shape3.BackgroundTask.Request createStopRequest();
    
    protected abstract Shape3.BackgroundTask.WorkerThread getWorker();
    
    protected abstract boolean isInline();
    
    protected abstract void onQueued();
    
    protected abstract Shape3.BackgroundTask.Request obtainRequest();
    
    // A waiting, not cancelled callback gets its result right away; otherwise the request goes to the worker thread.
    @Override
    public final void onRequest(Shape3 paramShape3, Shape3.Callback paramCallback)
    {
      // A request is obtained in both branches, including the inline one, where it is only passed
      // to process.
      Shape3.BackgroundTask.Request localRequest = obtainRequest();
      if ((paramCallback != null) && (!paramCallback.isCancelled()))
      {
        try
        {
          beforeProcess();
          int i = process(localRequest);
          if (paramCallback != null) {
            paramCallback.setResult(i);
          }
        }
        catch (IOException localIOException)
        {
          Log.e(this.TAG, "IOException", localIOException);
        }
        finally
        {
          // afterProcess runs even when process throws IOException. In that case, the callback is
          // never given a result.
          afterProcess();
        }
        return;
      }
      if (paramCallback != null) {
        // Attaching the callback lets the worker's run loop deliver the result later.
        localRequest.callback = paramCallback;
      }
      Shape3.BackgroundTask.WorkerThread localWorkerThread = getWorker();
      // When isInline returns true, this branch does nothing further with the request.
      if (!isInline())
      {
        localWorkerThread.enqueue(localRequest);
        onQueued();
      }
    }
    
    protected abstract int process(Shape3.BackgroundTask.Request paramRequest)
      throws IOException;
    
    public static abstract class Request
    {
      protected Shape3.Callback callback;
      
      public abstract boolean isStopRequest();
    }
    
    public final class WorkerThread
      extends Thread
    {
      private final String TAG = null;
      /**
       * Created without a capacity, so its bound is Integer.MAX_VALUE and offer in enqueue does
       * not reject requests below that.
       */
      private BlockingQueue<Shape3.BackgroundTask.Request> queue = new LinkedBlockingQueue();
      private boolean paused = false;
      
      public WorkerThread()
      {
        super(threadName);
      }
      
      private synchronized void waitWhilePaused()
      {
        while (this.paused) {
          try
          {
            // The timed wait rechecks the flag every 500 ms, and resumeWorker's notify ends the
            // wait sooner.
            wait(500L);
          }
          catch (InterruptedException localInterruptedException)
          {
            localInterruptedException.printStackTrace();
          }
        }
      }
      
      public final void enqueue(Shape3.BackgroundTask.Request paramRequest)
      {
        this.queue.offer(paramRequest);
      }
      
      public final void finish()
      {
        this.queue.add(createStopRequest());
      }
      
      public final synchronized void pause()
      {
        this.paused = true;
      }
      
      public final synchronized void resumeWorker()
      {
        this.paused = false;
        notify();
      }
      
      @Override
      public final void run()
      {
        while (true)
        {
          // Pausing takes effect only between requests: a take that is already waiting, or a
          // request being processed, is not held back.
          waitWhilePaused();
          Shape3.BackgroundTask.Request localRequest;
          boolean bool;
          try
          {
            localRequest = this.queue.take();
            bool = localRequest.isStopRequest();
          }
          catch (InterruptedException localInterruptedException)
          {
            Log.e(this.TAG, "InterruptedException", localInterruptedException);
            // An interrupted take is logged and the loop starts over, so interrupting the thread
            // does not stop it; only a stop request does.
            continue;
          }
          if (bool)
          {
            Log.trace();
            // Requests queued behind the stop request are dropped here, and their callbacks are
            // never called.
            this.queue.clear();
            this.queue = null;
            return;
          }
          try
          {
            // Runs on the worker thread, not on the thread that asked. For requests without a
            // callback, the result is simply discarded.
            int i = process(localRequest);
            Shape3.Callback localCallback = localRequest.callback;
            if (localCallback != null) {
              localCallback.setResult(i);
            }
          }
          catch (IOException localIOException)
          {
            Log.e(this.TAG, "IOException", localIOException);
          }
        }
      }
    }
  }
  
  /**
   * isCancelled is checked only by BackgroundTask.onRequest. setResult receives the index, which
   * can be -1 when it comes from resolveIndex.
   */
  public static abstract interface Callback
  {
    public abstract boolean isCancelled();
    
    public abstract void setResult(int paramInt);
  }
  
  public static abstract interface Listener
  {
    public abstract void onRequest(Shape3 paramShape3, Shape3.Callback paramCallback);
  }
}
