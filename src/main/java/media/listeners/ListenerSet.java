package media.listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.media3.common.FlagSet;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

import com.eldevan.online.pages.series.DispatchRunnable;

/** Manages a set of listeners. */
public final class ListenerSet {

  public final Clock clock;
  public final CopyOnWriteArraySet listeners;
  public final SubtitleChoiceListener listenerInvoker;
  public final Object lock;
  public final ArrayDeque queuedEvents;
  public final ArrayDeque pendingEvents;

  public final HandlerWrapper handler;

  public boolean checkThread;
  public boolean released;

  /**
   * Creates a new listener set.
   *
   * @param looper The looper of the handler used for event dispatching.
   * @param clock The {@link Clock} used to create that handler.
   * @param listenerInvoker The invoker for listeners.
   */
  public ListenerSet(Looper looper, Clock clock, SubtitleChoiceListener listenerInvoker) {
    // Listener calls made through this constructor are checked against the handler's looper
    // thread.
    this(
        /* listeners= */ new CopyOnWriteArraySet(),
        looper,
        clock,
        listenerInvoker,
        /* checkThread= */ true);
  }

  public ListenerSet(
      CopyOnWriteArraySet listeners,
      Looper looper,
      Clock clock,
      SubtitleChoiceListener listenerInvoker,
      boolean checkThread) {
    this.clock = clock;
    this.listeners = listeners;
    this.listenerInvoker = listenerInvoker;
    lock = new Object();
    queuedEvents = new ArrayDeque();
    pendingEvents = new ArrayDeque();
    HandlerCallback handlerCallback =
        new HandlerCallback(this);
    handler = ((DefaultClock) clock).createHandler(looper, handlerCallback);
    this.checkThread = checkThread;
  }

  /**
   * Adds a new listener to the set.
   *
   * <p>The listener will be notified of any events that are triggered after it is added.
   *
   * @param listener The listener to be added.
   */
  public void add(Object listener) {
    Objects.requireNonNull(listener);
    // add may be called from any thread. Sharing the lock with release means no listener is added
    // once released is set.
    synchronized (lock) {
      if (released) {
        // Listeners added after release are ignored.
        return;
      }
      listeners.add(new PipClickListener(listener));
    }
  }

  /**
   * Removes a listener from the set. Does nothing if the listener is not in the set.
   *
   * @param listener The listener to be removed.
   */
  public void remove(Object listener) {
    verifyThread();
    // Iterating a CopyOnWriteArraySet walks a snapshot, so removing the holder inside the loop is
    // allowed.
    for (PipClickListener listenerHolder : (CopyOnWriteArraySet<PipClickListener>) listeners) {
      if (listenerHolder.listener.equals(listener)) {
        // The holder is marked released before its pending flags are delivered one last time
        // through the invoker.
        listenerHolder.released = true;
        if (listenerHolder.hasPendingFlags) {
          listenerHolder.hasPendingFlags = false;
          Object obj = listenerHolder.listener;
          FlagSet set = listenerHolder.flagsBuilder.build();
          listenerInvoker.invoke(obj, set);
        }
        listeners.remove(listenerHolder);
      }
    }
  }

  /** Removes all listeners from the set. */
  public void release() {
    verifyThread();
    synchronized (lock) {
      released = true;
    }
    for (PipClickListener listenerHolder : (CopyOnWriteArraySet<PipClickListener>) listeners) {
      SubtitleChoiceListener invoker = listenerInvoker;
      listenerHolder.released = true;
      if (listenerHolder.hasPendingFlags) {
        listenerHolder.hasPendingFlags = false;
        Object obj = listenerHolder.listener;
        FlagSet set = listenerHolder.flagsBuilder.build();
        invoker.invoke(obj, set);
      }
    }
    listeners.clear();
  }

  public void queueEvent(int eventFlag, ListenerEvent event) {
    verifyThread();
    // Each event captures the listeners present at queue time. Listeners added afterwards do not
    // receive it.
    CopyOnWriteArraySet listenerSnapshot = new CopyOnWriteArraySet(listeners);
    DispatchRunnable r = new DispatchRunnable(listenerSnapshot, eventFlag, event, 1);
    pendingEvents.add(r);
  }

  public void sendEvent(int eventFlag, ListenerEvent event) {
    queueEvent(eventFlag, event);
    flushEvents();
  }

  /**
   * Dispatches queued events to listeners.
   *
   * <p>This is automatically done when an event is sent with {@link #sendEvent(int, ListenerEvent)}.
   */
  public void flushEvents() {
    verifyThread();
    if (pendingEvents.isEmpty()) {
      return;
    }
    // At most one message with what 1 is kept waiting, and it is placed at the front of the queue.
    if (!handler.handler.hasMessages(1)) {
      HandlerMessage wrapper = handler.obtainMessage(1);
      Handler handler = this.handler.handler;
      Message msg = wrapper.message;
      msg.getClass();
      handler.sendMessageAtFrontOfQueue(msg);
      wrapper.recycle();
    }
    // A non-empty queue means a listener called flushEvents during an outer flush. The new events
    // are appended, and the outer loop runs them in order.
    boolean recursiveFlush = !queuedEvents.isEmpty();
    queuedEvents.addAll(pendingEvents);
    pendingEvents.clear();
    if (recursiveFlush) {
      return;
    }
    while (!queuedEvents.isEmpty()) {
      ((Runnable) queuedEvents.peekFirst()).run();
      queuedEvents.removeFirst();
    }
  }

  private void verifyThread() {
    // With checkThread false, calls from any thread pass.
    if (checkThread) {
      Assertions.checkState(Thread.currentThread() == handler.handler.getLooper().getThread());
    }
  }
}
