/*
 * Builds the home screen: it wires the action-bar city button and four shortcut tiles, inflates
 * the home layout once, and starts three background loads: the city from the device location, the
 * advert list and the navigation grid items. Each network callback posts a Message to homeHandler,
 * which makes the view changes on the thread that created the fragment, so no callback touches
 * views directly. The location lookup runs on its own thread with a Looper that keeps running
 * until onDestroy quits it. Results from the city picker and the QR scanner return through
 * onActivityResult, and parseScanedResult routes scanned text to a payment transfer, a friend
 * page, a group page, a web page or an error toast.
 */
package com.calvatro.client.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.Global;
import com.calvatro.base.config.ConstantConfig;
import com.calvatro.base.config.StringConfig;
import com.calvatro.base.entity.AdvertiseItem;
import com.calvatro.base.entity.NavItem;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.entity.WeatherDetail;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.AdvertiseListResult;
import com.calvatro.base.net.result.GpsResult;
import com.calvatro.base.net.result.NavListResult;
import com.calvatro.base.net.result.UserInfoResult;
import com.calvatro.base.net.specialrequest.RequestAdvertiseList;
import com.calvatro.base.net.specialrequest.RequestCityNameByLocation;
import com.calvatro.base.net.specialrequest.RequestNavList;
import com.calvatro.base.net.specialrequest.RequestUserPaymentInformationViaQRCode;
import com.calvatro.base.utils.DateTimeUtil;
import com.calvatro.base.utils.HanZiToPinYin;
import com.calvatro.base.utils.LocationUtils;
import com.calvatro.client.account.MyCardOrTicketActivity;
import com.calvatro.client.account.MyNearByActivity;
import com.calvatro.client.account.money.MipcaCaptureActivity;
import com.calvatro.client.account.money.PaymentQRActivity;
import com.calvatro.client.account.money.TransferMoneyActivity;
import com.calvatro.client.adapter.HomeGridAdapter;
import com.calvatro.client.commonui.ChooseCityActivity;
import com.calvatro.client.commonui.CommonWebViewActivity;
import com.calvatro.client.hairstyleshow.MainActivity;
import com.calvatro.client.hairstyleshow.XiuBaFragmentActivity;
import com.calvatro.client.im.activity.GroupSimpleDetailActivity;
import com.calvatro.client.im.activity.friend.FriendInformationActivity;
import com.calvatro.client.widget.CustomToast;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.krelve.view.Kanner;

import java.util.List;

/**
 * Implements OnClickListener itself, so the action-bar city menu and the four home tiles all share
 * one onClick switch keyed on the view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private MainActivity activity;
    private Kanner footer; //广告图片
    private TextView newCityName; //天气栏上的城市名称
    /**
     * The same drawable is listed three times, so the banner still has three slides when the
     * advert list comes back null or empty.
     */
    private int[] footerImagesRes = { R.drawable.footer,
            R.drawable.footer, R.drawable.footer }; //默认广告，如果广告为空则展示这个默认广告
    private TextView weatherTmp; //温度
    private TextView weatherTime; //时间
    private TextView weatherDes; //描述
    private TextView weatherHum; //湿度
    private TextView weatherAQI; //空气质量指数

    private ImageButton accountBtn; //这是自定义ActionBar左侧的个人账户按钮，暂时没用到。
    private LinearLayout leftMenu; //这是自定义ActionBar左侧的菜单按钮，用于点击切换城市
    private TextView leftMenuName; //这是自定义ActionBar左侧城市显示按钮，
    /**
     * Kept across onCreateView calls, so the layout is inflated and the requests are started only
     * the first time. Later calls reuse it after detaching it from its old parent.
     */
    private View rootView;

    private GridView homeGrid;
    /**
     * Assigned in the nav-list callback before the grid message is posted. Grid clicks look up the
     * tapped item by its position in this list.
     */
    private List<NavItem> navs; //home显示的的内容按钮的navgation列表

    private LinearLayout scanQr; //主页的扫一扫
    private LinearLayout payScan; //主页的支付扫一扫
    private LinearLayout carTicket; //主页的入场券
    private LinearLayout nearBy; //主页的附近的人

    /**
     * The what codes that homeHandler switches on. They only need to differ from each other.
     */
    private static final int MESSAGE_BIND_CITY = 0x00020001;
    private static final int MESSAGE_BIND_WEATHER = 0x00020002;
    private static final int SHOW_TOAST = 0x00010001;
    private static final int MESSAGE_BIND_ADVERTISE = 0x00020003;
    private static final int MESSAGE_BIND_NAV_LIST = 0x00020004;

    /**
     * Passed to startActivityForResult and matched again in onActivityResult to tell the scanner
     * result from the city-picker result.
     */
    private static final int REQUEST_CODE_SCAN = 0x0008; //扫一扫
    private static final int REQUEST_CODE_CHOOSE_CITY = 0x0009; //选择城市

    /**
     * Marked volatile because the location thread writes it while onDestroy reads and clears it on
     * the main thread.
     */
    private volatile Looper locationLooper; //定位线程的消息循环

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the fragment. Callbacks send results here, so the view updates run on that thread
     * whatever thread a callback runs on.
     */
    private Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_BIND_CITY:
                    // The location callback and the city picker both send a city name here. It
                    // updates the action-bar label, the weather-bar label and the time, then
                    // stores the name as the current city.
                    String cityName = (String) msg.obj;
                    leftMenuName.setText(cityName);
                    newCityName.setText(cityName);
                    weatherTime.setText(DateTimeUtil.getInstance()
                            .StringDate2());
                    ConstantConfig.currentCity = cityName;

                    // This guard keeps the trim below from failing: for an empty name, length() -
                    // 1 would be -1 and substring would throw.
                    if (!TextUtils.isEmpty(cityName)) {
                        // Drops the last character and converts each remaining one to pinyin. For
                        // example, a three-character name gives the pinyin of its first two
                        // characters. The result is only logged.
                        cityName = cityName.substring(0,
                                cityName.length() - 1); //删除最后一个文字
                        String cityNamePinyin = "";
                        for (int i = 0; i < cityName.length(); i++) {
                            cityNamePinyin += HanZiToPinYin.toPinYin(
                                    cityName.charAt(
                                            i));
                        }
                        DebugLog.e("cityNamePinyin", cityNamePinyin);
                    }

                    break;

                //天气信息
                case MESSAGE_BIND_WEATHER:
                    WeatherDetail weatherDetail = (WeatherDetail) msg.obj;
                    // Appends a degree sign to the temperature. Humidity gets a percent sign, and
                    // both humidity and air index get a text label.
                    weatherTmp.setText(
                            weatherDetail.getTemperary() + "\u00B0");
                    weatherDes.setText(weatherDetail.getWeatherTag());
                    weatherHum.setText("湿度：" + weatherDetail.getHumidity() + "%");
                    weatherAQI.setText("空气指数：" + weatherDetail.getAqi());
                    break;

                case SHOW_TOAST:
                    CustomToast.makeText(activity, (String) msg.obj, 1000L).show();
                    break;

                //广告，动态广告！
                case MESSAGE_BIND_ADVERTISE:
                    // Unchecked cast: obj is whatever getAdvs() returned in the advert callback.
                    List<AdvertiseItem> advertiseItems = (List<AdvertiseItem>) msg.obj;
                    // A null or empty list falls back to the bundled drawables. It also queues a
                    // toast through this same handler, which runs after the current message has
                    // been handled.
                    if (advertiseItems == null || advertiseItems.isEmpty()) {
                        homeHandler.obtainMessage(SHOW_TOAST, "广告列表为空，显示默认列表")
                                .sendToTarget();
                        footer.setImagesRes(footerImagesRes);
                    } else {
                        footer.setImagesUrl(advertiseItems);
                    }
                    break;

                case MESSAGE_BIND_NAV_LIST:
                    List<NavItem> navList = (List<NavItem>) msg.obj;
                    // A null or empty list falls back to the navs field, which the nav callback
                    // assigns just before it posts this message.
                    if (navList == null || navList.isEmpty()) {
                        homeGrid.setAdapter(new HomeGridAdapter(activity,
                                homeGrid,
                                navs));
                    } else {
                        homeGrid.setAdapter(new HomeGridAdapter(activity,
                                homeGrid, navList));

                    }
                    break;

            }

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Requires the host to be MainActivity, because the cast throws ClassCastException
        // otherwise. The action-bar lookups run on every call because the custom view belongs to
        // the activity, not to rootView.
        activity = (MainActivity) getActivity();
        activity.transferTo(StringConfig.CURRENT_PAGE.HOME);
        View customView = activity.getActionBar().getCustomView();
        leftMenu = (LinearLayout) customView.findViewById(R.id.left_menu);
        leftMenu.setOnClickListener(this);
        accountBtn = (ImageButton) customView.findViewById(R.id.account);
        leftMenuName = (TextView) customView.findViewById(R.id.left_menu_name);
        accountBtn.setVisibility(View.GONE);

        // Only the first creation inflates the layout and launches the requests. A recreated view
        // reuses rootView with whatever content it has already loaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, null);

            weatherTmp = (TextView) rootView.findViewById(R.id.weather_tmp);
            newCityName = (TextView) rootView.findViewById(R.id.location);
            weatherDes = (TextView) rootView.findViewById(R.id.weather_des);
            weatherTime = (TextView) rootView.findViewById(R.id.weather_time);
            weatherHum = (TextView) rootView.findViewById(R.id.weather_hum);
            weatherAQI = (TextView) rootView.findViewById(R.id.weather_aqi);
            homeGrid = (GridView) rootView.findViewById(R.id.home_grid);

            homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // An item with an empty url does nothing. A url that contains XB_JUMP_FLAG
                    // opens XiuBaFragmentActivity, and any other url opens the web view with the
                    // item's url and name as extras.
                    if (!navs.get(position).getUrl().equals("")) {
                        if (navs.get(position).getUrl().contains("XB_JUMP_FLAG")) {
                            Intent intent = new Intent();
                            intent.setClass(activity,
                                    XiuBaFragmentActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("url",
                                    navs != null ?
                                            navs.get(position).getUrl() :
                                            "http://www.sampleapp.example");
                            intent.putExtra("title",
                                    navs != null ?
                                            navs.get(position).getName() :
                                            "秀发型");
                            intent.setClass(activity,
                                    CommonWebViewActivity.class);
                            startActivity(intent);
                        }
                        // The slide transition is applied after either launch, matching the helper
                        // methods below.
                        activity.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                }
            });

            scanQr = (LinearLayout) rootView.findViewById(R.id.scan_qr);
            payScan = (LinearLayout) rootView
                    .findViewById(R.id.pay_scan);
            carTicket = (LinearLayout) rootView.findViewById(R.id.car_ticket);
            nearBy = (LinearLayout) rootView.findViewById(R.id.near_by);

            scanQr.setOnClickListener(this);
            payScan.setOnClickListener(this);
            carTicket.setOnClickListener(this);
            nearBy.setOnClickListener(this);

            footer = (Kanner) rootView.findViewById(R.id.footer);
            // Runs the location lookup off the UI thread. The thread prepares its own Looper so
            // handler-based work started from it has a message queue, and locationLooper lets
            // onDestroy stop it.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // 为后台线程准备消息循环
                    Looper.prepare();
                    locationLooper = Looper.myLooper();
                    LocationUtils.getAddrByLocation(activity);
                    // A latitude or longitude of exactly zero counts as no fix and skips the city
                    // request. The thread enters loop() either way.
                    if ((LocationUtils.lat != 0) && (LocationUtils.lng != 0)) {
                        RequestServerManager.asyncRequest(
                                0,
                                new RequestCityNameByLocation(
                                        LocationUtils.lat + "",
                                        LocationUtils.lng + "",
                                        new RequestFinishCallback<GpsResult>() {

                                            @Override
                                            public void onFinish(
                                                    GpsResult result) {
                                                if (result.isSucceed()) {
                                                    // parseInt throws NumberFormatException if the
                                                    // returned id is not a decimal integer. The global
                                                    // id and name are set before the city message is
                                                    // posted.
                                                    Global.city_id = Integer
                                                            .parseInt(result
                                                                    .getId());
                                                    Global.city_name = result
                                                            .getCityName();
                                                    homeHandler
                                                            .obtainMessage(MESSAGE_BIND_CITY,
                                                                    result.getCityName())
                                                            .sendToTarget();
                                                } else {
                                                    homeHandler
                                                            .obtainMessage(SHOW_TOAST,
                                                                    result.getDescription())
                                                            .sendToTarget();
                                                }
                                            }

                                        }));
                    }

                    // Blocks this thread while it processes its queue, until quit() is called in
                    // onDestroy.
                    Looper.loop();
                }
            }).start();

            // The advert and nav-list requests start right away and do not wait for the location
            // lookup. Each reports success or failure back through homeHandler.
            RequestServerManager.asyncRequest(1,
                    new RequestAdvertiseList(
                            new RequestFinishCallback<AdvertiseListResult>() {

                                @Override
                                public void onFinish(AdvertiseListResult result) {
                                    if (result.isSucceed()) {
                                        homeHandler.obtainMessage(
                                                MESSAGE_BIND_ADVERTISE,
                                                result.getAdvs())
                                                .sendToTarget();
                                    } else {
                                        homeHandler
                                                .obtainMessage(SHOW_TOAST,
                                                        result.getDescription())
                                                .sendToTarget();
                                    }
                                }

                            }));

            RequestServerManager.asyncRequest(1,
                    new RequestNavList(activity,
                            new RequestFinishCallback<NavListResult>() {

                                @Override
                                public void onFinish(NavListResult result) {
                                    if (result.isSucceed()) {
                                        // Stored before posting so that grid clicks can index into
                                        // the same items the grid shows.
                                        navs = result.getNavs();
                                        homeHandler.obtainMessage(
                                                MESSAGE_BIND_NAV_LIST,
                                                result.getNavs())
                                                .sendToTarget();
                                    } else {
                                        homeHandler
                                                .obtainMessage(SHOW_TOAST,
                                                        result.getDescription())
                                                .sendToTarget();
                                    }
                                }

                            }));
        }
        // A reused rootView may still be attached to the container of the previous view. A view
        // that already has a parent cannot be added again, so it is detached before it is
        // returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quit() makes Looper.loop() return so the location thread can end. The null check covers
        // a fragment destroyed before the thread has set the field.
        if (locationLooper != null) {
            locationLooper.quit();
            locationLooper = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Picking a city and scanning wait for a result, so they go through the for-result helper.
        // The payment QR, ticket and nearby tiles just open their screens.
        switch (v.getId()) {
            case R.id.left_menu:
                commonStartActivityForResult(ChooseCityActivity.class,
                        REQUEST_CODE_CHOOSE_CITY);
                break;
            case R.id.scan_qr:
                commonStartActivityForResult(MipcaCaptureActivity.class,
                        REQUEST_CODE_SCAN);
                break;
            case R.id.pay_scan:
                commonStartActivity(PaymentQRActivity.class);
                break;
            case R.id.car_ticket:
                commonStartActivity(MyCardOrTicketActivity.class);
                break;
            case R.id.near_by:
                commonStartActivity(MyNearByActivity.class);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. Cancelled or other results fall through with no action.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case REQUEST_CODE_SCAN:
                    // The scanner returns the decoded text under the "result" extra.
                    String result = data.getStringExtra("result");
                    parseScanedResult(result);
                    break;

                case REQUEST_CODE_CHOOSE_CITY:
                    // The picker returns the city name under "result" and its id as a string under
                    // "city_id". The name then goes through the same MESSAGE_BIND_CITY path as a
                    // located city.
                    String cityStr = data.getStringExtra("result");
                    String city_id = data.getStringExtra("city_id");
                    // The picked id and name always replace the current ones.
                    Global.city_id = Integer.parseInt(city_id);
                    Global.city_name = cityStr;
                    homeHandler.obtainMessage(MESSAGE_BIND_CITY, cityStr)
                            .sendToTarget();
                    break;
            }
        }
    }

    private void parseScanedResult(String qr_result) {
        if (TextUtils.isDigitsOnly(qr_result)) {
            // When there is no network, only the no-network toast is shown and no request is sent.
            if (!activity.isNetWorkAvailable()) {// 无网络连接时不加载
                homeHandler.obtainMessage(SHOW_TOAST,
                        getResources().getString(R.string.no_network))
                        .sendToTarget();
            } else {
                RequestServerManager.asyncRequest(
                        0,
                        new RequestUserPaymentInformationViaQRCode(activity,
                                qr_result, new RequestFinishCallback<UserInfoResult>() {

                                    @Override
                                    public void onFinish(UserInfoResult result) {
                                        // On success, opens TransferMoneyActivity with type 1 and
                                        // the payee's avatar, name and uid. The description toast
                                        // is posted on both success and failure.
                                        if (result.isSucceed()) {
                                            UserInfo user = result.getUser();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("avatar",
                                                    user.getAvatarUrl());
                                            bundle.putInt("type", 1);
                                            bundle.putString("user_name",
                                                    user.getUserName());
                                            bundle.putString("to_uid",
                                                    user.getUid());
                                            commonStartActivity(TransferMoneyActivity.class,
                                                    bundle);
                                        }
                                        homeHandler.obtainMessage(SHOW_TOAST,
                                                result.getDescription())
                                                .sendToTarget();
                                    }

                                }));
            }

        } else if ((qr_result
                .length() >= "http://v4.sampleapp.example/qr/u/".length()) &&
                (TextUtils.regionMatches(qr_result, 0,
                        "http://v4.sampleapp.example/qr/u/", 0,
                        "http://v4.sampleapp.example/qr/u/"
                                .length()))) { // 好友扫一扫
            // Everything after the user prefix becomes the tag. For example, the prefix followed
            // by abc gives the tag abc. The length check runs before regionMatches, so shorter
            // strings are rejected first.
            String user_info = qr_result.substring(
                    "http://v4.sampleapp.example/qr/u/"
                            .length(),
                    qr_result.length());
            Bundle bundle = new Bundle();
            bundle.putString("tag", user_info);
            bundle.putString("full_qrcode", qr_result);
            bundle.putInt("type", 0);
            commonStartActivity(FriendInformationActivity.class, bundle);
        } else if ((qr_result
                .length() >= "http://v4.sampleapp.example/qr/g/".length()) &&
                (TextUtils.regionMatches(qr_result, 0,
                        "http://v4.sampleapp.example/qr/g/", 0,
                        "http://v4.sampleapp.example/qr/g/"
                                .length()))) {// 小组扫一扫
            // Everything after the group prefix is passed on as the group id for
            // GroupSimpleDetailActivity.
            String group_info = qr_result.substring(
                    "http://v4.sampleapp.example/qr/g/"
                            .length(),
                    qr_result.length());
            Bundle bundle = new Bundle();
            bundle.putString("groupid", group_info);
            commonStartActivity(GroupSimpleDetailActivity.class, bundle);
        } else if ((qr_result.length() >= "http://".length()
                && TextUtils.regionMatches(qr_result, 0, "http://", 0,
                        "http://"
                                .length()))
                || (qr_result.length() >= "https://".length()
                        && TextUtils.regionMatches(qr_result, 0, "https://",
                                0, "https://".length()))) {// 网址扫一扫
            // Any other http or https text opens in the shared web view, titled as an
            // order-details page.
            Bundle bundle = new Bundle();
            bundle.putString("title", "订单详情");
            bundle.putString("url", qr_result);
            commonStartActivity(CommonWebViewActivity.class, bundle);
        } else {
            homeHandler.obtainMessage(SHOW_TOAST, "未知二维码")
                    .sendToTarget();
        }
    }

    /**
     * Starts the activity through the host activity, not the fragment, so no result comes back
     * here. It uses the same slide animation as the rest of the screen.
     */
    private void commonStartActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * Uses the fragment's own startActivityForResult, so the result and its request code reach
     * this fragment's onActivityResult.
     */
    private void commonStartActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * The bundle is optional: with null, the intent carries no extras.
     */
    private void commonStartActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }
}
