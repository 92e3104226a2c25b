package com.mirodor.aimeishow.listener;

import android.view.View;

/**
 * AdapterView中长按事件监听
 */
public interface OnInnerLongClickListener {
    /**
     * 在Activity的AdapterView的Adapter中的getView()里调用操作事件,可以直接写onLongClick代码,这样在onLongClick里处理
     * 使用这种类型是为了吧Adapter与onLongClick分离,操作事件与Adapter分开
     * @param view 被长点击view，也就是Adapter的convertView
     * @param position 被长点击view的position
     */
    void onInnerLongClick(View view, int position);
}
