/*
 * Shows four horizontal strips of hair styles (long, middle, short, man) and lets the user either
 * open one style for tuning or, in splice mode, pick up to six styles to compose. The four style
 * lists are static: either handed in through initParams before launch, or refilled from DBManager
 * in applyParams. The adapters hold references to these same list objects, so the lists are
 * refilled in place. The visible bottom panel (curBot) decides what a tap on a style does.
 * Selection lives in three places that every path keeps in step: the HairBean marked flag,
 * listImgsChoosed and the numChoosed counter.
 */
package com.mirodor.aimeishow.views.hairdesign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.HairBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.DBManager;
import com.mirodor.aimeishow.utils.HDesignInfo;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.HorizontalListView;
import com.mirodor.aimeishow.widget.WgtHairCanvas;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 百变发型主界面.
 *
 */
public class HDesign_9Patch extends BaseActivity implements View.OnClickListener {

    private List<HairBean> listHairs = new ArrayList<HairBean>();
    private static List<HairBean> mlistHairs_long = new ArrayList<HairBean>();
    private static List<HairBean> mlistHairs_middle = new ArrayList<HairBean>();
    private static List<HairBean> mlistHairs_short = new ArrayList<HairBean>();
    private static List<HairBean> mlistHairs_man = new ArrayList<HairBean>();

    /**
     * Only tested for null: initParams sets it to a new list as a flag that the lists were passed
     * in, and applyParams resets it after reading it.
     */
    private static List<HairBean> bridge_hairs;

    private HorizontalListView lv_ImgsLong, lv_ImgsMiddle, lv_ImgsShort, lv_ImgsMan, lvImgsChoosed;
    private Button btnBgOnOff;

    private List<HairBean> listImgsChoosed = new ArrayList<HairBean>();
    private View loMenu, loSpliceImgs, curBot;
    private TextView tvNum_choosed;
    /**
     * Shown as "n/6" and kept equal to listImgsChoosed.size() by the click handlers;
     * clearChoosedImgs resets it.
     */
    private int numChoosed = 0;

    /**
     * Built at instance creation with whatever lists the static fields hold then, so initParams
     * has to run before this activity is created for the adapters to see the lists it passes.
     */
    private AdpMainImgs adpMainImgs_long = new AdpMainImgs(mlistHairs_long);
    private AdpMainImgs adpMainImgs_middle = new AdpMainImgs(mlistHairs_middle);
    private AdpMainImgs adpMainImgs_short = new AdpMainImgs(mlistHairs_short);
    private AdpMainImgs adpMainImgs_man = new AdpMainImgs(mlistHairs_man);
    private final int REQ_MATERIAL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app process was killed the rest of setup is skipped, leaving views such as
        // tvNum_choosed null; onDestroy checks for this.
        if (isAppKilled)
            return;
        setContentView(R.layout.lo_hdesign_9patch, 0);
        setTitleString("百变发型");

        showBtnToHome();
        // Runs after setContentView because it may look up btnMoreHair; it fills the static lists
        // that the adapters below already reference.
        applyParams();

        // 初始化变量
        loSpliceImgs = findViewById(R.id.loSpliceImgs);
        loMenu = findViewById(R.id.loMenu);
        tvNum_choosed = (TextView) findViewById(R.id.tvNum_choosed);
        btnBgOnOff = (Button) findViewById(R.id.btnBgOnOff);
        findViewById(R.id.btnMoreHair).setOnClickListener(this);
        findViewById(R.id.btn_pintu).setOnClickListener(this);
        findViewById(R.id.btnSplice_cancel).setOnClickListener(this);
        findViewById(R.id.btnSplice_ok).setOnClickListener(this);
        btnBgOnOff.setOnClickListener(this);

        lv_ImgsLong = (HorizontalListView) findViewById(R.id.horizon_listview_long);
        lv_ImgsLong.setOnItemClickListener(onItemClick_mainImgs_long);
        lv_ImgsLong.setAdapter(adpMainImgs_long);

        lv_ImgsMiddle = (HorizontalListView) findViewById(R.id.horizon_listview_middle);
        lv_ImgsMiddle.setOnItemClickListener(onItemClick_mainImgs_middle);
        lv_ImgsMiddle.setAdapter(adpMainImgs_middle);

        lv_ImgsShort = (HorizontalListView) findViewById(R.id.horizon_listview_short);
        lv_ImgsShort.setOnItemClickListener(onItemClick_mainImgs_short);
        lv_ImgsShort.setAdapter(adpMainImgs_short);

        lv_ImgsMan = (HorizontalListView) findViewById(R.id.horizon_listview_man);
        lv_ImgsMan.setOnItemClickListener(onItemClick_mainImgs_man);
        lv_ImgsMan.setAdapter(adpMainImgs_man);

        lvImgsChoosed = (HorizontalListView) findViewById(R.id.lvImgsChoosed);
        lvImgsChoosed.setOnItemClickListener(onItemClick_choosedImgs);
        lvImgsChoosed.setAdapter(adpChoosedImgs);
        // The menu panel starts as current, so style taps open the tune screen until the splice
        // panel is switched in.
        curBot = loMenu;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the static lists from the database and redraws. resultCode is ignored.
        if (requestCode == REQ_MATERIAL) {
            applyParams();
            adpMainImgs_long.notifyDataSetChanged();
            adpMainImgs_middle.notifyDataSetChanged();
            adpMainImgs_short.notifyDataSetChanged();
            adpMainImgs_man.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (tvNum_choosed != null)
            clearChoosedImgs();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMoreHair:
                Intent intent = new Intent(HDesign_9Patch.this, HDesign_Down_Pkgs.class);
                startActivityForResult(intent, REQ_MATERIAL);
                break;
            case R.id.btnBgOnOff:
                // The selected state means backgrounds are hidden. From the start (not selected,
                // backgrounds shown), one tap selects the button and passes false to every main
                // adapter.
                boolean toShowBg = !btnBgOnOff.isSelected() ? true : false;
                if (toShowBg) {
                    btnBgOnOff.setText("去背景");
                } else {
                    btnBgOnOff.setText("显示背景");
                }
                btnBgOnOff.setSelected(toShowBg);
                adpMainImgs_long.showBg(!toShowBg);
                adpMainImgs_middle.showBg(!toShowBg);
                adpMainImgs_short.showBg(!toShowBg);
                adpMainImgs_man.showBg(!toShowBg ? true : false);
                break;
            case R.id.btn_pintu:
                switchBot(loSpliceImgs);
                break;
            case R.id.btnSplice_cancel:
                clearChoosedImgs();
                switchBot(loMenu);
                break;
            case R.id.btnSplice_ok:
                if (numChoosed < 1) {
                    UIHelper.showToast("至少需选择1张图片!");
                    return;
                }
                switchBot(loMenu);

                intent = new Intent(HDesign_9Patch.this, HDesign_FreeSplice.class);
                // The flag is true while backgrounds are shown, matching the thumbnails in the
                // chosen strip.
                HDesign_FreeSplice.initParams(intent, listImgsChoosed, !btnBgOnOff.isSelected() ? true : false);
                startActivity(intent);
                // clearChoosedImgs assigns a new list instead of emptying the old one, so the list
                // just passed keeps its items, though they are unmarked.
                clearChoosedImgs();
                break;
        }
    }

    private void clearChoosedImgs() {
        // Unmarking comes before the list is replaced; otherwise the styles would stay marked in
        // the main strips.
        for (int i = 0, len = listImgsChoosed.size(); i < len; i++) {
            listImgsChoosed.get(i).setMarked(false);
        }
        adpMainImgs_long.notifyDataSetChanged();
        adpMainImgs_middle.notifyDataSetChanged();
        adpMainImgs_short.notifyDataSetChanged();
        adpMainImgs_man.notifyDataSetChanged();

        listImgsChoosed = new ArrayList<HairBean>();
        adpChoosedImgs.notifyDataSetChanged();
        resetNumChoosed();
    }

    /**
     * Shows one bottom panel and hides the previous one; curBot also serves as the mode flag read
     * by the item click handlers.
     */
    private void switchBot(View botPanel) {
        if (curBot != null)
            curBot.setVisibility(View.GONE);
        if (botPanel != null)
            botPanel.setVisibility(View.VISIBLE);
        curBot = botPanel;
    }

    public boolean addNumChoosed(boolean add) {
        if (add) {
            // Returns false and leaves the count unchanged when adding would exceed six, e.g. at
            // 6/6. Removal has no lower bound, so callers only decrement for a style that is
            // already chosen.
            if (numChoosed >= 6)
                return false;
            else
                ++numChoosed;
        } else {
            --numChoosed;
        }
        tvNum_choosed.setText(new StringBuilder(String.valueOf(numChoosed)).append("/6").toString());
        return true;
    }

    private void resetNumChoosed() {
        numChoosed = 0;
        tvNum_choosed.setText(new StringBuilder(String.valueOf(numChoosed)).append("/6").toString());
    }

    // 下列为主图ListView的适配器
    class AdpMainImgs extends BaseAdapter {
        private float ir_w;
        private float ir_h;
        private List<HairBean> mlisthairs;
        private boolean isBgShown = true;

        public AdpMainImgs(List<HairBean> listhairs) {
            mlisthairs = listhairs;
            // Three items per screen width less a 30 px margin, with a 1.3 height ratio: a 1080 px
            // screen gives 330 by 429.
            ir_w = Util.getScreenW() / 3.0f - 30;
            ir_h = ir_w * 1.3f;
        }

        public void showBg(boolean show) {
            isBgShown = show;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlisthairs.size();
        }

        @Override
        public Object getItem(int position) {
            return mlisthairs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                WgtHairCanvas hairCanvas = new WgtHairCanvas(HDesign_9Patch.this);
                hairCanvas.setLayoutParams(new AbsListView.LayoutParams((int) ir_w, (int) ir_h));
                convertView = hairCanvas;
            }
            WgtHairCanvas canvas = (WgtHairCanvas) convertView;

            // Every call re-inits the canvas, since a recycled view may hold another style, then
            // applies the current background and mark state.
            canvas.init(mlisthairs.get(position));
            canvas.showBg(isBgShown);
            canvas.showMark(mlisthairs.get(position).isMarked());
            return convertView;
        }

    }

    private AdapterView.OnItemClickListener onItemClick_mainImgs_long = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In splice mode a tap toggles the style's selection; otherwise it opens HDesign_Tune
            // with the whole long list and the tapped index. The middle, short and man handlers
            // below repeat this for their own lists.
            if (curBot == loSpliceImgs) {
                HairBean hair = mlistHairs_long.get(position);
                if (hair.isMarked() == false) {
                    if (addNumChoosed(true)) {
                        hair.setMarked(true);
                        listImgsChoosed.add(hair);
                    } else {
                        UIHelper.showToast("最多只能添加6张!");
                        // At the limit nothing changed, so no refresh is needed.
                        return;
                    }
                } else {
                    addNumChoosed(false);
                    hair.setMarked(false);
                    // Removal is by object, so the entry leaves listImgsChoosed wherever it sits.
                    listImgsChoosed.remove(hair);
                }
                adpMainImgs_long.notifyDataSetChanged();
                adpChoosedImgs.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(HDesign_9Patch.this, HDesign_Tune.class);
                HDesign_Tune.initParams(intent, mlistHairs_long, position);
                startActivity(intent);
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClick_mainImgs_middle = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (curBot == loSpliceImgs) {
                HairBean hair = mlistHairs_middle.get(position);
                if (hair.isMarked() == false) {
                    if (addNumChoosed(true)) {
                        hair.setMarked(true);
                        listImgsChoosed.add(hair);
                    } else {
                        UIHelper.showToast("最多只能添加6张!");
                        return;
                    }
                } else {
                    addNumChoosed(false);
                    hair.setMarked(false);
                    listImgsChoosed.remove(hair);
                }
                adpMainImgs_middle.notifyDataSetChanged();
                adpChoosedImgs.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(HDesign_9Patch.this, HDesign_Tune.class);
                HDesign_Tune.initParams(intent, mlistHairs_middle, position);
                startActivity(intent);
            }
        }
    };
    private AdapterView.OnItemClickListener onItemClick_mainImgs_short = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (curBot == loSpliceImgs) {
                HairBean hair = mlistHairs_short.get(position);
                if (hair.isMarked() == false) {
                    if (addNumChoosed(true)) {
                        hair.setMarked(true);
                        listImgsChoosed.add(hair);
                    } else {
                        UIHelper.showToast("最多只能添加6张!");
                        return;
                    }
                } else {
                    addNumChoosed(false);
                    hair.setMarked(false);
                    listImgsChoosed.remove(hair);
                }
                adpMainImgs_short.notifyDataSetChanged();
                adpChoosedImgs.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(HDesign_9Patch.this, HDesign_Tune.class);
                HDesign_Tune.initParams(intent, mlistHairs_short, position);
                startActivity(intent);
            }
        }
    };
    private AdapterView.OnItemClickListener onItemClick_mainImgs_man = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (curBot == loSpliceImgs) {
                HairBean hair = mlistHairs_man.get(position);
                if (hair.isMarked() == false) {
                    if (addNumChoosed(true)) {
                        hair.setMarked(true);
                        listImgsChoosed.add(hair);
                    } else {
                        UIHelper.showToast("最多只能添加6张!");
                        return;
                    }
                } else {
                    addNumChoosed(false);
                    hair.setMarked(false);
                    listImgsChoosed.remove(hair);
                }
                adpMainImgs_man.notifyDataSetChanged();
                adpChoosedImgs.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(HDesign_9Patch.this, HDesign_Tune.class);
                HDesign_Tune.initParams(intent, mlistHairs_man, position);
                startActivity(intent);
            }
        }
    };

    // 下列为底部选好了的图片区ListView的适配器
    class AdpChoosedImgs extends BaseAdapter {
        private float ir_w;
        private float ir_h;

        {
            // Thumbnails are square, 42 dp on a side: with a scale of 2 that is 84 px.
            ir_h = 42f * Util.getDpiScale();
            ir_w = ir_h;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return listImgsChoosed.get(position);
        }

        @Override
        public int getCount() {
            return listImgsChoosed.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView img;
            if (convertView == null) {
                img = new ImageView(HDesign_9Patch.this);
                img.setLayoutParams(new ViewGroup.LayoutParams((int) ir_w, (int) ir_h));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setPadding(0, 0, 10, 0);
            } else {
                img = (ImageView) convertView;
            }

            // The composed bitmap is rebuilt on every getView call, using the same background flag
            // the splice screen receives.
            Bitmap bmp = HDesignInfo.getThis().generateComposedBmp(listImgsChoosed.get(position), 150f, !btnBgOnOff.isSelected() ? true : false);

            img.setImageBitmap(bmp);
            return img;
        }
    }

    /**
     * Reads listImgsChoosed through the outer instance, so it follows the field after
     * clearChoosedImgs replaces the list.
     */
    AdpChoosedImgs adpChoosedImgs = new AdpChoosedImgs();

    private AdapterView.OnItemClickListener onItemClick_choosedImgs = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Unmarks before removing by position. All four main adapters refresh because the
            // style may come from any strip, and the counter drops by one to stay equal to the
            // list size.
            listImgsChoosed.get(position).setMarked(false);
            listImgsChoosed.remove(position);
            adpMainImgs_long.notifyDataSetChanged();
            adpMainImgs_middle.notifyDataSetChanged();
            adpMainImgs_short.notifyDataSetChanged();
            adpMainImgs_man.notifyDataSetChanged();

            adpChoosedImgs.notifyDataSetChanged();
            addNumChoosed(false);
        }
    };



    public static void initParams(Intent intent, List<HairBean> listHairs_long, List<HairBean> listHairs_middle, List<HairBean> listHairs_short,
                                  List<HairBean> listHairs_man) {
        // Replaces the static list references and sets the bridge flag, so the next applyParams
        // keeps these lists instead of reading the database.
        bridge_hairs = new ArrayList<HairBean>();
        mlistHairs_long = listHairs_long;
        mlistHairs_middle = listHairs_middle;
        mlistHairs_short = listHairs_short;
        mlistHairs_man = listHairs_man;
    }

    private void applyParams() {
        if (bridge_hairs != null) {
            // 如果是从百变主页的banner传参过来的，就隐藏更多发型按钮
            findViewById(R.id.btnMoreHair).setVisibility(View.GONE);
        } else {
            // 如果没有从主页传参过来，那么就自己查数据库确定可以显示的发型
            mlistHairs_long.clear();
            mlistHairs_middle.clear();
            mlistHairs_short.clear();
            mlistHairs_man.clear();
            // The existing lists are passed in to be filled, so the adapters that already hold
            // them see the new rows after notifyDataSetChanged.
            DBManager.getThis().getDownedHairs(mlistHairs_long, mlistHairs_middle, mlistHairs_short, mlistHairs_man);
        }
        // Resetting the flag here means later calls, such as the one in onActivityResult, reload
        // from the database.
        bridge_hairs = null;
    }

}
