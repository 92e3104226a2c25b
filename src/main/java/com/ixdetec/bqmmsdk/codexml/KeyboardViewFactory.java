/*
 * Builds keyboard-panel view trees in code: the whole panel, a single tab cell, a page with its
 * dot row, and a recommendation page. Every method follows the same pattern. It creates views and
 * gives the named ones fixed numeric IDs. It records name-to-ID pairs in a HashMap, nests the
 * views, and sets the map as the root's tag for lookup with findViewById. In the RelativeLayout
 * parts, a view's ID must be set before another view's rule reads it with getId(). Otherwise the
 * rule gets View.NO_ID and finds no anchor.
 */
package com.ixdetec.bqmmsdk.codexml;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.ui.keyboard.PagerSlidingTabStrip;
import com.ixdetec.bqmmsdk.utils.FailedLoadLayout;
import com.ixdetec.bqmmsdk.widget.AnimDownloadProgressButton;
import com.ixdetec.bqmmsdk.widget.GifMovieView;

import java.util.HashMap;
import java.util.Map;

public final class KeyboardViewFactory {

    /**
     * Stacks the panel from the bottom up. A tab bar is pinned to the bottom, a 1-pixel divider
     * sits above it, and above that is a content area holding the pager, a loading animation and a
     * hidden failure layout. Vertical placement comes from the ABOVE rules, while the order of
     * addView calls only decides which view draws over which.
     */
    @SuppressLint("NewApi")
    private static View createKeyboardLayout(Context context) {
        Map<String, Integer> viewMap = new HashMap<String, Integer>();
        RelativeLayout keyboard_layoutface = new RelativeLayout(context);
        keyboard_layoutface.setId(10000005);
        viewMap.put("keyboard_layoutface", 10000005);
        // add attr
        int layout_width = RelativeLayout.LayoutParams.MATCH_PARENT;
        int layout_height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        keyboard_layoutface.setLayoutParams(new RelativeLayout.LayoutParams(
                layout_width, layout_height));

        RelativeLayout rel_boxtab = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutrel_boxtab = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only the bar is anchored to the parent. The divider and content area are placed relative
        // to it through its ID.
        relativeLayoutrel_boxtab.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rel_boxtab.setLayoutParams(relativeLayoutrel_boxtab);
        rel_boxtab.setId(100000011);
        viewMap.put("rel_boxtab", 100000011);
        keyboard_layoutface.addView(rel_boxtab);

        // A 60 by 40 dp button at the bar's right edge shows mm_store.png as its background. Its
        // ID is set here, before the tab container's LEFT_OF rule reads it.
        Button keyboard_checkBox = new Button(context);
        RelativeLayout.LayoutParams relativelayoutcheckbox2 = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 60),
                DensityUtils.dip2px(context, 40));
        keyboard_checkBox.setId(10000003);
        viewMap.put("keyboard_checkBox", 10000003);
        // add attr
        keyboard_checkBox.setBackgroundDrawable(DrawableUtils.loadAssetDrawable("mm_store.png",
                context));
        relativelayoutcheckbox2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        keyboard_checkBox.setLayoutParams(relativelayoutcheckbox2);
        rel_boxtab.addView(keyboard_checkBox);


        LinearLayout key_emojitab = new LinearLayout(context);
        key_emojitab.setId(100000090);
        viewMap.put("key_emojitab", 100000090);
        // add attr
        key_emojitab.setBackgroundColor(0x55DDDDDD);
        key_emojitab.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams relativeLayoutkey_emojitab = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With ALIGN_PARENT_LEFT and LEFT_OF both set, the tab container is bounded between the
        // bar's left edge and the store button, so the tabs do not run under the button.
        relativeLayoutkey_emojitab.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeLayoutkey_emojitab.addRule(RelativeLayout.LEFT_OF, keyboard_checkBox.getId());
        key_emojitab.setLayoutParams(relativeLayoutkey_emojitab);
        rel_boxtab.addView(key_emojitab);

        PagerSlidingTabStrip pagerslidint = new PagerSlidingTabStrip(context);
        LinearLayout.LayoutParams linearlayoutpagerslidint2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dip2px(context, 40));
        pagerslidint.setId(10000004);
        viewMap.put("keyboard_pagerslidint", 10000004);
        // add attr
        pagerslidint.setVisibility(View.VISIBLE);
        pagerslidint.setBackgroundColor(0x00000000);
        pagerslidint.applyTabStyle();
        pagerslidint.applyIndicatorStyle();
        pagerslidint
                .setTabTextSize(DensityUtils.dip2px(context, 14));
        pagerslidint.applyDividerStyle();
        pagerslidint.setLayoutParams(linearlayoutpagerslidint2);
        key_emojitab.addView(pagerslidint);


        // This 1-pixel-high dark grey view is the divider line. Its height is a raw pixel value,
        // not dp. ABOVE rel_boxtab places it directly on top of the bar.
        TextView keyboard_tev1 = new TextView(context);
        RelativeLayout.LayoutParams relativelayouttev13 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                1);
        keyboard_tev1.setId(10000002);
        viewMap.put("keyboard_tev1", 10000002);
        // add attr
        keyboard_tev1.setBackgroundColor(0xFF5F5F5F);
        relativelayouttev13.addRule(RelativeLayout.ABOVE, rel_boxtab.getId());
        keyboard_tev1.setLayoutParams(relativelayouttev13);
        keyboard_layoutface.addView(keyboard_tev1);

        // A 20dp badge sits right of the tab container inside the bar. It starts GONE, so it takes
        // no layout space until it is made visible.
        ImageView store_new = new ImageView(context);
        RelativeLayout.LayoutParams relativelayoutnew2 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 20),
                DensityUtils.dip2px(context, 20));
        store_new.setId(100000021);
        viewMap.put("store_new", 100000021);
        // add attr
        relativelayoutnew2.addRule(RelativeLayout.RIGHT_OF, key_emojitab.getId());
        relativelayoutnew2.addRule(RelativeLayout.ALIGN_TOP);
        store_new.setLayoutParams(relativelayoutnew2);
        store_new.bringToFront();
        store_new.setVisibility(View.GONE);
        store_new.setBackgroundDrawable(DrawableUtils.loadAssetDrawable("newcn2x.png",
                context));
        rel_boxtab.addView(store_new);


        // The content area fills the width and sits above the divider. That is why keyboard_tev1's
        // ID must already be set when this rule reads it.
        RelativeLayout rel_viewpage = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutrel_viewpage = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayoutrel_viewpage.addRule(RelativeLayout.ABOVE, keyboard_tev1.getId());
        rel_viewpage.setLayoutParams(relativeLayoutrel_viewpage);
        rel_viewpage.setId(100000012);
        viewMap.put("rel_viewpage", 100000012);
        keyboard_layoutface.addView(rel_viewpage);

        // The pager is 200dp high and centred vertically in the content area.
        ViewPager keyboard_viewpage = new ViewPager(context);
        keyboard_viewpage.setId(10000001);
        RelativeLayout.LayoutParams relativelayoutviewpage2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 200));
        relativelayoutviewpage2.addRule(RelativeLayout.CENTER_VERTICAL);
        keyboard_viewpage.setLayoutParams(relativelayoutviewpage2);
        viewMap.put("keyboard_viewpage", 10000001);
        rel_viewpage.addView(keyboard_viewpage);

        // The loading animation is centred in the content area. It is added after the pager, so
        // RelativeLayout draws it on top.
        GifMovieView keyboard_pro = new GifMovieView(context);
        RelativeLayout.LayoutParams relativelayoutpro2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        keyboard_pro.setId(10000006);
        viewMap.put("keyboard_pro", 10000006);
        // add attr
        relativelayoutpro2.addRule(RelativeLayout.CENTER_IN_PARENT);
        keyboard_pro.setLayoutParams(relativelayoutpro2);
        rel_viewpage.addView(keyboard_pro);

        // The failure layout is added last, so when made visible it draws over the pager and
        // loading view. It starts GONE. Its LinearLayout params are converted to RelativeLayout
        // params by addView, keeping MATCH_PARENT in both directions.
        FailedLoadLayout keyboard_erro = new FailedLoadLayout(context);
        keyboard_erro.setId(10000031);
        viewMap.put("keyboard_errorLayout",10000031);
        keyboard_erro.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        keyboard_erro.setVisibility(View.GONE);
        rel_viewpage.addView(keyboard_erro);

        keyboard_layoutface.setTag(viewMap);
        return keyboard_layoutface;
    }

    /**
     * Builds one 60 by 40 dp tab cell: a RelativeLayout with a 30dp image centred inside. Its
     * inline state list turns translucent blue when focused or pressed and is transparent for
     * other enabled states, the same three entries as DrawableUtils' overlay drawable. The cell's
     * params are plain ViewGroup ones, so the parent it is added to converts them.
     */
    @SuppressLint("NewApi")
    private static View createTabView(Context context) {
        Map<String, Integer> viewMap = new HashMap<String, Integer>();
        RelativeLayout tab_bg = new RelativeLayout(context);
        tab_bg.setId(11000000);
        viewMap.put("tab_bg", 11000000);
        // add attr
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                DensityUtils.dip2px(context, 60),
                DensityUtils.dip2px(context, 40));
        tab_bg.setPadding(0, 0, 0, 0);
        GradientDrawable bg_press = new GradientDrawable();
        bg_press.setColor(0x6633B5E5);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x00000000);

        StateListDrawable bgdraw = new StateListDrawable();
        bgdraw.addState(new int[]{android.R.attr.state_focused}, bg_press);
        bgdraw.addState(new int[]{android.R.attr.state_pressed}, bg_press);
        bgdraw.addState(new int[]{android.R.attr.state_enabled}, bg);
        tab_bg.setBackgroundDrawable(bgdraw);
        tab_bg.setLayoutParams(params);

        ImageView tab_img = new ImageView(context);
        tab_img.setId(11000001);
        viewMap.put("tab_img", 11000001);
        // add attr
        tab_img.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 30),
                DensityUtils.dip2px(context, 30));
        rel.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab_img.setLayoutParams(rel);
        tab_bg.addView(tab_img);

        tab_bg.setTag(viewMap);
        return tab_bg;
    }

    /**
     * Builds one page: a 200dp vertical container holding an inner wrapper with a 185dp ViewPager,
     * then a 15dp row of page dots with a 6dp bottom margin. The root container gets no ID and no
     * map entry. The map on its tag names only the wrapper, the pager and the dot row.
     */
    public static View createFacePageView(Context context) {
        Map<String, Integer> viewMap = new HashMap<String, Integer>();
        LinearLayout lin_0 = new LinearLayout(context);
        ViewGroup.LayoutParams linearlayout0 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 200));
        lin_0.setGravity(Gravity.CENTER);
        lin_0.setOrientation(LinearLayout.VERTICAL);
        lin_0.setLayoutParams(linearlayout0);

        LinearLayout lin_1 = new LinearLayout(context);
        lin_1.setId(12000011);
        viewMap.put("facepage_lin_1", 12000011);
        // add attr
        ViewGroup.LayoutParams linearlayout1 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lin_1.setGravity(Gravity.CENTER);
        lin_1.setOrientation(LinearLayout.VERTICAL);
        lin_1.setLayoutParams(linearlayout1);
        lin_0.addView(lin_1);

        ViewPager frag_pager_face = new ViewPager(context);
        frag_pager_face.setId(12000001);
        viewMap.put("frag_pager_face", 12000001);
        // add attr
        LinearLayout.LayoutParams linearlayoutfrag_pager_face2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 185));
        // The gravity on the pager's params centres it within the vertical wrapper.
        linearlayoutfrag_pager_face2.gravity = Gravity.CENTER;
        frag_pager_face.setLayoutParams(linearlayoutfrag_pager_face2);
        lin_1.addView(frag_pager_face);

        // The dots are laid out horizontally and centred. As a RadioGroup, it lets at most one
        // RadioButton child be checked at a time.
        RadioGroup frag_point = new RadioGroup(context);
        frag_point.setId(12000002);
        viewMap.put("frag_point", 12000002);
        // add attr
        LinearLayout.LayoutParams linearlayoutfrag_point2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 15));
        linearlayoutfrag_point2.setMargins(0, 0, 0, DensityUtils.dip2px(context, 6));
        frag_point.setGravity(Gravity.CENTER_HORIZONTAL);
        frag_point.setOrientation(RadioGroup.HORIZONTAL);
        frag_point.setLayoutParams(linearlayoutfrag_point2);
        lin_0.addView(frag_point);

        lin_0.setTag(viewMap);
        return lin_0;
    }

    /**
     * Builds a full-width page, 200dp high (the -1 width is MATCH_PARENT). A 120dp square image is
     * centred vertically at the left. To its right, 20dp away, a vertical column holds a title and
     * a download button.
     */
    private static View createRecommendView(Context context) {
        Map<String, Integer> viewMap = new HashMap<String, Integer>();
        RelativeLayout recommendPage_lay = new RelativeLayout(context);
        recommendPage_lay.setId(130000000);
        viewMap.put("recommendPage_lay", 130000000);
        // add attr
        recommendPage_lay.setLayoutParams(new ViewGroup.LayoutParams(
                -1, DensityUtils.dip2px(context, 200)));
        recommendPage_lay.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView recommend_Image = new ImageView(context);
        RelativeLayout.LayoutParams relativeLayoutimage2 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 120),
                DensityUtils.dip2px(context, 120));
        // The image's ID is set before the column's RIGHT_OF rule reads it, so the column can find
        // its anchor.
        recommend_Image.setId(1300000001);
        viewMap.put("recommend_Image", 1300000001);
        // add attr
        relativeLayoutimage2.addRule(RelativeLayout.CENTER_VERTICAL);
        recommend_Image.setLayoutParams(relativeLayoutimage2);
        recommendPage_lay.addView(recommend_Image);


        LinearLayout lin = new LinearLayout(context);
        RelativeLayout.LayoutParams relativeLayoutlin2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutlin2.addRule(RelativeLayout.RIGHT_OF, recommend_Image.getId());
        relativeLayoutlin2.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayoutlin2.setMargins(DensityUtils.dip2px(context, 20), 0, 0, 0);
        lin.setLayoutParams(relativeLayoutlin2);
        lin.setGravity(Gravity.CENTER);
        lin.setOrientation(LinearLayout.VERTICAL);
        recommendPage_lay.addView(lin);

        TextView recommend_tev = new TextView(context);
        RelativeLayout.LayoutParams relativeLayouttev2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        recommend_tev.setId(130000002);
        viewMap.put("recommend_tev", 130000002);
        // add attr
        recommend_tev.setLayoutParams(relativeLayouttev2);
        // setMaxEms(6) caps the title at six ems wide, so longer titles wrap onto more lines.
        recommend_tev.setMaxEms(6);
        recommend_tev.setGravity(Gravity.CENTER);
        recommend_tev.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        recommend_tev.setTextColor(0xFF000000);
        lin.addView(recommend_tev);

        AnimDownloadProgressButton recommend_btndown = new AnimDownloadProgressButton(
                context);
        LinearLayout.LayoutParams linearlayoutbtndown2 = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 80),
                DensityUtils.dip2px(context, 35));
        recommend_btndown.setId(130000003);
        viewMap.put("recommend_btndown", 130000003);
        // add attr
        linearlayoutbtndown2.setMargins(0,
                DensityUtils.dip2px(context, 10), 0, 0);
        recommend_btndown.setTextColor(0xFF36CAB6);
        recommend_btndown.setGravity(Gravity.CENTER);
        recommend_btndown.setBackgroundDrawable(DrawableUtils.createPressStateDrawable());
        recommend_btndown.setLayoutParams(linearlayoutbtndown2);
        lin.addView(recommend_btndown);

        // The map attached here lets the title and button be found by name when the page is filled
        // in.
        recommendPage_lay.setTag(viewMap);
        return recommendPage_lay;
    }
}
