/*
 * Implements the service calls against one HTTP endpoint. Each public method builds a name/value
 * parameter map, and call posts it to the base URL plus the action name, then hands the JSON reply
 * to a Parser only when the status check passes. Parsers fill the lists or beans the caller passes
 * in, or store the logged-in user through loginParser. Requests carrying a file go out as
 * multipart form data, all others as URL-encoded forms. Except isRemoteImageNewer, which starts
 * its own thread, each call blocks until the reply arrives, and getThis lazily creates the one
 * shared instance.
 */
package com.mirodor.aimeishow.service.impl;

import android.content.Context;

import com.mirodor.aimeishow.bean.AddressBean;
import com.mirodor.aimeishow.bean.AdsKeywordsBean;
import com.mirodor.aimeishow.bean.CoinExchangeBean;
import com.mirodor.aimeishow.bean.CommentBean;
import com.mirodor.aimeishow.bean.DIYBean;
import com.mirodor.aimeishow.bean.DiyArticleBean;
import com.mirodor.aimeishow.bean.DiyClassBean;
import com.mirodor.aimeishow.bean.GeTuiBean;
import com.mirodor.aimeishow.bean.HairBean;
import com.mirodor.aimeishow.bean.HairPkgBean;
import com.mirodor.aimeishow.bean.HairerListBean;
import com.mirodor.aimeishow.bean.MessageBean;
import com.mirodor.aimeishow.bean.MessageItemBean;
import com.mirodor.aimeishow.bean.MyActivity;
import com.mirodor.aimeishow.bean.MyItem;
import com.mirodor.aimeishow.bean.MyRecord;
import com.mirodor.aimeishow.bean.RecommendAppBean;
import com.mirodor.aimeishow.bean.RegBean;
import com.mirodor.aimeishow.bean.ReserveBean;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.bean.SimpleUserBean;
import com.mirodor.aimeishow.bean.StorePicBean;
import com.mirodor.aimeishow.bean.StorePicsAndLocBean;
import com.mirodor.aimeishow.bean.UnreadBean;
import com.mirodor.aimeishow.bean.UpdateBean;
import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.bean.ValuationBean;
import com.mirodor.aimeishow.bean.ZeroBuyBean;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.JsonUtil;
import com.mirodor.aimeishow.utils.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络接口的实现:每个方法 POST 到 index.php?s=/app/old/<方法名>,
 * 回答为 {"status":1|0,"msg":..,"data":..},data 交给 JsonUtil 对应的解析方法.
 * 需要当前用户的接口带 uid(登录用户).
 */
public class ShowServiceImpl extends ShowService {
	/**
	 * Action names are appended straight onto this base, so it ends exactly where the method name
	 * goes.
	 */
	private static final String URL_BASE = "http://api.example/index.php?s=/app/old/";
	/**
	 * Timeouts in milliseconds, one for opening the connection and one for each read, shared by
	 * every request here.
	 */
	private static final int CONNECT_TIMEOUT = 5000, READ_TIMEOUT = 15000;
	/**
	 * Shared instance, created on the first getThis call.
	 */
	private static ShowServiceImpl instance;

	/**
	 * Creates the instance on first use and returns that same one on every later call.
	 */
	public static ShowServiceImpl getThis() {
		if (instance == null) {
			instance = new ShowServiceImpl();
		}
		return instance;
	}

	/** 界面各自的工作线程用:带一个文件(字段 fileField)的请求;回答的根对象放入 out[0] */
	public Result upload(String action, final JSONObject[] out, String fileField, String filePath, Object... kv) {
		// No progress listener is passed here. The parser hands the whole response root back
		// through out[0], which stays unset unless the status check passes.
		return call(action, p(kv), fileField, filePath, null, new Parser() {
			public void parse(JSONObject root) {
				out[0] = root;
			}
		});
	}

	/** 解析回答里的 data */
	private interface Parser {
		/**
		 * Runs only when the status check reports success; any exception it throws turns the call
		 * into RST_FAIL with a data-error message.
		 */
		void parse(JSONObject root) throws Exception;
	}

	/** 参数表:名,值,名,值... */
	private static Map<String, String> p(Object... kv) {
		// A LinkedHashMap keeps the arguments in the order given, so form fields go out in that
		// order. A repeated name keeps its first position but takes the later value.
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Pairs are read two at a time, and a trailing name with no value is dropped; for example,
		// p("uid", 7, "page") yields only uid=7.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			// Names and values become text through String.valueOf, so numbers and 1/0 flags go out
			// as plain strings, and a null value is sent as an empty string.
			map.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
		}
		return map;
	}

	private static long myUid() {
		// Yields 0 when nobody is logged in or no login info is stored, so calls made while logged
		// out send uid=0.
		UserInfoBean info = StoredData.getThis().isLogin() ? StoredData.getThis().getLoginInfo() : null;
		return info == null ? 0 : info.getUid();
	}

	/**
	 * No file and no parser: only the status code and message are read from the reply.
	 */
	private Result call(String action, Map<String, String> params) {
		return call(action, params, null, null, null, null);
	}

	/**
	 * Parser but no file or progress listener, so the body is URL-encoded.
	 */
	private Result call(String action, Map<String, String> params, Parser parser) {
		return call(action, params, null, null, null, parser);
	}

	/** 发请求并解析:网络异常为 RST_NETWORK_ERR,status 为0或数据不对为 RST_FAIL */
	private Result call(String action, Map<String, String> params, String fileField, String filePath,
			UploadProgressListener listener, Parser parser) {
		Result rst = new Result();
		byte[] body;
		try {
			// Any failure while sending or reading, such as a timeout, ends the call here with
			// RST_NETWORK_ERR and without setting msg, so failText shows the generic network text.
			body = post(action, params, fileField, filePath, listener);
		} catch (Exception e) {
			e.printStackTrace();
			rst.resultCode = Result.RST_NETWORK_ERR;
			return rst;
		}
		try {
			// The status code comes from JsonUtil.checkAvailable on the raw bytes, then the same
			// bytes are parsed again as UTF-8 JSON to read msg and feed the parser.
			rst.resultCode = JsonUtil.checkAvailable(new ByteArrayInputStream(body));
			JSONObject root = new JSONObject(new String(body, "UTF-8"));
			rst.msg = root.optString("msg");
			// Because the parser runs only on RST_OK, output lists and beans stay untouched when
			// the server reports failure.
			if (rst.resultCode == Result.RST_OK && parser != null) {
				parser.parse(root);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Malformed JSON or a parser exception overrides the code to RST_FAIL and replaces the
			// server message, even if the parser had already partly filled its output.
			rst.resultCode = Result.RST_FAIL;
			rst.msg = "数据错误!";
		}
		return rst;
	}

	private byte[] post(String action, Map<String, String> params, String fileField, String filePath,
			UploadProgressListener listener) throws IOException {
		// The request goes to the base URL followed by the action name, e.g. action getProvinces
		// ends the URL with old/getProvinces.
		HttpURLConnection conn = (HttpURLConnection) new URL(URL_BASE + action).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		// A request body is enabled because every request here is a POST, including those with no
		// parameters.
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		try {
			// Without a file field the parameters are URL-encoded as UTF-8 and joined with '&';
			// for example, uid 7 and keyword "a b" become uid=7&keyword=a+b.
			if (fileField == null) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(sb.toString().getBytes("UTF-8"));
				out.close();
			} else {
				// With a file the body is multipart. The boundary includes the current time in
				// milliseconds, each parameter becomes its own text part, and the file part comes
				// last.
				String boundary = "----old" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				OutputStream out = conn.getOutputStream();
				for (Map.Entry<String, String> e : params.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				}
				File file = new File(filePath);
				// The file part uses the field name given by the caller, the file's own name, and
				// the content type image/jpeg.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
				// The file is copied in 4096-byte chunks, and after each chunk the listener, if
				// any, gets the running total sent; for example, a 10000-byte file reports 4096,
				// 8192, then 10000.
				try (InputStream in = new FileInputStream(file)) {
					byte[] buf = new byte[4096];
					long sent = 0;
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
						sent += len;
						if (listener != null) {
							listener.transferred(sent);
						}
					}
				}
				// The CRLF ends the file data before the closing boundary, which carries the
				// trailing "--".
				out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
				out.close();
			}
			// The whole reply is buffered in memory and returned as one byte array for call to
			// check and parse.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				bytes.write(buf, 0, len);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			// disconnect runs on both success and failure.
			conn.disconnect();
		}
	}

	/** 界面各自的工作线程用:参数为 名,值,名,值...;回答的根对象放入 out[0] */
	public Result request(String action, final JSONObject[] out, Object... kv) {
		// The root is placed in out[0] only when the status check passes, so on failure out[0]
		// keeps whatever it held before.
		return call(action, p(kv), new Parser() {
			public void parse(JSONObject root) {
				out[0] = root;
			}
		});
	}

	/** 失败时给用户看的话:服务器的 msg,没有时(如网络异常)为"网络错误!" */
	public static String failText(Result rst) {
		return rst.msg == null || rst.msg.isEmpty() ? "网络错误!" : rst.msg;
	}

	/** 登录、注册、同步:data 为用户信息,存为登录信息 */
	private final Parser loginParser = new Parser() {
		public void parse(JSONObject root) throws Exception {
			StoredData.getThis().login(root.getJSONObject("data"));
		}
	};

	@Override
	public String doRequest(String url) throws Exception {
		// Plain GET of any URL with the same timeouts, returning the body through Util.read.
		// Unlike call, exceptions reach the caller and no status check is done.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		try {
			return Util.read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	@Override
	public Result checkUpdate(final UpdateBean bean) {
		// Sends the app version; the parser fills bean from data only when the check succeeds.
		return call("checkUpdate", p("version", Util.getAppVersion()), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseUpdate(root.getJSONObject("data"), bean);
			}
		});
	}

	@Override
	public Result register_withObj(RegBean reg, double location) {
		// All registration fields go in one form, and on success the returned user becomes the
		// stored login.
		return call("register", p("gid", reg.getGid(), "user_name", reg.getUser_name(), "nick_name", reg.getNick_name(),
				"password", reg.getPassword(), "email", reg.getEmail(), "phone", reg.getPhoneNum(), "mobile", reg.getMobile(),
				"salon", reg.getSalon(), "address", reg.getAddr(), "province_id", reg.getProvinceId(), "city_id", reg.getCityId(),
				"qq_openid", reg.getQq_openid(), "sina_openid", reg.getSina_openid(), "location", location), loginParser);
	}

	@Override
	public Result loginIn(String user, String pwd) {
		return call("loginIn", p("user_name", user, "password", pwd), loginParser);
	}

	@Override
	public Result loginIn_withWeibo(int weiboType, String uid) {
		return call("loginIn_withWeibo", p("type", weiboType, "openid", uid), loginParser);
	}

	@Override
	public Result syncLoginInfo() {
		// Refreshes the stored login for the current uid, which is 0 when nobody is logged in.
		return call("syncLoginInfo", p("uid", myUid()), loginParser);
	}

	@Override
	public Result updatePos(double longitude, double latitude) {
		return call("updatePos", p("uid", myUid(), "lng", longitude, "lat", latitude));
	}

	@Override
	public Result bindGT(String gtId) {
		return call("bindGT", p("uid", myUid(), "gt_id", gtId));
	}

	@Override
	public int[] getMsgCount() {
		// counts starts as an empty array, so a failed request returns length 0 rather than null;
		// on success it holds one entry for each item in data.
		final int[][] counts = { new int[0] };
		call("getMsgCount", p("uid", myUid()), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JSONArray ja = root.getJSONArray("data");
				counts[0] = new int[ja.length()];
				for (int i = 0; i < ja.length(); i++) {
					counts[0][i] = ja.getInt(i);
				}
			}
		});
		return counts[0];
	}

	@Override
	public int getUnlookHairCount() {
		// The result code is discarded, so a failed call simply returns 0.
		final int[] count = { 0 };
		call("getUnlookHairCount", p("uid", myUid()), new Parser() {
			public void parse(JSONObject root) throws Exception {
				count[0] = root.getInt("data");
			}
		});
		return count[0];
	}

	@Override
	public Result getMsgsNCmts_notRead(UnreadBean unread) {
		return call("getMsgsNCmts_notRead", p("uid", myUid()));
	}

	/** 后台检查启动图:服务器的较新时下载到file,下次启动时显示 */
	@Override
	public void isRemoteImageNewer(final File file, Context context) {
		// Runs on its own thread, so this method returns at once and the caller gets no result.
		new Thread() {
			public void run() {
				// The local file's modification time is sent in seconds, or 0 when no file exists
				// yet.
				call("isRemoteImageNewer", p("time", file.exists() ? file.lastModified() / 1000 : 0), new Parser() {
					public void parse(JSONObject root) throws Exception {
						JSONObject data = root.getJSONObject("data");
						String src = data.optString("src");
						// The download is skipped when src is empty or the server's dateline,
						// scaled from seconds to milliseconds, is not newer than the local file;
						// for example, dateline 1000 against a file modified at 1,000,000 ms stops
						// here.
						if (src.length() == 0 || data.getLong("dateline") * 1000 <= (file.exists() ? file.lastModified() : 0)) {
							return;
						}
						HttpURLConnection conn = (HttpURLConnection) new URL(src).openConnection();
						conn.setConnectTimeout(CONNECT_TIMEOUT);
						conn.setReadTimeout(READ_TIMEOUT);
						// The image is written to a .tmp sibling first and renamed over the target
						// only after the whole body has arrived, so a download that throws does
						// not replace the current file.
						File tmp = new File(file.getPath() + ".tmp");
						try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
							byte[] buf = new byte[4096];
							int len;
							while ((len = in.read(buf)) > 0) {
								out.write(buf, 0, len);
							}
						} finally {
							conn.disconnect();
						}
						tmp.renameTo(file);
					}
				});
			}
		}.start();
	}

	@Override
	public Result sendComment(long workId, long userId, String content, long commentId) {
		// The commenter id comes from the caller rather than from the stored login.
		return call("sendComment", p("share_id", workId, "uid", userId, "content", content, "comment_id", commentId));
	}

	@Override
	public Result feedback(String signature) {
		return call("feedback", p("uid", myUid(), "content", signature));
	}

	@Override
	public Result bindTarget(long targetId, boolean isBind) {
		// Flags such as bind are sent as 1 or 0, as everywhere in this class.
		return call("bindTarget", p("uid", myUid(), "target_id", targetId, "bind", isBind ? 1 : 0));
	}

	@Override
	public Result getComment(int page, long shareId, final List<CommentBean> list) {
		return call("getComment", p("page", page, "share_id", shareId), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseCommentList(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result getShareInfo(long workId, final ShareImageBean bean) {
		return call("getShareInfo", p("share_id", workId), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseShare(root.getJSONObject("data"), bean);
			}
		});
	}

	@Override
	public List<AddressBean> getCities(long provinceId) {
		return addrs("getCities", p("province_id", provinceId));
	}

	@Override
	public List<AddressBean> getProvinces() {
		return addrs("getProvinces", p());
	}

	/** 省市列表,失败时为null */
	private List<AddressBean> addrs(String action, Map<String, String> params) {
		// The one-slot holder lets the anonymous parser pass the list out; it stays null when the
		// call or parsing fails.
		final Object[] out = { null };
		call(action, params, new Parser() {
			public void parse(JSONObject root) throws Exception {
				out[0] = JsonUtil.parseAddr(root.getJSONArray("data"));
			}
		});
		// The cast is unchecked because the holder is an Object array; it holds whatever parseAddr
		// returned.
		@SuppressWarnings("unchecked")
		List<AddressBean> list = (List<AddressBean>) out[0];
		return list;
	}

	@Override
	public Result bindWeibo(boolean isBind, int weiboType, String WbId) {
		return call("bindWeibo", p("uid", myUid(), "bind", isBind ? 1 : 0, "type", weiboType, "openid", WbId));
	}

	@Override
	public Result changeInfo(long id, String nick, int provinceId, int cityId, String mobile, String salon, String address,
			String tel, String introduce, boolean isBoy, UserInfoBean.PriceList priceList) {
		// Price fields are added only when a price list is given, and on success the returned user
		// replaces the stored login.
		Map<String, String> params = p("uid", id, "nick_name", nick, "province_id", provinceId, "city_id", cityId, "mobile", mobile,
				"salon", salon, "address", address, "tel", tel, "introduce", introduce, "gender", isBoy ? 1 : 0);
		if (priceList != null) {
			params.putAll(p("xjc", priceList.xjc, "tf", priceList.tf, "rf", priceList.rf, "hl", priceList.hl));
		}
		return call("changeInfo", params, loginParser);
	}

	@Override
	public Result passBind(long userId, boolean isPass) {
		return call("passBind", p("uid", myUid(), "hairer_uid", userId, "pass", isPass ? 1 : 0));
	}

	@Override
	public Result getMyRecords(final List<MyRecord> myRecords, long userId) {
		return call("getMyRecords", p("uid", userId), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseCoinRecord(root.getJSONArray("data"), myRecords);
			}
		});
	}

	@Override
	public Result getMessageList(long userId, int page, final List<MessageBean> messageBeen) {
		return call("getMessageList", p("uid", userId, "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseMsgList(root.getJSONArray("data"), messageBeen);
			}
		});
	}

	@Override
	public Result getAds(final AdsKeywordsBean adsKeywordsScopeBean, long fromOurChannel) {
		// On success the data object is parsed into the bean and also saved as UTF-8 text in the
		// file adskeywords in the home directory.
		return call("getAds", p("daleline", fromOurChannel), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JSONObject data = root.getJSONObject("data");
				JsonUtil.parseAds(data, adsKeywordsScopeBean);
				// 存到外存,下次启动先显示
				try (OutputStream out = new FileOutputStream(new File(AppConfig.getHomeDir(), "adskeywords"))) {
					out.write(data.toString().getBytes("UTF-8"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public Result getHairers_InSalon(long salonId, final List<SimpleUserBean> list) {
		return call("getHairers_InSalon", p("salon_uid", salonId), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseAttentionList(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result getReserveList(final List<ReserveBean> reserveBeens, long userId, long day) {
		return call("getReserveList", p("uid", userId, "day", day), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseReserveList(root.getJSONArray("data"), reserveBeens);
			}
		});
	}

	@Override
	public Result getFansList(long userId, int gid, int page, final List<SimpleUserBean> userBeens) {
		return call("getFansList", p("uid", userId, "gid", gid, "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseAttentionList(root.getJSONArray("data"), userBeens);
			}
		});
	}

	@Override
	public Result getFollowList(long userId, int gid, int page, final List<SimpleUserBean> userBeens) {
		return call("getFollowList", p("uid", userId, "gid", gid, "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseAttentionList(root.getJSONArray("data"), userBeens);
			}
		});
	}

	@Override
	public Result getHairs(final List<HairBean> hairBeens, long pkgId) {
		return call("getHairs", p("pkg_id", pkgId), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseHairs(root.getJSONArray("data"), hairBeens);
			}
		});
	}

	@Override
	public Result reserve(long hairerUid, long reserveTime, int project, String remark, String nickname, String mobile) {
		return call("reserve", p("uid", myUid(), "fxs_uid", hairerUid, "reserve_dateline", reserveTime, "project", project,
				"remark", remark, "nickname", nickname, "nickmobile", mobile));
	}

	@Override
	public Result setReserveState(long reserveId, int state, String reason) {
		return call("setReserveState", p("uid", myUid(), "id", reserveId, "status", state, "reason", reason));
	}

	@Override
	public Result getReserveCnts(final Map<String, Integer> map, long userId, long day) {
		return call("getReserveCnts", p("uid", userId, "day", day), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JSONObject data = root.getJSONObject("data");
				// Each key of data becomes a map entry with its integer value; a non-integer value
				// throws and the call becomes RST_FAIL, with earlier keys already added.
				Iterator<String> keys = data.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, data.getInt(key));
				}
			}
		});
	}

	@Override
	public Result uploadHairerDate(List<MyItem> myItems, List<String> labels, List<MyActivity> rewards, String date) {
		// Items are serialised into a JSON array here. A failure while building them is printed,
		// and the request is still sent with whatever items were added.
		JSONArray items = new JSONArray();
		try {
			for (MyItem item : myItems) {
				items.put(new JSONObject().put("name", item.getName()).put("shop_price", item.getShopPrice())
						.put("xiu_price", item.getXiuPrice()).put("coin", item.getCoin()).put("remark", item.getRemark()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The JSON arrays are sent as their JSON text, since p converts values with
		// String.valueOf.
		return call("uploadHairerDate", p("uid", myUid(), "items", items, "labels", new JSONArray(labels), "date", date));
	}

	@Override
	public Result getHairerData(final List<MyItem> myImages, final List<String> labels, List<MyActivity> myActivities, long userId) {
		return call("getHairerData", p("uid", userId), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JSONObject data = root.getJSONObject("data");
				JSONArray items = data.getJSONArray("items");
				// Each item's fields are read as strings, and a missing field throws; in that case
				// the items already added stay in myImages and no labels are read.
				for (int i = 0; i < items.length(); i++) {
					JSONObject jo = items.getJSONObject(i);
					myImages.add(new MyItem(jo.getString("name"), jo.getString("shop_price"), jo.getString("xiu_price"),
							jo.getString("coin"), jo.getString("remark")));
				}
				JSONArray ja = data.getJSONArray("labels");
				for (int i = 0; i < ja.length(); i++) {
					labels.add(ja.getString(i));
				}
			}
		});
	}

	@Override
	public Result getUserInfo(long userId, final UserInfoBean userInfo) {
		// Sends both the viewer's uid and the target's uid.
		return call("getUserInfo", p("uid", myUid(), "target_uid", userId), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseUserInfo(root.getJSONObject("data"), userInfo);
			}
		});
	}

	@Override
	public Result getUserInfoByDis(long userId, final UserInfoBean userInfo, double longitude, double latitude) {
		return call("getUserInfoByDis", p("uid", myUid(), "target_uid", userId, "lng", longitude, "lat", latitude), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseUserInfo(root.getJSONObject("data"), userInfo);
			}
		});
	}

	@Override
	public Result getUserShares(long userId, int page, final List<ShareImageBean> list) {
		return call("getUserShares", p("uid", userId, "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseUserShares(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result getValuationList(final List<ValuationBean> valuationBeans, long hairerId, int page) {
		return call("getValuationList", p("hairer_uid", hairerId, "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseValuationList(root.getJSONArray("data"), valuationBeans);
			}
		});
	}

	@Override
	public Result deleteMessage(long userId, long otherId) {
		return call("deleteMessage", p("uid", userId, "other_uid", otherId));
	}

	@Override
	public Result deleteNotify(long userId, long notifyId) {
		return call("deleteNotify", p("uid", userId, "mcid", notifyId));
	}

	@Override
	public Result getDialogList(long userId, int page, final List<MessageItemBean> list) {
		return call("getDialogList", p("uid", myUid(), "other_uid", userId, "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseMsgItemList(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result sendMsgText(long userId, String content) {
		return call("sendMsgText", p("uid", myUid(), "other_uid", userId, "content", content));
	}

	@Override
	public Result sendMsgImage(long userId, String picture, UploadProgressListener listener) {
		// Multipart upload with the field pic, reporting progress to the given listener; there is
		// no parser, so only status and message are read.
		return call("sendMsgImage", p("uid", myUid(), "other_uid", userId), "pic", picture, listener, null);
	}

	@Override
	public Result getStorePics(final StorePicsAndLocBean picsAndLocBean, long userId) {
		return call("getStorePics", p("uid", userId), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseStorePic(root.getJSONObject("data"), picsAndLocBean);
			}
		});
	}

	@Override
	public Result showRaise(long shareId, boolean isRaise) {
		return call("showRaise", p("uid", myUid(), "share_id", shareId, "raise", isRaise ? 1 : 0));
	}

	@Override
	public Result showAttention(boolean isMy, long userId, long workId) {
		// Builds the same form as AttentionApi.create: follow as 1 or 0, uid and target_uid.
		return call("showAttention", p("follow", isMy ? 1 : 0, "uid", userId, "target_uid", workId));
	}

	/** 调用处:(图片路径, 内容, 用户, 是否达人作品, 关键词) */
	@Override
	public Result sharePublish(String picPath, String content, long userId, boolean isPro, String tags) {
		// The picture goes as the multipart field pic, and the other fields as text parts before
		// it.
		return call("sharePublish", p("uid", userId, "content", content, "is_pro", isPro ? 1 : 0, "tags", tags),
				"pic", picPath, null, null);
	}

	@Override
	public Result sharePublish2(String picPath, long userId, String title, String desc, String price, String waste, String persist,
			String phone, String address, String orderTime, String type) {
		return call("sharePublish2", p("uid", userId, "title", title, "desc", desc, "price", price, "waste", waste,
				"persist", persist, "phone", phone, "address", address, "order_time", orderTime, "type", type), "pic", picPath, null, null);
	}

	@Override
	public Result sharePublishCoinExchange(String title, long userId, String content, String path, String lat, String lng,
			String addr, String hashTags, String price, String shopName, int coinCount, String city) {
		return call("sharePublishCoinExchange", p("uid", userId, "title", content, "desc", path, "price", lat, "coin", lng,
				"waste", addr, "persist", hashTags, "phone", price, "address", shopName, "coin_count", coinCount, "type", city),
				"pic", title, null, null);
	}

	@Override
	public Result sharePublishZeroBuy(String picPath, long userId, String title, String desc, String price, String coin,
			String waste, String persist, String phone, String address, int isTop, String type) {
		return call("sharePublishZeroBuy", p("uid", userId, "title", title, "desc", desc, "price", price, "coin", coin,
				"waste", waste, "persist", persist, "phone", phone, "address", address, "is_top", isTop, "type", type),
				"pic", picPath, null, null);
	}

	@Override
	public Result addStorePic(String path, final StorePicBean storePicBean) {
		// Uploads the picture, then copies vid, uid, src and dateline from data into the bean; any
		// missing key makes the call RST_FAIL.
		return call("addStorePic", p("uid", myUid()), "pic", path, null, new Parser() {
			public void parse(JSONObject root) throws Exception {
				JSONObject jo = root.getJSONObject("data");
				storePicBean.setVid(jo.getLong("vid"));
				storePicBean.setUid(jo.getLong("uid"));
				storePicBean.setSrc(jo.getString("src"));
				storePicBean.setDateline(jo.getString("dateline"));
			}
		});
	}

	@Override
	public Result delStorePic(long picId) {
		return call("delStorePic", p("uid", myUid(), "vid", picId));
	}

	@Override
	public Result getCheckCode(String mobile) {
		return call("getCheckCode", p("mobile", mobile));
	}

	@Override
	public Result getProShowList_byHairer(int page, int type, final List<HairerListBean> list) {
		// Results for the logged-in user are paged by page and filtered by type.
		return call("getProShowList_byHairer", p("uid", myUid(), "page", page, "type", type), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseHairerList(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result getProShowList_byHairer_keyword(int page, int type, final List<HairerListBean> list, String query_text) {
		return call("getProShowList_byHairer_keyword", p("uid", myUid(), "page", page, "type", type, "keyword", query_text),
				new Parser() {
					public void parse(JSONObject root) throws Exception {
						JsonUtil.parseHairerList(root.getJSONArray("data"), list);
					}
				});
	}

	@Override
	public Result getProShowList(int page, boolean isHot, final List<ShareImageBean> list) {
		// hot is 1 for the popular list and 0 otherwise; each item of data is added to the
		// caller's list.
		return call("getProShowList", p("uid", myUid(), "page", page, "hot", isHot ? 1 : 0), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseShareList(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result getWeShowList(int page, final List<ShareImageBean> list, int type) {
		return call("getWeShowList", p("uid", myUid(), "page", page, "type", type), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseShareList(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result updateCoin(long id, double point) {
		// Sends the given uid, not the logged-in one, with the coin amount as decimal text, e.g. 5
		// becomes "5.0".
		return call("updateCoin", p("uid", id, "coin", point));
	}

	@Override
	public Result updateCoinByTitle(long id, double coin, int coinCount, String title) {
		// coinCount goes out under the name zid.
		return call("updateCoinByTitle", p("uid", id, "coin", coin, "zid", coinCount, "title", title));
	}

	@Override
	public Result delShare(long shareId) {
		return call("delShare", p("uid", myUid(), "share_id", shareId));
	}

	@Override
	public Result getRaiseUsers(long workId, int page, final List<SimpleUserBean> list) {
		return call("getRaiseUsers", p("share_id", workId, "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseAttentionList(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result resetPassword(String tel, String code, String pwd) {
		return call("resetPassword", p("mobile", tel, "code", code, "password", pwd));
	}

	@Override
	public Result getCoinExchangeList(final List<CoinExchangeBean> list, String cat, int page) {
		return call("getCoinExchangeList", p("cat", cat, "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseCoinExchangeList(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result getZeroBuyList(final List<ZeroBuyBean> list, String cat, int page) {
		return call("getZeroBuyList", p("cat", cat, "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseZeroBuyList(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result changePwd(long userId, String oldPwd, String newPwd, String confirmPwd) {
		// The new password and its confirmation are both sent, and this method does not compare
		// them.
		return call("changePwd", p("uid", userId, "old_password", oldPwd, "password", newPwd, "repassword", confirmPwd));
	}

	@Override
	public Result getRecommendApps(final List<RecommendAppBean> list) {
		return call("getRecommendApps", p(), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseRecommendApps(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result getNotifyList(final List<GeTuiBean> list, int page) {
		return call("getNotifyList", p("uid", myUid(), "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseGTBeans(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result getRaiseList(long userId, int page, final List<ShareImageBean> list) {
		return call("getRaiseList", p("uid", userId, "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseCollectionList(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result searchHair(String keywords, int currPage, final List<ShareImageBean> list) {
		return call("searchHair", p("keyword", keywords, "page", currPage), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseSearchHair(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result searchForUsers(String keywords, int page, int gid, int type, long userId,
			final List<UserInfoBean> list, double mLongitude, double mLatitude, String sort) {
		// Location goes out as lng and lat decimal text beside the search filters.
		return call("searchForUsers", p("keyword", keywords, "page", page, "gid", gid, "type", type,
				"uid", userId, "lng", mLongitude, "lat", mLatitude, "sort", sort), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseSearchForUsers(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result searchPrice(final List<UserInfoBean> list, String level, int type, int page, long userId,
			double longitude, double latitude) {
		return call("searchPrice", p("level", level, "type", type, "page", page, "uid", userId,
				"lng", longitude, "lat", latitude), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseSearchForUsers(root.getJSONArray("data"), list);
			}
		});
	}

	@Override
	public Result setAvatar(String path) {
		// The avatar goes as the multipart field avatar, and the reply's user data then replaces
		// the stored login.
		return call("setAvatar", p("uid", myUid()), "avatar", path, null, loginParser);
	}

	@Override
	public Result giveValuation(long userId, String content) {
		return call("giveValuation", p("uid", myUid(), "hairer_uid", userId, "content", content));
	}

	@Override
	public Result getHairPackages(final List<HairPkgBean> hairPkgBeans, List<Long> total_fee) {
		// The list is sent as its JSON array text under the name downed.
		return call("getHairPackages", p("downed", new JSONArray(total_fee)), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseHairPkgs(root.getJSONArray("data"), hairPkgBeans);
			}
		});
	}

	@Override
	public Result getDIYList(final List<DIYBean> diyBeens, boolean isHeadlines, int page) {
		// headlines is 1 for the headline list and 0 otherwise.
		return call("getDIYList", p("headlines", isHeadlines ? 1 : 0, "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseDIYList(root.getJSONArray("data"), diyBeens);
			}
		});
	}

	@Override
	public Result getDIYClassList(final List<DiyClassBean> classBeens) {
		return call("getDIYClassList", p(), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseDIYClassList(root.getJSONArray("data"), classBeens);
			}
		});
	}

	@Override
	public Result getDIYArticleList(final List<DiyArticleBean> list, int classId, int page) {
		// classId is sent under the lower-case name classid, with the page number.
		return call("getDIYArticleList", p("classid", classId, "page", page), new Parser() {
			public void parse(JSONObject root) throws Exception {
				JsonUtil.parseDIYArticleList(root.getJSONArray("data"), list);
			}
		});
	}
}
