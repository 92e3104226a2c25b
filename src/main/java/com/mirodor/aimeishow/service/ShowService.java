package com.mirodor.aimeishow.service;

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
import com.mirodor.aimeishow.service.impl.UploadProgressListener;
import com.mirodor.aimeishow.utils.UIHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 网络接口
 *
 */
public abstract class ShowService {
	
	/**
	 * Unlike the other calls, failures surface here as thrown exceptions rather than a Result
	 * code. Result is an inner, non-static class, so creating one needs a ShowService instance.
	 * For Result-returning methods, the List, Map and bean parameters are output slots filled by
	 * the implementation. The Result carries only status, so check it with checkAvailable before
	 * reading those outputs.
	 */
	public abstract String doRequest(String url) throws Exception;
	/**
	 * 网络请求的返回结果
	 *
	 */
	public class Result{
		/** 运行成功 */
		public static final int RST_OK=1;
		/** 网络异常 */
		public static final int RST_NETWORK_ERR=2;
		/** 服务器返回错误 */
		public static final int RST_FAIL=3;
		/**RST_OK 表成功,RST_NETWORK_ERR 表示网络异常,RST_FAIL 表服务器返回错误.*/
		public int resultCode=RST_OK;
		/** 服务器返回错误信息*/
		public String msg;
	}
	
	/**
	 * 检测更新
	 * @param bean 返回更新信息
	 * @return
	 */
	public abstract Result checkUpdate(UpdateBean bean);
	
	/**注册
	 */
	public abstract Result register_withObj(RegBean regBean,double location);
	
	/**登录
	 * @param user
	 * @param pwd
	 */
	public abstract Result loginIn(String user,String pwd);
	/*** 微博登陆
	 * @param weiboType 微博类别
	 * @param uid 微博id
	 */
	public abstract Result loginIn_withWeibo(int weiboType,String uid);
	
	/**同步登录信息到服务器
	 */
	public abstract Result syncLoginInfo();
	
	/**更新位置信息
	 * @param longitude 经度
	 * @param latitude 纬度
	 */
	public abstract Result updatePos(double longitude,double latitude);
	/**绑定或解除绑定个推ClientID
	 * @param gtId 填空字串表解绑
	 */
	public abstract Result bindGT(String gtId);
	/**
	 * @return 各类消息数量
	 */
	public abstract int[] getMsgCount();
	
	/**
	 * Returns a bare count with no Result, so no error code reaches the caller through this
	 * method.
	 */
	public abstract int getUnlookHairCount();
	/**获取未读消息和评论
	 * @param unread
	 */
	public abstract Result getMsgsNCmts_notRead(UnreadBean unread);
	/**检查远程图片是否较新
	 * @param file 下载得到的图片文件
	 */
	public abstract void isRemoteImageNewer(File file,Context context);
	
	/**发布一条评论
	 * @return
	 */
	public abstract Result sendComment(long workId,long userId,String content,long commentId);
	
	/**
	 * Follows the usual Result codes; there is no output parameter.
	 */
	public abstract Result feedback(String signature);
	
	/**绑定关注的对象,官方号/用户
	 * @param targetId
	 * @param isBind
	 */
	public abstract Result bindTarget(long targetId,boolean isBind);
	
	/**点评列表
	 */
	public abstract Result getComment(int page,long shareId,List<CommentBean> list);
	
	/**获取作品详情
	 * @param workId
	 */
	public abstract Result getShareInfo(long workId,ShareImageBean bean);
	/**获取省份下的城市
	 */
	public abstract List<AddressBean> getCities(long provinceId);
	/**获取所有省份
	 * @return
	 */
	public abstract List<AddressBean> getProvinces();
	
	/**绑定或解除绑定微博
	 * @param isBind
	 * @param weiboType
	 * @return
	 */
	public abstract Result bindWeibo(boolean isBind, int weiboType,String WbId);
	
	/*** 修改用户信息
	 */
	public abstract Result changeInfo(long id, String nick, int provinceId, int cityId, String mobile,
			String salon, String address, String tel, String introduce, boolean isBoy,UserInfoBean.PriceList priceList);
	/**
	 * 更改身份验证状态
	 * @param userId 用户ID
	 * @param isPass 是否通过验证
	 * @return
	 */
	public abstract Result passBind(long userId,boolean isPass);

	/**
	 * 我参与的记录
	 * @return
	 */
	public abstract Result getMyRecords(List<MyRecord> myRecords,long userId);
	
	/**
	 * 消息列表
	 * @return
	 */
	public abstract Result getMessageList(long userId,int page, List<MessageBean> messageBeen);
	
	/**
	 * 获取广告
	 * @return
	 */
	public abstract Result getAds(AdsKeywordsBean adsKeywordsScopeBean,long fromOurChannel);
	
	/**
	 * 店内达人列表
	 * @return
	 */
	public abstract Result getHairers_InSalon(long salonId,List<SimpleUserBean> list);
	
	/*** 预约列表
	 * @param userId
	 * @param day
	 */
	public abstract Result getReserveList(List<ReserveBean> reserveBeens,long userId,long day);
	/**
	 * 粉丝列表
	 * @param userId 用户ID
	 * @return
	 */
	public abstract Result getFansList(long userId, final int gid, final int page, List<SimpleUserBean> userBeens);
	
	/**
	 * 关注列表
	 * @param userId 用户ID
	 * @return
	 */
	public abstract Result getFollowList(long userId, final int gid, final int page, List<SimpleUserBean> userBeens);

	/**
	 * 发型列表
	 */
	public abstract Result getHairs(List<HairBean> hairBeens, long pkgId);
	
	/**预约操作
	 * @param hairerUid
	 * @param reserveTime
	 * @param project
	 * @param remark
	 * @param nickname
	 * @param mobile  
	 */
	public abstract Result reserve(long hairerUid, long reserveTime, int project,
			String remark, String nickname, String mobile);
	
	/** 设置预约状态
	 * @param reserveId
	 * @return
	 */
	public abstract Result setReserveState(long reserveId, int state,String reason);
	/**
	 * 预约数量统计
	 */
	public abstract Result getReserveCnts(Map<String, Integer> map,long userId,long day);
	
	/*** 上传达人资料
	 * @param myItems
	 * @param labels
	 * @param rewards
	 * @param date
	 * @return
	 */
	public abstract Result uploadHairerDate(List<MyItem> myItems,List<String> labels,List<MyActivity> rewards,String date);
	
	/*** 达人信息
	 * @param myImages
	 * @param labels
	 * @param myActivities
	 * @param userId
	 * @return
	 */
	public abstract Result getHairerData(List<MyItem> myImages,List<String> labels,List<MyActivity> myActivities,long userId);
	
	/*** 用户详细信息
	 * @param userId
	 * @return
	 */
	public abstract Result getUserInfo(long userId,UserInfoBean userInfo);
	
	/*** 用户详细信息，通过计算获取距离
	 * @param userId
	 * @return
	 */
	public abstract Result getUserInfoByDis(long userId,UserInfoBean userInfo,double longitude,double latitude);
	
	/*** 获得动态
	 * @param userId
	 * @param page
	 * @param shareImageBeanLists
	 * @return
	 */
	public abstract Result getUserShares(long userId, int page,List<ShareImageBean> shareImageBeanLists);

	
	/**
	 * 评价列表
	 */
	public abstract Result getValuationList(List<ValuationBean> valuationBeans, long hairerId, int page);
	
	/***
	 * 删除私信
	 * @param userId
	 * @param otherId
	 * @return
	 */
	public abstract Result deleteMessage(long userId,long otherId);
	
	/***
	 * 删除通知
	 * @param userId
	 * @param notifyId
	 * @return
	 */
	public abstract Result deleteNotify(long userId,long notifyId);
	
	
	/***
	 * 获取私信对话列表
	 * @return
	 */
	public abstract Result getDialogList(long userId,int page,List <MessageItemBean> myMessageBeans);
	
	
	
	/*** 发送私信信息
	 * @param userId
	 * @param content
	 * @return
	 */
	public abstract Result sendMsgText(long userId,String content);
	/*** 发送图片私信
	 * @param userId
	 * @param picture
	 * @return
	 */
	public abstract Result sendMsgImage(long userId,String picture,UploadProgressListener listener);
	/*** 图片获取
	 * @param userId
	 * @return
	 */
	public abstract Result getStorePics(StorePicsAndLocBean picsAndLocBean, long userId);
	
	/*** 点赞
	 * @return
	 */
	public abstract Result showRaise(long shareId,boolean isRaise);
	
	/*** 关注
	 * @return
	 */
	public abstract Result showAttention(boolean isMy,long userId,long workId);
	
	/**
	 * 发布分享
	 */
	public abstract Result sharePublish(String picPath,String content,long userId,boolean isPro,String tags);
	
	/**
	 * 发布分享
	 */
	public abstract Result sharePublish2(String picPath,long userId,String title,String desc,String price,String waste,String persist,String phone,
			String address,String orderTime,String type);
	

	/**
	 * 晒积分兑换
	 */
	public abstract Result sharePublishCoinExchange(String title,long userId,String content,String path,String lat,String lng,String addr,
			String hashTags,String price,String shopName,int coinCount,String city);
	/**
	 * 晒0元购
	 */
	public abstract Result sharePublishZeroBuy(String picPath,long userId,String title,String desc,String price,String coin,String waste,
			String persist,String phone,String address,int isTop,String type);
	
	/**
	 * 添加店内图片
	 * @param path
	 * @param storePicBean
	 */
	public abstract Result addStorePic(String path,StorePicBean storePicBean);
	/**
	 * 删除店内图片
	 * @param picId
	 * @return
	 */
	public abstract Result delStorePic(long picId);
	/*** 获取验证码
	 * @param mobile
	 */
	public abstract Result getCheckCode(String mobile);
	
	/**按达人获取作品列表
	 */
	public abstract Result getProShowList_byHairer(int page,int type,List<HairerListBean> hairerListBeens);
	
	
	/**按关键词获取达人作品列表
	 */
	public abstract Result getProShowList_byHairer_keyword(int page,int type,List<HairerListBean> hairerListBeens,String  query_text);
	
	/**美秀列表
	 * @return
	 */
	public abstract Result getProShowList(int page,boolean isHot,List<ShareImageBean> shareImageBeanLists);
	

	/**获取微秀列表
	 * @param type 见WESHON_TYPE_*
	 * @return
	 */
	public abstract Result getWeShowList(int page, List<ShareImageBean> shareImageBeanLists,int type);
	
	/**更新微币
	 * @return
	 */
	public abstract Result updateCoin(long id, double point);
	
	/**
	 * Like updateCoin, but it also carries a coin count and a title. The Result holds status only.
	 */
	public abstract Result updateCoinByTitle(long id, double coin, int coinCount,String title);
	
	/*** 删除分享
	 * @return
	 */
	public abstract Result delShare(long shareId);
	/*** 点赞用户列表
	 */
	public abstract Result getRaiseUsers(long workId,int page,List<SimpleUserBean> watchWinnerBeens);

	/**重置密码
	 * @return
	 */
	public abstract Result resetPassword(String tel, String code,String pwd);
	
	/**积分兑换列表
	 * @return
	 */
	public abstract Result getCoinExchangeList(List<CoinExchangeBean>  coinExchangeBeens,String cat,int page);
	/**0元购列表
	 * @return
	 */
	public abstract Result getZeroBuyList(List<ZeroBuyBean>  zeroBuyBeens,String cat,int page);

	
	/**修改密码
	 * @param oldPwd
	 * @param newPwd
	 * @param confirmPwd
	 * @return
	 */
	public abstract Result changePwd(long userId,String oldPwd, String newPwd,String confirmPwd);
	/**
	 * 推荐应用列表
	 * @return
	 */
	public abstract Result getRecommendApps(List<RecommendAppBean> recommendAppBeens);
	
	/**通知列表
	 */
	public abstract Result getNotifyList(List<GeTuiBean> gtBeens,int page);
	/**
	 * The list is filled for the given userId and page. Read it only when the Result passes
	 * checkAvailable.
	 */
	public abstract Result getRaiseList(long userId,int page,List<ShareImageBean> shareImageBeans);
	/**搜索作品
	 * @param keywords
	 * @param currPage
	 * @param shareBeens
	 * @return
	 */
	public abstract Result searchHair(String keywords, int currPage,
			List<ShareImageBean> shareBeens);
	
	/**搜索用户
	 * @param keywords
	 * @param userBeens
	 * @param page
	 * @return
	 */
	public abstract Result searchForUsers(String keywords,int page, int gid,int type,
			long userId,List<UserInfoBean> userBeens,double mLongitude,double mLatitude,String sort);
	
	
	/**搜索价格
	 * @param userBeens
	 * @param page
	 * @return
	 */
	public abstract Result searchPrice(List<UserInfoBean> userBeens,String level,int type,
			int page,long userId,double longitude,double latitude);
	
	/**
	 * 设置头像
	 */
	public abstract Result setAvatar(String path);
	
	/**评价
	 * @return
	 */
	public abstract Result giveValuation(long userId, String content);
	/**
	 * 发型套餐
	 * @return
	 */
	public abstract Result getHairPackages(List<HairPkgBean>hairPkgBeans,List<Long> total_fee);
	
	/**
	 * Fills diyBeens for one page. isHeadlines selects which list is requested.
	 */
	public abstract Result getDIYList(List<DIYBean> diyBeens,boolean isHeadlines,int page);
	
	/**
	 * Has no paging; the whole class list is filled in one call.
	 */
	public abstract Result getDIYClassList(List<DiyClassBean> classBeens);

	/**
	 * Values for the weiboType parameter of loginIn_withWeibo and bindWeibo. They are sent as
	 * plain ints, so changing them changes the request.
	 */
	public static final int WEIBO_SINA=1;
	public static final int WEIBO_QQ=2;
	
	/**
	 * Values for the type argument of getWeShowList, as its javadoc refers to WESHON_TYPE_*.
	 */
	public static final int WESHON_TYPE_DIGEST=0;//精选
	public static final int WESHON_TYPE_CITY=1;//同城
	public static final int WESHON_TYPE_FOCUS=2;//关注
	
	
	
	/**
	 * Two of the three constants in this group carry a label. PROSHOW_HAIRER_TYPE_STAR has none.
	 */
	public static final int PROSHOW_HAIRER_TYPE_NEW = 1;// 达人最新作品
	public static final int PROSHOW_HAIRER_TYPE_HOT = 2;// 达人热门作品
	public static final int PROSHOW_HAIRER_TYPE_STAR = 3;
	
	
	//用户身份类别
	public static final int GID_CUSTOMER = 7;// 客户
	/**
	 * Identity ids are compared and sent as raw numbers, so keep 7, 8 and 9 as they are.
	 */
	public static final int GID_HAIRER = 8;// 发型师
	public static final int GID_SALON = 9;// 老板
	
	/**
	 * Verification state values. 0 means waiting and 1 means passed.
	 */
	public static final int VERIFY_STATE_WAIT=0;//等待审核
	public static final int VERIFY_STATE_PASSED=1;//审核通过
	
	
	/**检查网络请求结果是否返回有效数据,显示toast提示错误
	 * @param rst
	 * @return true表数据有效,请更新到UI
	 */
	public static boolean checkAvailable(Result rst){
		// Since resultCode defaults to RST_OK, a Result that was never updated counts as success.
		// Any code other than the two error codes also passes.
		boolean available=true;
		if(rst.resultCode==Result.RST_NETWORK_ERR){
			UIHelper.showToast("\u7f51\u7edc\u5f02\u5e38!");
			available=false;
		}else if(rst.resultCode==Result.RST_FAIL){
			// The toast shows the server's own msg text unchanged.
			UIHelper.showToast(rst.msg);
			available=false;
		}
		return available;
	}
	/**检查网络请求结果是否返回有效数据,不显示Toast提示失败原因
	 * @param rst
	 * @return true表数据有效,请更新到UI
	 */
	public static boolean checkAvailable_noToast(Result rst){
		// Same decision as checkAvailable without any toast, for background callers such as the
		// push binding, where nothing should be shown.
		boolean available=true;
		if(rst.resultCode==Result.RST_NETWORK_ERR){
			available=false;
		}else if(rst.resultCode==Result.RST_FAIL){
			available=false;
		}
		return available;
	}
	
	/**
	 * Fills diyArticleBeens for one class and page. Read it only after checking the Result.
	 */
	public abstract Result getDIYArticleList(List<DiyArticleBean> diyArticleBeens,int classId, int page);
	
}
