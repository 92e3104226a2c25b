/*
 * Builds, in code, a centred vertical panel for when a page fails to load. From top to bottom, in
 * the order they are added, it holds an image from assets, a grey message and a reload button.
 * Each child gets a fixed numeric ID. The name-to-ID map is attached to the root as its tag, so a
 * holder of the root can find children by name through findViewById.
 */
package com.ixdetec.bqmmsdk.codexml;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.widget.AnimDownloadProgressButton;

import java.util.HashMap;
import java.util.Map;

public final class FailedLoadViewFactory {

    public static View createFailedLoadView(Context context) {
        Map<String, Integer> viewMap = new HashMap<String, Integer>();
        LinearLayout parentLinearLayout = new LinearLayout(context);
        // These fixed IDs 71000 to 71003 must not clash with other IDs in the same hierarchy,
        // because findViewById returns the first view it finds with a given ID.
        parentLinearLayout.setId(71000);
        viewMap.put("layout", 71000);
        // add attr
        parentLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        parentLinearLayout.setGravity(Gravity.CENTER);
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView imgView = new ImageView(context);
        imgView.setId(71001);
        viewMap.put("imagefailed", 71001);
        // add attr
        imgView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils
                .dip2px(context, 120), DensityUtils.dip2px(context, 90)));
        imgView.setBackgroundDrawable(DrawableUtils.loadAssetDrawable(
                "bqmm_failload.png", context));

        TextView textview = new TextView(context);
        textview.setId(71002);
        viewMap.put("txfailed", 71002);
        // add attr
        LinearLayout.LayoutParams linearlayoutparams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearlayoutparams2.setMargins(DensityUtils.dip2px(context, 5),
                DensityUtils.dip2px(context, 5),
                DensityUtils.dip2px(context, 5),
                DensityUtils.dip2px(context, 5));
        textview.setLayoutParams(linearlayoutparams2);
        textview.setGravity(Gravity.CENTER);
        textview.setTextColor(0xFFBCBCBC);
        // The message size is in sp, so it follows the user's font scale. The text says the page
        // failed to load and asks the user to check the network and retry.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textview.setText("页面加载失败，请检查网络后重试");

        AnimDownloadProgressButton button = new AnimDownloadProgressButton(
                context);
        button.setId(71003);
        viewMap.put("btfailed", 71003);
        // add attr
        LinearLayout.LayoutParams linearlayout3 = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 80),
                DensityUtils.dip2px(context, 45));
        linearlayout3.setMargins(DensityUtils.dip2px(context, 5),
                DensityUtils.dip2px(context, 10),
                DensityUtils.dip2px(context, 5),
                DensityUtils.dip2px(context, 5));
        button.setLayoutParams(linearlayout3);
        // The button is 80 by 45 dp with a 10dp top margin, so it sits below the message. Its text
        // reads as a reload prompt.
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFF36CAB6);
        // This is the same transparent background with a blue highlight on focus or press that
        // KeyboardViewFactory gives its recommend button.
        button.setBackgroundDrawable(DrawableUtils.createPressStateDrawable());
        button.setButtonTextSize(DensityUtils.dip2px(context, 16));
        button.setCurrentText("重新加载");

        parentLinearLayout.addView(imgView);
        parentLinearLayout.addView(textview);
        parentLinearLayout.addView(button);

        // Through this tag, a name such as btfailed maps to 71003, so the button can be found
        // without keeping a reference to it.
        parentLinearLayout.setTag(viewMap);
        return parentLinearLayout;
    }
}
