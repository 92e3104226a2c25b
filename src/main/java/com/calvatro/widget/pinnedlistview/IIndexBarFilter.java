package com.calvatro.widget.pinnedlistview;

/**
 * 
 * @Description: 通过 indexBar 过滤 list 的方法接口
 */
public interface IIndexBarFilter {

	/**
	 * 过滤 list item
	 * @param sideIndexY 触摸点的 y 坐标
	 * @param currentSectionPosition 当前 item position
	 * @param previewText 待显示的 text
	 */
	void filterList(float sideIndexY, int currentSectionPosition, String previewText);
	
}
