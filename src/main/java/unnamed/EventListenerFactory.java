package unnamed;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 一个与特定的事件监听器关联起来的事件工厂
 *
 * 每个 Call 得到的都是同一个关联的 EventListener
 */
public final class EventListenerFactory implements EventListener.Factory {

  public final EventListener eventListener;

  public EventListenerFactory(EventListener eventListener) {
    this.eventListener = eventListener;
  }

  //将关联的 EventListener 返回给 Call
  @Override public final EventListener create(Call call) {
      //返回关联的 EventListener 给到不同的 Call
      return this.eventListener;
  }
}
