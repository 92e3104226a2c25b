package com.mirodor.aimeishow.listener;

import android.view.View;

/**
 * AdapterView中点击事件监听
 */
public interface OnInnerClickListener {
    /**
     * 在Activity的AdapterView的Adapter中的getView()里调用操作事件,可以直接写onClick代码,这样在onClick里处理
     * 使用这种类型是为了吧Adapter与onClick分离,操作事件与Adapter分开
     * @param view 被点击view，也就是Adapter的convertView
     * @param position 被点击view的position
     */
    void onInnerClick(View view, int position);
}
