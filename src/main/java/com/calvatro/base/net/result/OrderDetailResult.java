/*
 * Reads one order from the response's "data" object into an OrderItem, including its line items as
 * GoodsItem objects from the nested "list" array. parse does not check isSucceed(), so the order
 * is built whenever "data" is present. Each field is copied only when its key exists, and prices,
 * amounts and counts are kept as strings. getOrder returns null when there is no "data", and JSON
 * errors are printed rather than thrown.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.GoodsItem;
import com.calvatro.base.entity.OrderItem;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  OrderDetailResult extends RequestResult{
	private static final long serialVersionUID = 8349526272121153423L;
	private OrderItem order;

	public OrderItem getOrder() {
		return order;
	}

	@Override
	protected OrderDetailResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(jsonObject.has("data")){
				JSONObject orderObject = jsonObject.getJSONObject("data");
				// order is assigned before its fields are filled, so if an exception occurs later,
				// getOrder still returns a partly filled OrderItem.
				order = new OrderItem();

				if(orderObject.has("id")){
					order.setId(orderObject.getString("id"));
				}
				
				if(orderObject.has("order_no")){
					order.setOrderNo(orderObject.getString("order_no"));
				}
				
				if(orderObject.has("shop_id")){
					order.setShopId(orderObject.getString("shop_id"));
				}
				
				if(orderObject.has("shop_name")){
					order.setShopName(orderObject.getString("shop_name"));
				}
				
				if(orderObject.has("total_price")){
					order.setTotalPrice(orderObject.getString("total_price"));
				}
				
				if(orderObject.has("pay_amount")){
					order.setPayAmount(orderObject.getString("pay_amount"));
				}
				
				if(orderObject.has("goods_amount")){
					order.setGoodsAmount(orderObject.getString("goods_amount"));
				}
				
				if(orderObject.has("pay_mode")){
					order.setPayMode(orderObject.getString("pay_mode"));
				}
				
				if(orderObject.has("status")){
					order.setStatus(orderObject.getString("status"));
				}
				
				if(orderObject.has("account_url")){
					order.setAccountUrl(orderObject.getString("account_url"));
				}
				
				if(orderObject.has("alipay_url")){
					order.setAlipayUrl(orderObject.getString("alipay_url"));
				}
				
				if(orderObject.has("wxpay_url")){
					order.setWxpayUrl(orderObject.getString("wxpay_url"));
				}
				// Without a "list" key, setGoods is never called for this order.
				if(orderObject.has("list")){
					JSONArray listArray = orderObject.getJSONArray("list");
					// goods is handed to the order only after the loop finishes. If one element
					// fails, the order gets no goods list from this parse, while the fields set
					// above stay in place.
					List<GoodsItem> goods = new ArrayList<GoodsItem>();
					for(int j = 0; j < listArray.length(); j++){
						JSONObject goodObject = listArray.getJSONObject(j);
						GoodsItem good = new GoodsItem();
						if(goodObject.has("id")){
							good.setId(goodObject.getString("id"));
						}
						
						if(goodObject.has("goods_id")){
							good.setGoodsId(goodObject.getString("goods_id"));
						}
						
						if(goodObject.has("name")){
							good.setName(goodObject.getString("name"));
						}
						
						if(goodObject.has("sub_name")){
							good.setSubName(goodObject.getString("sub_name"));
						}
						
						if(goodObject.has("attr_str")){
							good.setAttrStr(goodObject.getString("attr_str"));
						}
						
						if(goodObject.has("unit_price")){
							good.setUnitPrice(goodObject.getString("unit_price"));
						}
						
						if(goodObject.has("total_price")){
							good.setTotalPrice(goodObject.getString("total_price"));
						}
						
						if(goodObject.has("number")){
							good.setNumber(goodObject.getString("number"));
						}
						
						if(goodObject.has("used_number")){
							good.setUsedNumber(goodObject.getString("used_number"));
						}
						
						if(goodObject.has("goods_icon")){
							good.setGoodsIcon(goodObject.getString("goods_icon"));
						}
						goods.add(good);
						
					}
					order.setGoods(goods);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

}
