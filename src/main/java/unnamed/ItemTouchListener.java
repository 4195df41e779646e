package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目拖动、滑动事件的回调接口。
 */
public interface ItemTouchListener {
  /**
   * 绘制条目时调用。
   * @param c Canvas对象
   * @param viewHolder 选中的ViewHolder对象
   * @param dX X方向移动距离
   * @param dY Y方向移动距离
   * @param isCurrentlyActive 是否为当前活跃状态
   */
  void onChildDraw(Canvas c, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);

  /**
   * 条目被滑动时调用。
   * @param viewHolder 触发事件的item对象
   * @param direction 滑动方向
   */
  void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

  /**
   * 条目被选中时调用。
   * @param viewHolder 触发事件的item对象
   * @param actionState 处理状态
   */
  void onItemSelected(RecyclerView.ViewHolder viewHolder, int actionState);

  /**
   * 条目被放下时调用。
   * @param viewHolder 触发事件的item对象
   * @param actionState 处理状态
   */
  void onItemDrop(RecyclerView.ViewHolder viewHolder, int actionState);
}
