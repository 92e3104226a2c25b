/*
 * Converts JSON results from the server into the app's bean objects, one static method per kind of
 * reply. Most methods take an already parsed JSONObject or JSONArray plus a bean or list owned by
 * the caller and fill it; array parsers build one bean per element in array order and append it,
 * so an exception on a later element leaves the earlier ones already in the list. Keys read with
 * get* are required and throw JSONException to the caller when absent or of the wrong type, while
 * keys read with opt* fall back to a default. parseUserShares and parseShareList share two private
 * helpers for raisers and short comments; parseRegister, parseLoginIn and parseChangeInfo all go
 * through parseUserInfo, which catches its own JSONException. parseMsgList also reads the
 * logged-in user from StoredData, and checkAvailable reads a raw stream.
 */
package com.mirodor.aimeishow.utils;

import android.util.Log;

import com.mirodor.aimeishow.bean.AddressBean;
import com.mirodor.aimeishow.bean.AdsKeywordsBean;
import com.mirodor.aimeishow.bean.CoinExchangeBean;
import com.mirodor.aimeishow.bean.CommentBean;
import com.mirodor.aimeishow.bean.DIYBean;
import com.mirodor.aimeishow.bean.DiyArticleBean;
import com.mirodor.aimeishow.bean.DiyClassBean;
import com.mirodor.aimeishow.bean.GeTuiBean;
import com.mirodor.aimeishow.bean.GeTuiBean.DIY;
import com.mirodor.aimeishow.bean.GeTuiBean.SimpleShare;
import com.mirodor.aimeishow.bean.HairBean;
import com.mirodor.aimeishow.bean.HairPkgBean;
import com.mirodor.aimeishow.bean.HairerListBean;
import com.mirodor.aimeishow.bean.MessageBean;
import com.mirodor.aimeishow.bean.MessageItemBean;
import com.mirodor.aimeishow.bean.MyRecord;
import com.mirodor.aimeishow.bean.RecommendAppBean;
import com.mirodor.aimeishow.bean.ReserveBean;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.bean.ShareImageBean.Raiser;
import com.mirodor.aimeishow.bean.SimpleUserBean;
import com.mirodor.aimeishow.bean.StorePicBean;
import com.mirodor.aimeishow.bean.StorePicsAndLocBean;
import com.mirodor.aimeishow.bean.UpdateBean;
import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.bean.UserInfoBean.PriceList;
import com.mirodor.aimeishow.bean.UserInfoBean.StorePic;
import com.mirodor.aimeishow.bean.UserSpaceBean;
import com.mirodor.aimeishow.bean.ValuationBean;
import com.mirodor.aimeishow.bean.ZeroBuyBean;
import com.mirodor.aimeishow.database.StoredData;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and hold no fields. Apart from parseAds, no method clears the list it is
 * given, so passing the same list twice doubles its entries.
 */
public class JsonUtil {

	/**
	 * Appends one GeTuiBean per array element, each filled by parseGTBean. If element 2 fails, the
	 * beans for elements 0 and 1 are already in listGTs when the exception leaves.
	 */
	public static void parseGTBeans(JSONArray jaRst, List<GeTuiBean> listGTs) throws Exception {
		int len = jaRst.length();
		JSONObject joRst;

		for (int i = 0; i < len; ++i) {
			GeTuiBean gtBean = new GeTuiBean();
			joRst = jaRst.getJSONObject(i);
			parseGTBean(joRst, gtBean);

			listGTs.add(gtBean);
		}
	}

	/**
	 * Keys mcid, tuid and gid are optional and become 0 when absent. Every other key, plus the
	 * nested share object, must be present or a JSONException stops the parse with the bean half
	 * filled.
	 */
	public static void parseGTBean(JSONObject joRst, GeTuiBean gtBean) throws Exception {
		gtBean.setId(joRst.optLong("mcid"));
		gtBean.setType(joRst.getInt("type"));
		gtBean.setTuid(joRst.optLong("tuid"));
		gtBean.setUid_from(joRst.getLong("uid"));
		gtBean.setUserName_from(joRst.getString("nick_name"));
		gtBean.setAvatar_from(joRst.getString("avatar"));
		gtBean.setGid_from(joRst.optInt("gid"));
		gtBean.setComment_id(joRst.getLong("comment_id"));
		// The share object is read for every type, not only for type 1007, so a reply without it
		// fails even when only the message is wanted.
		JSONObject joShare = joRst.getJSONObject("share");
		SimpleShare share = new GeTuiBean.SimpleShare();
		share.setShare_id(joShare.getLong("share_id"));
		share.setUid(joShare.getLong("uid"));
		share.setThumb(joShare.getString("thumb"));
		gtBean.setShare(share);
		gtBean.setMessage(joRst.getString("message"));

		// The type was set a few lines above, so getType returns the value just read from "type".
		// Only type 1007 needs the nested "article" object; other types leave the diy field
		// untouched.
		if (gtBean.getType() == 1007) {
			JSONObject joDiy = joRst.getJSONObject("article");
			DIY diy = new GeTuiBean.DIY();
			diy.title = joDiy.getString("title");
			diy.text = joDiy.getString("text");
			diy.url = URLDecoder.decode(joDiy.getString("url"), "utf-8");

			gtBean.setDiy(diy);
		}
	}

	/**
	 * Despite its name, jaRst is an object here: its "viewpics" array becomes the picture list and
	 * its top-level lat and lng become the location.
	 */
	public static void parseStorePic(JSONObject jaRst, StorePicsAndLocBean storePicsNLoc) throws Exception {
		List<StorePicBean> listPics = new ArrayList<StorePicBean>();
		JSONArray jaPics = jaRst.getJSONArray("viewpics");
		int len = jaPics.length();
		for (int i = 0; i < len; ++i) {
			JSONObject jo = jaPics.getJSONObject(i);
			StorePicBean pic = new StorePicBean();

			pic.setVid(jo.getLong("vid"));
			pic.setUid(jo.getLong("uid"));
			pic.setSrc(jo.getString("src"));
			pic.setDateline(jo.getString("dateline"));

			listPics.add(pic);
		}
		// The list is built in full before being stored, so a bad picture entry throws before the
		// bean's picture list is replaced.
		storePicsNLoc.setStorePics(listPics);
		storePicsNLoc.setLat(jaRst.getDouble("lat"));
		storePicsNLoc.setLng(jaRst.getDouble("lng"));
	}

	/**
	 * Each element needs all four keys img, soft_name, desc and url; the new bean is appended to
	 * apps in array order.
	 */
	public static void parseRecommendApps(JSONArray jaRst, List<RecommendAppBean> apps) throws Exception {
		int len = jaRst.length();
		JSONObject joApp;
		RecommendAppBean app;

		for (int i = 0; i < len; ++i) {
			joApp = jaRst.getJSONObject(i);
			app = new RecommendAppBean();

			app.setImg(joApp.getString("img"));
			app.setSoft_name(joApp.getString("soft_name"));
			app.setDesc(joApp.getString("desc"));
			app.setUrl(joApp.getString("url"));

			apps.add(app);
		}
	}

	/**
	 * Both arrays are fetched before anything is cleared, so a reply missing "ad" or "keyword"
	 * leaves the bean's old lists intact.
	 */
	public static void parseAds(JSONObject joRst, AdsKeywordsBean adsKeywords) throws Exception {
		JSONArray jaAds = joRst.getJSONArray("ad");
		JSONArray jaKeywords = joRst.getJSONArray("keyword");

		int lenAds = jaAds.length();
		// The lists are reused in place and refilled. A failure partway through the ads loop
		// leaves listAds holding only the entries parsed so far, with listKeywords still holding
		// its old content.
		adsKeywords.listAds.clear();
		for (int i = 0; i < lenAds; ++i) {
			JSONObject joAd = jaAds.getJSONObject(i);
			AdsKeywordsBean.Ad ad = new AdsKeywordsBean.Ad(joAd.getInt("type"), joAd.getString("img"), joAd.getString("url"));

			adsKeywords.listAds.add(ad);
		}

		int lenKeywords = jaKeywords.length();
		adsKeywords.listKeywords.clear();
		for (int i = 0; i < lenKeywords; ++i) {
			adsKeywords.listKeywords.add(jaKeywords.getString(i));
		}

		// The key is spelled "daleline" in the reply and is read as it stands; the field carries
		// the same spelling.
		adsKeywords.daleline = joRst.getLong("daleline");
	}

	/**
	 * Fills a single share bean. Counts and text come from the top-level object, while src and
	 * share_id come from the first picture of user_pic_list.
	 */
	public static void parseShare(JSONObject jsonObj, ShareImageBean share) throws Exception {
		share.setUid(jsonObj.getLong("uid"));
		share.setUser_name(jsonObj.getString("nick_name"));
		share.setAvatar(jsonObj.getString("avatar"));
		share.setCollect_count(jsonObj.getInt("collect_count"));
		share.setComment_count(jsonObj.getInt("comment_count"));
		share.setRelay_count(jsonObj.getInt("relay_count"));
		share.setCreate_time(jsonObj.getString("create_time"));
		share.setContent(jsonObj.getString("content"));

		// Only element 0 is read, and an empty user_pic_list throws here, after the user fields
		// above are already set.
		JSONObject joImg = jsonObj.getJSONArray("user_pic_list").getJSONObject(0);
		share.setSrc(joImg.getString("src"));
		share.setShare_id(joImg.getLong("share_id"));
	}

	// 获取假发
	public static void parseHairs(JSONArray jsonRst, List<HairBean> listHairs) throws Exception {
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			HairBean hair = new HairBean();
			hair.setID(tmpJson.getLong("ID"));
			hair.setHair(tmpJson.getString("png"));
			hair.setDemo(tmpJson.getString("thumb"));
			// getDouble accepts integer or decimal JSON numbers; the cast to float trims
			// precision, so 0.123456789 is kept as roughly 0.12345679.
			hair.setDis2Eyes((float) tmpJson.getDouble("bSize"));
			hair.setDisLeft((float) tmpJson.getDouble("wSize"));
			hair.setDisTop((float) tmpJson.getDouble("hSize"));
			hair.setCid(tmpJson.getInt("cid"));

			listHairs.add(hair);
		}
	}

	// 获取假发包
	public static void parseHairPkgs(JSONArray jsonRst, List<HairPkgBean> listHairPackages) throws Exception {
		int len = jsonRst.length();
		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			HairPkgBean hairPkg = new HairPkgBean();
			hairPkg.setID(tmpJson.getLong("ID"));
			hairPkg.setUpdateThumb(tmpJson.getString("UpdateThumb"));
			hairPkg.setUpdateName(tmpJson.getString("UpdateName"));
			hairPkg.setUpdateTime(tmpJson.getString("UpdateTime"));
			listHairPackages.add(hairPkg);
		}
	}

	/**
	 * ValuationBean takes its values through its constructor in the order uid, nick_name,
	 * dateline, content, so reordering these arguments changes which field gets which value.
	 */
	public static void parseValuationList(JSONArray jsonRst, List<ValuationBean> valuations) throws Exception {
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ValuationBean valuation = new ValuationBean(tmpJson.getLong("uid"), tmpJson.getString("nick_name"),
					tmpJson.getString("dateline"), tmpJson.getString("content"));

			valuations.add(valuation);
		}
	}

	/**
	 * Every key except avatar is required. nick_name goes to setUser_name, while the separate
	 * nickname and nickmobile keys go to their own setters.
	 */
	public static void parseReserveList(JSONArray jsonRst, List<ReserveBean> listReserves) throws Exception {
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ReserveBean reserve = new ReserveBean();

			reserve.setId(tmpJson.getLong("id"));
			reserve.setUid(tmpJson.getLong("uid"));
			reserve.setReserve_dateline(tmpJson.getString("reserve_dateline"));
			reserve.setFxs_uid(tmpJson.getLong("fxs_uid"));
			reserve.setRemark(tmpJson.getString("remark"));
			reserve.setDateline(tmpJson.getString("dateline"));
			reserve.setStatus(tmpJson.getInt("status"));
			reserve.setOvertime(tmpJson.getInt("overtime"));
			reserve.setProject(tmpJson.getInt("project"));
			reserve.setFxs_remark(tmpJson.getString("fxs_remark"));
			reserve.setUser_name(tmpJson.getString("nick_name"));
			reserve.setSalon(tmpJson.getString("salon"));
			reserve.setNickname(tmpJson.getString("nickname"));
			reserve.setNickmobile(tmpJson.getString("nickmobile"));
			// optString returns an empty string when avatar is absent, so the bean never has to
			// handle a missing key here.
			reserve.setAvatar(tmpJson.optString("avatar"));

			listReserves.add(reserve);
		}
	}

	/**
	 * Declares only JSONException, since every call inside is an org.json accessor.
	 */
	public static void parseSearchHair(JSONArray jsonRst, List<ShareImageBean> list) throws JSONException {
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ShareImageBean img = new ShareImageBean();

			img.setUid(tmpJson.getLong("uid"));
			img.setShare_id(tmpJson.getLong("share_id"));
			img.setThumb(tmpJson.getString("thumb"));
			img.setSrc(tmpJson.getString("src"));
			img.setWidth(tmpJson.getInt("width"));
			img.setHeight(tmpJson.getInt("height"));
			img.setAvatar(tmpJson.getString("avatar"));
			img.setUser_name(tmpJson.getString("nick_name"));
			img.setContent(tmpJson.getString("content"));

			list.add(img);
		}
	}

	/**
	 * All keys are required. isupate is read as an int and stored unchanged; its meaning is left
	 * to the caller.
	 */
	public static void parseUpdate(JSONObject jsonRst, UpdateBean update) throws Exception {
		update.setOldversion(jsonRst.getString("oldversion"));
		update.setNewversion(jsonRst.getString("newversion"));
		update.setIsupate(jsonRst.getInt("isupate"));
		// updateurl is read once for the log line and again for the bean; a missing key throws
		// here, before setUpdateurl runs.
		Log.e("info", "updateurl = " + jsonRst.getString("updateurl"));
		update.setUpdateurl(jsonRst.getString("updateurl"));
		update.setContent(jsonRst.getString("content"));
	}

	/**
	 * Each DIY entry carries a nested "list" of images, each with src, width and height, gathered
	 * into a fresh list per entry.
	 */
	public static void parseDIYList(JSONArray jsonRst, List<DIYBean> list) throws Exception {
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject jsonDIY = jsonRst.getJSONObject(i);
			DIYBean beanDiy = new DIYBean();
			beanDiy.setCreate_time(jsonDIY.getString("create_time"));
			beanDiy.setShare_id(jsonDIY.getLong("share_id"));
			beanDiy.setThumb(jsonDIY.getString("thumb"));
			beanDiy.setTitle(jsonDIY.getString("title"));
			beanDiy.setContent(jsonDIY.getString("content"));
			beanDiy.setUid(jsonDIY.getLong("uid"));

			JSONArray jaImageList = jsonDIY.getJSONArray("list");
			List<DIYBean.ImageBean> listImgs = new ArrayList<DIYBean.ImageBean>();
			int lenJ = jaImageList.length();
			for (int j = 0; j < lenJ; ++j) {
				JSONObject jImage = jaImageList.getJSONObject(j);
				// ImageBean is an inner class, so each image is created through its owning beanDiy
				// and is tied to that bean.
				DIYBean.ImageBean beanImage = beanDiy.new ImageBean();
				beanImage.setSrc(jImage.getString("src"));
				beanImage.setWidth(jImage.getInt("width"));
				beanImage.setHeight(jImage.getInt("height"));

				listImgs.add(beanImage);
			}
			beanDiy.setListImages(listImgs);

			list.add(beanDiy);
		}
	}

	/**
	 * Logs the whole array before parsing, then fills one UserInfoBean per element.
	 */
	public static void parseSearchForUsers(JSONArray jsonRst, List<UserInfoBean> list) throws Exception {
		Log.e("info", "json = " + jsonRst.toString());
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject jsonUser = jsonRst.getJSONObject(i);
			UserInfoBean userInfo = new UserInfoBean();
			userInfo.setUid(jsonUser.getLong("uid"));
			userInfo.setNickName(jsonUser.getString("nick_name"));
			userInfo.setSalon(jsonUser.getString("salon"));
			userInfo.setAddress(jsonUser.getString("address"));
			userInfo.setIs_daren(jsonUser.getInt("is_daren"));
			userInfo.setAvatar(jsonUser.getString("avatar"));
			userInfo.setGid(jsonUser.getInt("gid"));
			userInfo.setPrice(jsonUser.getDouble("price"));
			// Only a follow value of exactly 1 counts as followed; 0, 2 or any other number gives
			// false.
			userInfo.setFollowed(jsonUser.getInt("follow") == 1);
			// distance and credits are optional and fall back to -1, so a caller can tell "not
			// sent" apart from a real 0.
			userInfo.setDistance(jsonUser.optDouble("distance", -1));
			userInfo.setCredits(jsonUser.optInt("credits", -1));

			userInfo.setProvince(jsonUser.getString("province"));
			userInfo.setCity(jsonUser.getString("city"));
			userInfo.setProvince_id(jsonUser.getInt("province_id"));
			userInfo.setCity_id(jsonUser.getInt("city_id"));
			userInfo.setMobile(jsonUser.getString("mobile"));

			list.add(userInfo);
		}
	}

	/**
	 * Returns the same userSpace it was given, after filling it. The user's profile comes from the
	 * nested "info" object, while the picture list and counts come from the top level.
	 */
	public static UserSpaceBean parseUserSpace(JSONObject jsonRst, UserSpaceBean userSpace) throws Exception {
		JSONObject jsonInfo = jsonRst.getJSONObject("info");
		UserInfoBean userInfo = new UserInfoBean();
		userInfo.setAddress(jsonInfo.getString("address"));
		userInfo.setAvatar(jsonInfo.getString("avatar"));
		userInfo.setChara(jsonInfo.getString("chara"));
		userInfo.setCity(jsonInfo.getString("city"));
		userInfo.setCity_id(jsonInfo.getInt("city_id"));
		userInfo.setEmail(jsonInfo.getString("email"));
		userInfo.setGid(jsonInfo.getInt("gid"));
		userInfo.setIntroduce(jsonInfo.getString("introduce"));
		userInfo.setLast_time(jsonInfo.getLong("last_time"));
		userInfo.setMobile(jsonInfo.getString("mobile"));
		userInfo.setNews(jsonInfo.getString("news"));
		userInfo.setOtherservices(jsonInfo.getString("otherservices"));
		userInfo.setProvince(jsonInfo.getString("province"));
		userInfo.setProvince_id(jsonInfo.getInt("province_id"));
		userInfo.setReg_time(jsonInfo.getString("reg_time"));
		userInfo.setSalon(jsonInfo.getString("salon"));
		userInfo.setShopinfo(jsonInfo.getString("shopinfo"));
		userInfo.setTel(jsonInfo.getString("tel"));
		userInfo.setUid(jsonInfo.getLong("uid"));
		userInfo.setNickName(jsonInfo.getString("nick_name"));
		// Here credits falls back to 0 when absent, unlike parseSearchForUsers which uses -1.
		userInfo.setCredits(jsonInfo.optInt("credits"));

		JSONObject jsonPriceList = jsonInfo.getJSONObject("price_list");
		// PriceList is built from the four required keys xjc, tf, rf and hl, passed to the
		// constructor in that order.
		PriceList priceList = new PriceList(jsonPriceList.getInt("xjc"), jsonPriceList.getInt("tf"), jsonPriceList.getInt("rf"), jsonPriceList.getInt("hl"));
		userInfo.setPrice_list(priceList);

		JSONArray jsonServiceTime = jsonInfo.getJSONArray("servicetime");
		// Element 0 of servicetime is required, element 1 is optional: ["9:00"] gives {"9:00",
		// ""}, and an empty array throws.
		String[] time = new String[] { jsonServiceTime.getString(0), jsonServiceTime.optString(1) };
		userInfo.setServicetime(time);

		JSONArray jsonStorePics = jsonInfo.getJSONArray("store_pics");
		List<StorePic> storePics = new ArrayList<UserInfoBean.StorePic>();
		int len = jsonStorePics.length();
		for (int i = 0; i < len; ++i) {
			JSONObject jsonStorePic = jsonStorePics.getJSONObject(i);
			StorePic storePic = new StorePic();
			storePic.setSrc(jsonStorePic.getString("src"));
			storePic.setHeight(jsonStorePic.getInt("height"));
			storePic.setWidth(jsonStorePic.getInt("width"));
			storePics.add(storePic);
		}
		userInfo.setStore_pics(storePics);

		// user_pic_list sits beside "info" in the reply, not inside it.
		JSONArray jsonPics = jsonRst.getJSONArray("user_pic_list");
		List<ShareImageBean> pics = new ArrayList<ShareImageBean>();
		int lenPics = jsonPics.length();
		for (int i = 0; i < lenPics; ++i) {
			JSONObject jsonPic = jsonPics.getJSONObject(i);
			ShareImageBean pic = new ShareImageBean();
			pic.setShare_id(jsonPic.getLong("share_id"));
			pic.setContent(jsonPic.getString("content"));
			pic.setUid(jsonPic.getLong("uid"));
			pic.setCollect_count(jsonPic.getInt("collect_count"));
			pic.setComment_count(jsonPic.getInt("comment_count"));
			pic.setRelay_count(jsonPic.getInt("relay_count"));
			pic.setSrc(jsonPic.getString("src"));
			pic.setCreate_time(jsonPic.getString("create_time"));
			pic.setWidth(jsonPic.getInt("width"));
			pic.setHeight(jsonPic.getInt("height"));
			pic.setThumb(jsonPic.getString("thumb"));
			pics.add(pic);
		}
		userSpace.setUser_pic_list(pics);

		userSpace.setA_count(jsonRst.getInt("a_count"));
		userSpace.setAvatar(jsonRst.getString("avatar"));
		userSpace.setF_count(jsonRst.getInt("f_count"));
		userSpace.setFollow(jsonRst.getBoolean("follow"));
		userSpace.setPic_count(jsonRst.getInt("pic_count"));
		// The space bean's nick name is copied from the info just parsed, so both hold the same
		// value.
		userSpace.setNickName(userInfo.getNickName());
		userSpace.setInfo(userInfo);
		return userSpace;
	}

	/**
	 * Each share takes its picture fields from the first element of "imgs"; "collects" and
	 * "comments" are required here and are parsed by the shared private helpers.
	 */
	public static void parseUserShares(JSONArray jaShares, List<ShareImageBean> shares) throws JSONException {
		int lenPics = jaShares.length();

		for (int i = 0; i < lenPics; ++i) {
			ShareImageBean pic = new ShareImageBean();
			JSONObject jsonPic = jaShares.getJSONObject(i);
			pic.setShare_id(jsonPic.getLong("share_id"));
			pic.setContent(jsonPic.getString("content"));
			pic.setUid(jsonPic.getLong("uid"));
			pic.setGid(jsonPic.getInt("gid"));
			pic.setCollect_count(jsonPic.getInt("collect_count"));
			pic.setComment_count(jsonPic.getInt("comment_count"));

			// Only the first image is used; an empty imgs array throws and no bean is added for
			// this share.
			JSONObject joImg = jsonPic.getJSONArray("imgs").getJSONObject(0);
			pic.setSrc(joImg.getString("src"));
			pic.setWidth(joImg.getInt("width"));
			pic.setHeight(joImg.getInt("height"));
			pic.setThumb(joImg.getString("thumb"));

			pic.setCreate_time(jsonPic.getString("create_time"));

			// The raiser and comment lists are always set, even if empty, so callers get a list
			// rather than null.
			List<Raiser> raisers = new ArrayList<ShareImageBean.Raiser>();
			parseRaisers(jsonPic.getJSONArray("collects"), raisers);
			pic.setRaisers(raisers);

			List<CommentBean> cmts = new ArrayList<CommentBean>();
			parseSimpleCmts(jsonPic.getJSONArray("comments"), cmts);
			pic.setComments(cmts);

			shares.add(pic);
		}
	}
	
	/**
	 * Fills MyRecord beans from each element's id, uid, zero_code, zid and title, all required.
	 */
	public static void parseCoinRecord(JSONArray jaShares, List<MyRecord> shares) throws JSONException {
		int len = jaShares.length();

		for (int i = 0; i < len; ++i) {
			JSONObject joCmt = jaShares.getJSONObject(i);
			MyRecord cmt = new MyRecord();
			cmt.setId(joCmt.getLong("id"));
			cmt.setUid(joCmt.getLong("uid"));
			cmt.setZero_code(joCmt.getInt("zero_code"));
			cmt.setZid(joCmt.getInt("zid"));
			cmt.setTitle(joCmt.getString("title"));

			shares.add(cmt);
		}
	}

	/**
	 * Builds short comment beans for share lists. uid is optional and becomes 0 when absent; the
	 * other four keys are required.
	 */
	private static void parseSimpleCmts(JSONArray jaComments, List<CommentBean> listComments) throws JSONException {
		int len = jaComments.length();

		for (int i = 0; i < len; ++i) {
			JSONObject joCmt = jaComments.getJSONObject(i);
			CommentBean cmt = new CommentBean();
			cmt.setComment_id(joCmt.getLong("comment_id"));
			cmt.setContent(joCmt.getString("content"));
			cmt.setCreate_time(joCmt.getString("create_time"));
			cmt.setUid(joCmt.optLong("uid"));
			cmt.setUser_name(joCmt.getString("nick_name"));

			listComments.add(cmt);
		}
	}

	/**
	 * Each raiser holds only the uid and nick name of the element; both keys are required.
	 */
	private static void parseRaisers(JSONArray jaRaisers, List<Raiser> listRaisers) throws JSONException {
		int len = jaRaisers.length();

		for (int i = 0; i < len; ++i) {
			JSONObject joRaiser = jaRaisers.getJSONObject(i);
			Raiser raiser = new Raiser();
			raiser.setUid(joRaiser.getLong("uid"));
			raiser.setUser_name(joRaiser.getString("nick_name"));

			listRaisers.add(raiser);
		}
	}

	/**
	 * Same shape as parseSearchHair plus a required gid key.
	 */
	public static void parseCollectionList(JSONArray jsonRst, List<ShareImageBean> listCollects) throws Exception {
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ShareImageBean img = new ShareImageBean();
			img.setUid(tmpJson.getLong("uid"));
			img.setGid(tmpJson.getInt("gid"));
			img.setShare_id(tmpJson.getLong("share_id"));
			img.setThumb(tmpJson.getString("thumb"));
			img.setSrc(tmpJson.getString("src"));
			img.setWidth(tmpJson.getInt("width"));
			img.setHeight(tmpJson.getInt("height"));
			img.setAvatar(tmpJson.getString("avatar"));
			img.setContent(tmpJson.getString("content"));
			img.setUser_name(tmpJson.getString("nick_name"));

			listCollects.add(img);
		}
	}

	/**
	 * Walks the array from the last element to the first, so [a, b, c] is appended as c, b, a; the
	 * list ends up in reverse of the reply's order.
	 */
	public static void parseMsgItemList(JSONArray jsonRst, List<MessageItemBean> list) throws Exception {
		int len = jsonRst.length();

		for (int i = len - 1; i >= 0; --i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			MessageItemBean msgItem = new MessageItemBean();

			msgItem.setAvatar(tmpJson.getString("avatar"));
			msgItem.setHeight(tmpJson.getInt("height"));
			msgItem.setMessage(tmpJson.getString("message"));
			msgItem.setSrc(tmpJson.getString("src"));
			msgItem.setTime(tmpJson.getString("time"));
			msgItem.setUid(tmpJson.getLong("uid"));
			msgItem.setUser_name(tmpJson.getString("nick_name"));
			msgItem.setDateline(tmpJson.getLong("dateline"));
			msgItem.setWidth(tmpJson.getInt("width"));

			list.add(msgItem);
		}
	}

	/**
	 * Each element passes classid, classname and dateline to the DiyClassBean constructor in that
	 * order.
	 */
	public static void parseDIYClassList(JSONArray jsonRst, List<DiyClassBean> diyBeans) throws Exception {
		Log.e("info", "json = " + jsonRst.toString());
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			DiyClassBean diyBean = new DiyClassBean(tmpJson.getInt("classid"), tmpJson.getString("classname"), tmpJson.getString("dateline"));

			diyBeans.add(diyBean);
		}
	}

	public static void parseDIYArticleList(JSONArray jsonRst, List<DiyArticleBean> articleBeans) throws Exception {
		Log.e("info", "article = " + jsonRst.toString());
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			DiyArticleBean articleBean = new DiyArticleBean();
			articleBean.setId(tmpJson.getLong("id"));
			articleBean.setTitle(tmpJson.getString("title"));
			articleBean.setSummary(tmpJson.getString("summary"));
			// Any non-zero elite value, such as 1 or 2, counts as true; only 0 gives false.
			articleBean.setElite(tmpJson.getInt("elite") != 0);
			articleBean.setClassid(tmpJson.getInt("classid"));
			articleBean.setThumb(tmpJson.getString("thumb"));
			articleBean.setDateline(tmpJson.getString("dateline"));
			articleBean.setUrl(tmpJson.getString("url"));

			articleBeans.add(articleBean);
		}
	}

	/**
	 * The key "content" is stored through setSummary. Note the key "userimg" in lower case, unlike
	 * the coin exchange list.
	 */
	public static void parseZeroBuyList(JSONArray jsonRst, List<ZeroBuyBean> articleBeans) throws Exception {
		Log.e("info", "zerobuylist = " + jsonRst.toString());
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ZeroBuyBean zerobuyBean = new ZeroBuyBean();
			zerobuyBean.setId(tmpJson.getLong("id"));
			zerobuyBean.setTitle(tmpJson.getString("title"));
			zerobuyBean.setSummary(tmpJson.getString("content"));
			zerobuyBean.setThumb(tmpJson.getString("thumb"));
			zerobuyBean.setCoin(tmpJson.getString("coin"));
			zerobuyBean.setPrice(tmpJson.getString("price"));
			zerobuyBean.setWaste(tmpJson.getString("waste"));
			zerobuyBean.setPersist(tmpJson.getString("persist"));
			zerobuyBean.setAddress(tmpJson.getString("address"));
			zerobuyBean.setPhone(tmpJson.getString("phone"));
			zerobuyBean.setAvatar(tmpJson.getString("avatar"));
			zerobuyBean.setGid(tmpJson.getInt("gid"));
			zerobuyBean.setUserImg(tmpJson.getString("userimg"));
			zerobuyBean.setUid(tmpJson.getLong("uid"));
			zerobuyBean.setUsername(tmpJson.getString("username"));

			articleBeans.add(zerobuyBean);
		}
	}

	/**
	 * Builds CoinExchangeBean entries; coin, price and classid are kept as strings as they are
	 * read with getString.
	 */
	public static void parseCoinExchangeList(JSONArray jsonRst, List<CoinExchangeBean> articleBeans) throws Exception {
		Log.e("info", "article = " + jsonRst.toString());
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			CoinExchangeBean zerobuyBean = new CoinExchangeBean();
			zerobuyBean.setId(tmpJson.getLong("id"));
			zerobuyBean.setTitle(tmpJson.getString("title"));
			zerobuyBean.setSummary(tmpJson.getString("summary"));
			zerobuyBean.setClassid(tmpJson.getString("classid"));
			zerobuyBean.setThumb(tmpJson.getString("thumb"));
			zerobuyBean.setCoin(tmpJson.getString("coin"));
			zerobuyBean.setPrice(tmpJson.getString("price"));
			// This reply uses the key "userImg" with a capital I, while the zero-buy list uses
			// "userimg"; each parser must keep its own spelling.
			zerobuyBean.setUserImg(tmpJson.getString("userImg"));
			zerobuyBean.setUsername(tmpJson.getString("username"));
			articleBeans.add(zerobuyBean);
		}
	}

	/**
	 * Each message row stores the other party in the t* fields, choosing which side of the row
	 * that is by comparing fuid with the logged-in user.
	 */
	public static void parseMsgList(JSONArray jsonRst, List<MessageBean> list) throws Exception {
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			MessageBean msg = new MessageBean();

			msg.setMlid(tmpJson.getLong("mlid"));
			msg.setTime(tmpJson.getString("time"));
			msg.setNum(tmpJson.getLong("num"));
			msg.setMessage(tmpJson.getString("message"));
			long fuid = tmpJson.getLong("fuid");

			// When the logged-in uid equals fuid, the user sent the row and the other party is the
			// t side: with login uid 5 and fuid 5, tuid, t_nick_name and t_gid are stored and
			// fromT is false.
			if (StoredData.getThis().getLoginInfo().getUid() == fuid) { // 对话对象是t
				msg.setFromT(false);
				msg.settUid(tmpJson.getLong("tuid"));
				msg.settAvatar(tmpJson.getString("avatar"));
				msg.settUserName(tmpJson.getString("t_nick_name"));
				msg.settGid(tmpJson.getInt("t_gid"));
			} else { // 对话对象是f
				msg.setFromT(true);
				msg.settUid(tmpJson.getLong("fuid"));
				msg.settAvatar(tmpJson.getString("avatar"));
				msg.settUserName(tmpJson.getString("f_nick_name"));
				msg.settGid(tmpJson.getInt("f_gid"));
			}

			list.add(msg);
		}
	}

	/**
	 * gid and status are optional and become 0 when absent; avatar, uid and nick_name are
	 * required.
	 */
	public static void parseAttentionList(JSONArray jsonRst, List<SimpleUserBean> list) throws Exception {
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			SimpleUserBean attentioed = new SimpleUserBean();
			attentioed.setAvatar(tmpJson.getString("avatar"));
			attentioed.setUid(tmpJson.getLong("uid"));
			attentioed.setUser_name(tmpJson.getString("nick_name"));
			attentioed.setGid(tmpJson.optInt("gid"));
			attentioed.setStatus(tmpJson.optInt("status"));

			list.add(attentioed);
		}
	}

	/**
	 * Always returns 1 once every element has parsed; a failure throws instead of returning.
	 */
	public static int parseCommentList(JSONArray jsonRst, List<CommentBean> list) throws Exception {
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			CommentBean bean = new CommentBean();
			bean.setComment_id(tmpJson.getLong("comment_id"));
			bean.setContent(tmpJson.getString("content"));
			bean.setCreate_time(tmpJson.getString("create_time"));
			bean.setUser_name(tmpJson.getString("nick_name"));
			bean.setAvatar(tmpJson.getString("avatar"));
			bean.setGid(tmpJson.optInt("gid"));
			bean.setUid(tmpJson.getLong("uid"));
			bean.setParent_id(tmpJson.getLong("parent_id"));

			// A non-zero parent_id means this comment answers another, so the "reply" object
			// becomes required; the replied bean carries only its uid and nick name.
			if (bean.getParent_id() != 0) {
				CommentBean replied = new CommentBean();
				JSONObject joReplied = tmpJson.getJSONObject("reply");
				replied.setUid(joReplied.getLong("uid"));
				replied.setUser_name(joReplied.getString("nick_name"));

				bean.setReplied(replied);
			}
			list.add(bean);
		}

		return 1;
	}

	/**
	 * Unlike most methods here, it builds and returns a new list. Each AddressBean is built from
	 * id, parent_id, name and sort in that constructor order.
	 */
	public static List<AddressBean> parseAddr(JSONArray jsonRst) throws Exception {
		List<AddressBean> list = new ArrayList<AddressBean>();
		int len = jsonRst.length();
		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			AddressBean tmpBean = new AddressBean(tmpJson.getInt("id"), tmpJson.getInt("parent_id"), tmpJson.getString("name"), tmpJson.getInt("sort"));
			list.add(tmpBean);
		}
		return list;
	}

	/**
	 * Each hairer element carries its own share_list, parsed first into a fresh list before the
	 * hairer's own fields are read.
	 */
	public static void parseHairerList(JSONArray jsonRst, List<HairerListBean> list) throws Exception {
		Log.e("info", "json = " + jsonRst.toString());
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			// A bad entry in share_list throws before the HairerListBean for this element exists,
			// so nothing is added for it.
			JSONArray tmpJson_shareList = tmpJson.getJSONArray("share_list");
			List<ShareImageBean> listImgs = new ArrayList<ShareImageBean>();
			int lenJ = tmpJson_shareList.length();
			for (int j = 0; j < lenJ; ++j) {
				ShareImageBean imgBean = new ShareImageBean();
				JSONObject jsonImg = tmpJson_shareList.getJSONObject(j);

				imgBean.setUid(jsonImg.getLong("uid"));
				imgBean.setShare_id(jsonImg.getLong("share_id"));
				imgBean.setSrc(jsonImg.getString("src"));
				imgBean.setCollect_count(jsonImg.getInt("collect_count"));
				imgBean.setComment_count(jsonImg.getInt("comment_count"));
				imgBean.setCreate_time(jsonImg.getString("create_time"));
				imgBean.setContent(jsonImg.getString("content"));
				imgBean.setWidth(jsonImg.getInt("width"));
				imgBean.setHeight(jsonImg.getInt("height"));
				imgBean.setThumb(jsonImg.getString("thumb"));
				imgBean.setRelay_count(jsonImg.getInt("relay_count"));

				listImgs.add(imgBean);
			}

			HairerListBean tmpBean = new HairerListBean();
			tmpBean.setUid(tmpJson.getLong("uid"));
			tmpBean.setGid(tmpJson.getInt("gid"));
			tmpBean.setAvatar(tmpJson.getString("avatar"));
			tmpBean.setEmail(tmpJson.getString("email"));
			tmpBean.setUser_name(tmpJson.getString("nick_name"));
			tmpBean.setReg_time(tmpJson.getString("reg_time"));
			tmpBean.setProvince(tmpJson.getString("province"));
			tmpBean.setCity(tmpJson.getString("city"));
			tmpBean.setProvince_id(tmpJson.getInt("province_id"));
			tmpBean.setCity_id(tmpJson.getInt("city_id"));
			tmpBean.setMobile(tmpJson.getString("mobile"));
			tmpBean.setSalon(tmpJson.getString("salon"));
			tmpBean.setAddress(tmpJson.getString("address"));
			tmpBean.setTel(tmpJson.getString("tel"));
			// last_time is read as a string here, while parseUserSpace and parseUserInfo read the
			// same key with getLong.
			tmpBean.setLast_time(tmpJson.getString("last_time"));
			tmpBean.setF_count(tmpJson.getInt("f_count"));
			tmpBean.setA_count(tmpJson.getInt("a_count"));
			tmpBean.setFollow(tmpJson.getInt("follow"));
			tmpBean.setPhotos(tmpJson.getInt("photos"));
			tmpBean.setShare_list(listImgs);
			tmpBean.setCredits(tmpJson.getInt("credits"));

			list.add(tmpBean);
		}
	}

	/**
	 * Core share fields are required; gid, tags, is_collect, collects and comments are optional.
	 */
	public static void parseShareList(JSONArray jsonRst, List<ShareImageBean> list) throws Exception {
		int len = jsonRst.length();

		for (int i = 0; i < len; ++i) {
			JSONObject tmpJson = jsonRst.getJSONObject(i);
			ShareImageBean share = new ShareImageBean();
			share.setUid(tmpJson.getLong("uid"));
			share.setShare_id(tmpJson.getLong("share_id"));
			share.setSrc(tmpJson.getString("src"));
			share.setCollect_count(tmpJson.getInt("collect_count"));
			share.setComment_count(tmpJson.getInt("comment_count"));
			share.setCreate_time(tmpJson.getString("create_time"));
			share.setAvatar(tmpJson.getString("avatar"));
			share.setUser_name(tmpJson.getString("nick_name"));
			share.setContent(tmpJson.getString("content"));
			share.setWidth(tmpJson.getInt("width"));
			share.setHeight(tmpJson.getInt("height"));
			share.setThumb(tmpJson.getString("thumb"));
			share.setRelay_count(tmpJson.getInt("relay_count"));
			// When gid is absent it falls back to 7, tags to an empty string and is_collect to 0.
			share.setGid(tmpJson.optInt("gid", 7));
			share.setTags(tmpJson.optString("tags", ""));
			share.setIs_collect(tmpJson.optInt("is_collect", 0));

			// optJSONArray returns null when "collects" is missing or not an array, so the null
			// checks leave the raiser and comment lists empty instead of throwing.
			JSONArray jaRaisers = tmpJson.optJSONArray("collects");
			List<Raiser> raisers = new ArrayList<ShareImageBean.Raiser>();
			if (jaRaisers != null)
				parseRaisers(jaRaisers, raisers);
			share.setRaisers(raisers);

			JSONArray jaCmts = tmpJson.optJSONArray("comments");
			List<CommentBean> cmts = new ArrayList<CommentBean>();
			if (jaCmts != null)
				parseSimpleCmts(jaCmts, cmts);
			share.setComments(cmts);

			list.add(share);
		}
	}

	/**
	 * Same parse as login and profile change; the throws clause is wider than needed, since
	 * parseUserInfo catches JSONException itself.
	 */
	public static void parseRegister(JSONObject jsonObj, UserInfoBean lpUserInfo) throws Exception {
		parseUserInfo(jsonObj, lpUserInfo);
	}

	public static void parseLoginIn(JSONObject jsonRst, UserInfoBean lpUserInfo) {
		parseUserInfo(jsonRst, lpUserInfo);
	}

	public static void parseChangeInfo(JSONObject jsonRst, UserInfoBean lpUserInfo) {
		parseUserInfo(jsonRst, lpUserInfo);
	}

	/**
	 * Fills lpUserInfo in key order inside one try block. A missing required key stops the parse
	 * at that point: earlier setters have run, later ones have not, and the caller sees no
	 * exception.
	 */
	public static void parseUserInfo(JSONObject jsonRst, UserInfoBean lpUserInfo) {
		Log.e("info", "json = " + jsonRst.toString());

		try {
			lpUserInfo.setGender(jsonRst.optInt("gender"));
			lpUserInfo.setNickName(jsonRst.getString("nick_name"));
			lpUserInfo.setUid(jsonRst.getInt("uid"));
			lpUserInfo.setAvatar(jsonRst.getString("avatar"));
			lpUserInfo.setBigAvatar(jsonRst.getString("avatar_big"));
			lpUserInfo.setEmail(jsonRst.getString("email"));
			lpUserInfo.setGid(jsonRst.getInt("gid"));
			lpUserInfo.setDistance(jsonRst.getDouble("distance"));
			lpUserInfo.setReg_time(jsonRst.getString("reg_time"));
			lpUserInfo.setProvince(jsonRst.getString("province"));
			lpUserInfo.setCity(jsonRst.getString("city"));
			lpUserInfo.setProvince_id(jsonRst.getInt("province_id"));
			lpUserInfo.setCity_id(jsonRst.getInt("city_id"));
			lpUserInfo.setMobile(jsonRst.getString("mobile"));
			lpUserInfo.setSalon(jsonRst.getString("salon"));
			lpUserInfo.setAddress(jsonRst.getString("address"));
			lpUserInfo.setTel(jsonRst.getString("tel"));
			lpUserInfo.setLast_time(jsonRst.getLong("last_time"));
			lpUserInfo.setIntroduce(jsonRst.getString("introduce"));
			lpUserInfo.setFollows(jsonRst.optInt("follows"));
			lpUserInfo.setFans(jsonRst.optInt("fans"));
			lpUserInfo.setShareCnt(jsonRst.getInt("shares"));

			JSONObject jsonPriceList = jsonRst.getJSONObject("price_list");
			// price_list must hold xjc, tf, rf and hl; missing any of them skips every field after
			// it, including credits and coin.
			lpUserInfo.setPrice_list(new PriceList(jsonPriceList.getInt("xjc"), jsonPriceList.getInt("tf"), jsonPriceList.getInt("rf"), jsonPriceList.getInt("hl")));

			lpUserInfo.setQq_openid(jsonRst.optString("qq_openid"));
			lpUserInfo.setSina_openid(jsonRst.optString("sina_openid"));
			lpUserInfo.setRegister_type(jsonRst.optInt("register_type"));
			lpUserInfo.setCredits(jsonRst.optInt("credits"));
			lpUserInfo.setFollowed(jsonRst.optBoolean("is_follow"));
			// optDouble gives NaN when coin is absent, not 0, so arithmetic on the coin value then
			// yields NaN.
			lpUserInfo.setCoin(jsonRst.optDouble("coin"));
			// Only real equal to 1 gives "已认证"; a missing key or any other value gives "未认证".
			lpUserInfo.setVertify(jsonRst.optInt("real") == 1 ? "已认证" : "未认证");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * The stream's text, as returned by Util.read, must be a JSON object with an integer "status",
	 * or an exception is thrown to the caller.
	 */
	public static int checkAvailable(InputStream is) throws Exception {
		JSONObject jsonRst = new JSONObject(Util.read(is));

		// A status of 0 maps to 3 and any other status maps to 1, for example status 2 also gives
		// 1.
		return jsonRst.getInt("status") == 0 ? 3 : 1;
	}
}
