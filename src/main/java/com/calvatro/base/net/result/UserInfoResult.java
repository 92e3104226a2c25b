/*
 * Builds a single UserInfo from the "data" object of a server reply, after RequestResult.parse has
 * read the common fields. Unlike the success-gated list results, it reads "data" whenever the key
 * exists, without checking the success flag. Each present key is copied as a string into a
 * matching setter, though several setters carry different names from their JSON keys, such as
 * "signature" into setSignal and "sex" into setGendar. The user is stored only once every field
 * has been copied.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResult extends RequestResult {
	
	private static final long serialVersionUID = 8349526272121153423L;
	
	/**
	 * Stays null when the reply has no "data" object or parsing throws, so getUser callers must
	 * handle null.
	 */
	private UserInfo userd = null;
	
	

	public UserInfo getUser() {
		return userd;
	}
	/**
	 * Public, so other code can replace the parsed user; parse itself calls it only at the very
	 * end.
	 */
	public void setUser(UserInfo user) {
		this.userd = user;
	}
	@Override
	protected UserInfoResult parse(String jsonStr) {
		super.parse(jsonStr);
		
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			// If "data" exists but is not an object, getJSONObject throws and the user is never
			// set.
			if(jsonObject.has("data")){
				JSONObject userObject = jsonObject.getJSONObject("data");
				
				// Built in a local first, so a failure partway leaves userd untouched rather than
				// half filled.
				UserInfo user = new UserInfo();
				if(userObject.has("uid"))
					user.setUid(userObject.getString("uid"));
				if(userObject.has("user_name"))
					user.setUserName(userObject.getString("user_name"));
				if(userObject.has("gid"))
					user.setGid(userObject.getString("gid"));
				if(userObject.has("avatar"))
					user.setAvatarUrl(userObject.getString("avatar"));
				if(userObject.has("email"))
					user.setEmail(userObject.getString("email"));
				if(userObject.has("money"))
					user.setMoney(userObject.getString("money"));
				if(userObject.has("credits"))
					user.setCredits(userObject.getString("credits"));
				if(userObject.has("reg_time"))
					user.setRegisterTime(userObject.getString("reg_time"));
				if(userObject.has("status"))
					user.setStatus(userObject.getString("status"));
				if(userObject.has("email_status"))
					user.setEmailStatus(userObject.getString("email_status"));
				if(userObject.has("reg_mobile"))
					user.setUserMobile(userObject.getString("reg_mobile"));
				if(userObject.has("pay_pwd"))
					user.setPayPsw(userObject.getString("pay_pwd"));
				if(userObject.has("hand_pwd"))
					user.setHandPsw(userObject.getString("hand_pwd"));
				if(userObject.has("shop_name"))
					user.setShopName(userObject.getString("shop_name"));
				if(userObject.has("qrcode"))
					user.setQrCode(userObject.getString("qrcode"));
				if(userObject.has("is_penny"))
					user.setIsPenny(userObject.getString("is_penny"));
				if(userObject.has("is_coin"))
					user.setIsCoin(userObject.getString("is_coin"));
				if(userObject.has("is_red"))
					user.setIsRed(userObject.getString("is_red"));
				if(userObject.has("signature"))
					user.setSignal(userObject.getString("signature"));
				// The "address" key is stored through setCity, so search by JSON key, not property
				// name, when tracing a server field.
				if(userObject.has("address"))
					user.setCity(userObject.getString("address"));
				if(userObject.has("sex"))
					user.setGendar(userObject.getString("sex"));
				if(userObject.has("is_bank"))
					user.setIsBank(userObject.getString("is_bank"));
				if(userObject.has("is_alipay"))
					user.setIsAlipay(userObject.getString("is_alipay"));
				if(userObject.has("bank_name"))
					user.setBankName(userObject.getString("bank_name"));
				if(userObject.has("bank_type"))
					user.setBankType(userObject.getString("bank_type"));
				if(userObject.has("bank_num"))
					user.setBankNumber(userObject.getString("bank_num"));
				if(userObject.has("bank_cardname"))
					user.setBankCardName(userObject.getString("bank_cardname"));
				if(userObject.has("alipay_num"))
					user.setAlipayNumber(userObject.getString("alipay_num"));
				if(userObject.has("alipay_name"))
					user.setAlipayName(userObject.getString("alipay_name"));
				if(userObject.has("is_share"))
					user.setIsShare(userObject.getString("is_share"));
				if(userObject.has("is_shop"))
					user.setIsShop(userObject.getString("is_shop"));
				if(userObject.has("is_supplier"))
					user.setIsSupplier(userObject.getString("is_supplier"));
				if(userObject.has("bonus"))
					user.setBonus(userObject.getString("bonus"));
				if(userObject.has("coin"))
					user.setCoin(userObject.getString("coin"));
				// The "login_token_encode" value is stored as the async login token.
				if(userObject.has("login_token_encode"))
					user.setAsyncLoginToken(userObject.getString("login_token_encode"));
				if(userObject.has("is_checkout"))
					user.setIsCheckout(userObject.getString("is_checkout"));
				if(userObject.has("xb_user_id"))
					user.setXb_user_id(userObject.getString("xb_user_id"));
				
				this.setUser(user);
			}
		} catch (JSONException e) {
			// Only printed, not rethrown; the method still returns this, so callers detect failure
			// only by getUser() being null or unchanged from an earlier parse.
			e.printStackTrace();
		}
		
		return this;
	}

}
