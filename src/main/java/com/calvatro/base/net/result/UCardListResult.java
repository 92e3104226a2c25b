/*
 * Turns a server reply into the user's list of UcardItem cards, each with its bill history as Card
 * objects and one nearby Shop. parse first lets RequestResult.parse read the common reply fields,
 * then reads the "data" array only when isSucceed() reports success; otherwise ucards is left
 * null. Every field is copied as a string and only when its key is present, so absent keys leave
 * the entity's own defaults. A JSONException stops parsing but keeps the items added before it.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.Card;
import com.calvatro.base.entity.Shop;
import com.calvatro.base.entity.UcardItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *我的ucard卡
 */
public class UCardListResult extends RequestResult {

	private static final long serialVersionUID = 954006281581650514L;
	private static final String TAG = UCardListResult.class.getSimpleName();
	/**
	 * Null until a successful reply with a "data" key is parsed; then one entry per element of
	 * that array, in the same order.
	 */
	private List<UcardItem> ucards;
	private int page;
	
	public List<UcardItem> getUcards() {
		return ucards;
	}

	@Override
	protected UCardListResult parse(String jsonStr) {
		super.parse(jsonStr);
		// Relies on super.parse having run just above, since the success flag comes from the
		// common reply fields it reads.
		boolean isSuccessed = isSucceed();
		try{
			if(isSuccessed){
				JSONObject jsonObject = new JSONObject(jsonStr);
				DebugLog.e("info==============>", "JSONObject entered!");
				if(jsonObject.has("data")){
					JSONArray ucardArray= jsonObject.getJSONArray("data");
					// A fresh list on each parse, so calling parse again replaces the previous
					// cards rather than appending to them.
					ucards = new ArrayList<UcardItem>();
			        // These variables are reused across iterations, but each entry gets its own
			        // new Card and Shop objects, so no two items share them.
			        Card card = null;
			        Shop shop = null ;
				    for(int i =0 ; i < ucardArray.length() ; i++){
				    	UcardItem item = new UcardItem();
				    	JSONObject ucardObject = ucardArray.getJSONObject(i);
						if(ucardObject != null){
							if(ucardObject.has("id"))
								item.setId(ucardObject.getString("id"));
							if(ucardObject.has("uid"))
								item.setUid(ucardObject.getString("uid"));
							if(ucardObject.has("card_number"))
								item.setCardNumber(ucardObject.getString("card_number"));
							if(ucardObject.has("shopinfo"))
								item.setShopInfo(ucardObject.getString("shopinfo"));
							if(ucardObject.has("shop_id"))
								item.setShopId(ucardObject.getString("shop_id"));
							if(ucardObject.has("ucard_brief"))
								item.setCardBrief(ucardObject.getString("ucard_brief"));
							if(ucardObject.has("card_name"))
								item.setUcardName(ucardObject.getString("card_name"));
							if(ucardObject.has("ucard_icon"))
								item.setUcardIcon(ucardObject.getString("ucard_icon"));
							if(ucardObject.has("expiry_time"))
								item.setExpiry_time(ucardObject.getString("expiry_time"));
							if(ucardObject.has("expiry_date"))
								item.setExpiry_date(ucardObject.getString("expiry_date"));
							if(ucardObject.has("more_shop_url"))
								item.setMore_shop_url(ucardObject.getString("more_shop_url"));
							if(ucardObject.has("fh_type"))
								item.setFh_type(ucardObject.getString("fh_type"));
							if(ucardObject.has("fh_money"))
								item.setFh_money(ucardObject.getString("fh_money"));
							if(ucardObject.has("fh_init_money"))
								item.setFh_init_money(ucardObject.getString("fh_init_money"));
							if(ucardObject.has("qrcode"))
								item.setQrcode(ucardObject.getString("qrcode"));
							if(ucardObject.has("color"))
								item.setColor(ucardObject.getString("color"));
							
							// "billList" and "near_shop" are optional too. A missing "billList"
							// gives an empty bill list, and a missing "near_shop" gives an empty Shop.
							JSONArray ucardArra= ucardObject.optJSONArray("billList");
							List<Card> cards = new ArrayList<Card>();
							// The null test in the loop condition covers a missing or non-array
							// "billList", which optJSONArray returns as null; an entry without it
							// ends up with an empty list of zero Card objects.
							for(int j =0 ;ucardArra != null && j<ucardArra.length();j++) {
								card = new Card();
								// getJSONObject throws if a bill element is not an object, which
								// ends the whole parse through the catch below.
								JSONObject ucardObjec = ucardArra.getJSONObject(j);
								if(ucardObjec.has("money_str"))
									card.setMoney_str(ucardObjec.getString("money_str"));
								if(ucardObjec.has("name"))
									card.setName(ucardObjec.getString("name"));
								if(ucardObjec.has("time_str"))
									card.setTime_str(ucardObjec.getString("time_str"));
								cards.add(card);
							}
							
							shop = new Shop();
							JSONObject ucardObjec = ucardObject.optJSONObject("near_shop");
							// Substituting an empty object makes every has() check below fail, so
							// the Shop keeps its defaults instead of the parse throwing.
							if(ucardObjec == null)
								ucardObjec = new JSONObject();
							if(ucardObjec.has("id"))
								shop.setId(ucardObjec.getString("id"));
							if(ucardObjec.has("uid"))
								shop.setUid(ucardObjec.getString("uid"));
							if(ucardObjec.has("shop_name"))
								shop.setShop_name(ucardObjec.getString("shop_name"));
							if(ucardObjec.has("address"))
								shop.setAddres(ucardObjec.getString("address"));
							if(ucardObjec.has("mydistance_str"))
								shop.setMydistance_str(ucardObjec.getString("mydistance_str"));
							if(ucardObjec.has("grade"))
								shop.setGrade(ucardObjec.getString("grade"));
							if(ucardObjec.has("tel"))
								shop.setTel(ucardObjec.getString("tel"));
							if(ucardObjec.has("shop_picture"))
								shop.setShop_picture(ucardObjec.getString("shop_picture"));
							if(ucardObjec.has("url"))
								shop.setUrl(ucardObjec.getString("url"));
							if(ucardObjec.has("orderCount"))
								shop.setOrderCount(ucardObjec.getString("orderCount"));
							if(ucardObjec.has("didi_url"))
								shop.setDidi_url(ucardObjec.getString("didi_url"));
							if(ucardObjec.has("aid"))
								shop.setAid(ucardObjec.getString("aid"));
							if(ucardObjec.has("sup_id"))
								shop.setSup_id(ucardObjec.getString("sup_id"));
							
							item.setBillList(cards);
							item.setNear_shop(shop);
						}
						// The item is added only after its bills and shop are attached; if any
						// read for this entry throws, the item is dropped and later entries are
						// not read.
						ucards.add(item);
			      }
				}
			}
		}catch(JSONException e){
			// The exception is not rethrown, so callers see no error beyond the shorter list, and
			// the success flag set by super.parse is left as it was.
			DebugLog.e(TAG,"HairCutterResult parse()",e);
		}
		return this;
	}


}
