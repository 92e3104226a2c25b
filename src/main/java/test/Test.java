/*
 * Builds four single-entry maps keyed "img" that hold drawable ids, alternating two images, for an
 * adapter to bind.
 */
package test;

import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 测试数据:查价位"发现好店"页的图片格(SimpleAdapter 的 "img" 项)
 */
public class Test {
	public static List<Map<String, Object>> getList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int[] imgs = { R.drawable.find_good_1, R.drawable.find_good_2, R.drawable.find_good_1, R.drawable.find_good_2 };
		for (int img : imgs) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", img);
			list.add(map);
		}
		return list;
	}
}
