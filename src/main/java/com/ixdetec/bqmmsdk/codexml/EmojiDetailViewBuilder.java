/*
 * Builds the views of an emoji package detail flow in code: a package page with banner, title row,
 * download button, preview grid and footer; a grid cell; a horizontal-strip cell; and a
 * single-emoji page with a large preview and a package footer. Each builder creates its widgets
 * and gives the ones a caller must reach fixed integer ids. It records each such id in a HashMap
 * under a string key and stores that map as the root view's tag, so a holder of the root can look
 * up a child by name with findViewById. Sibling-relative RelativeLayout rules read ids through
 * getId, so every id is set before the rule that names it. The builders share no state, and each
 * call returns a new, independent tree.
 */
package com.ixdetec.bqmmsdk.codexml;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.utils.FailedLoadLayout;
import com.ixdetec.bqmmsdk.widget.AnimDownloadProgressButton;
import com.ixdetec.bqmmsdk.widget.GifMovieView;
import com.ixdetec.bqmmsdk.widget.InnerGridView;

import java.util.HashMap;
import java.util.Map;

public final class EmojiDetailViewBuilder {

	/**
	 * Get an collections view  for detail page
     */
	@SuppressLint("NewApi")
	private static View createDetailView(Context context) {
		// Name-to-id table for this tree; it ends up as the root's tag, so every id a caller needs
		// must be put here before the method returns.
		Map<String, Integer> idMap = new HashMap<String, Integer>();

		//BaseLayout
		LinearLayout baseLayout = new LinearLayout(context);
		LayoutParams BaseLayoutParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT);
		baseLayout.setBackgroundColor(Color.WHITE);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setLayoutParams(BaseLayoutParams);

		// Title
		View titleView = TitleBarBuilder.createTitleBar(context);

		// Ids in this tree run from 600 to 611 and are all distinct, so a findViewById on the root
		// resolves each key to exactly one view.
		titleView.setId(600);
		// The same key is used for the single-emoji page, whose title bar gets id 120, so callers
		// should read the id from the tag map rather than assume 600.
		idMap.put("list_title", titleView.getId());

		baseLayout.addView(titleView);

		//failedlLoadLayout
		FailedLoadLayout failedlLoadLayout = new FailedLoadLayout(context);

		// 611 is the only id here outside the 600–610 run; it is kept distinct so the lookup by
		// key stays unambiguous.
		failedlLoadLayout.setId(611);
		idMap.put("detail_failedlLoadLayout", failedlLoadLayout.getId());

		LayoutParams failedlLoadLayoutParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT);
		failedlLoadLayout.setLayoutParams(failedlLoadLayoutParams);
		// Starts hidden, so the scroll view added after it gets all the height below the title
		// bar. If it is shown, its MATCH_PARENT height comes first in the vertical layout and
		// takes that space instead.
		failedlLoadLayout.setVisibility(View.GONE);
		baseLayout.addView(failedlLoadLayout);

		//ScrollView
		ScrollView scrollView = new ScrollView(context);

		LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT);
		scrollView.setLayoutParams(scrollViewParams);

		//Content
		RelativeLayout contentInScrollView = new RelativeLayout(context);
		LayoutParams ContentLayoutParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, WRAP_CONTENT);
		contentInScrollView.setLayoutParams(ContentLayoutParams);

		//listContainer
		LinearLayout listContainer = new LinearLayout(context);
		LayoutParams lcParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, WRAP_CONTENT);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		listContainer.setLayoutParams(lcParams);

		//Title
		ImageView titleImage = new ImageView(context);
		// The banner keeps the full width and a fixed 180 dp height; FIT_XY then stretches the
		// image to that box without keeping its aspect ratio.
		LayoutParams titleImageParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, DensityUtils.dip2px(context, 180));
		titleImage.setId(601);
		idMap.put("detail_titleimg", titleImage.getId());

		titleImage.setScaleType(ImageView.ScaleType.FIT_XY);
		titleImage.setLayoutParams(titleImageParams);
		listContainer.addView(titleImage);

		//titleContent
		RelativeLayout titleContent = new RelativeLayout(context);
		// Fixed 58 dp row with 14 dp side padding. The title sits on the left, the type tag in the
		// centre and the download button on the right.
		LayoutParams titleContentParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, DensityUtils.dip2px(context, 58));
		titleContent.setPadding(DensityUtils.dip2px(context, 14), 0, DensityUtils.dip2px(context, 14), 0);
		titleContent.setLayoutParams(titleContentParams);

		TextView title = new TextView(context);
		title.setId(602);
		idMap.put("detail_package_title", title.getId());

		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);
		titleTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		title.setTextColor(0xff303030);
		title.setLayoutParams(titleTextParams);
		titleContent.addView(title);

		Button tag = new Button(context);
		tag.setId(603);
		idMap.put("detail_package_type", tag.getId());

		// The tag is 24 dp tall and its width follows its text. It starts GONE, so the row shows
		// only title and button until it is made visible.
		RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, DensityUtils.dip2px(context, 24));
		tagParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tagParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		tag.setTextColor(0xffacacac);
		tag.setVisibility(View.GONE);
		tag.setLayoutParams(tagParams);
		titleContent.addView(tag);

		AnimDownloadProgressButton downloadBtn = new AnimDownloadProgressButton(
				context);

		downloadBtn.setId(604);
		idMap.put("detail_btndown", downloadBtn.getId());

		// 54 × 34 dp button pinned to the right edge inside the row's 14 dp padding and centred
		// vertically in the 58 dp row.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				DensityUtils.dip2px(context, 54), DensityUtils.dip2px(context, 34));
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		downloadBtn.setBackgroundDrawable(DrawableUtils.getButtonBackground());
		downloadBtn.setGravity(Gravity.CENTER);
		downloadBtn.setPadding(0, 0, 0, 0);
		downloadBtn.setTextColor(0xff36cab6);
		downloadBtn.setLayoutParams(rl);
		titleContent.addView(downloadBtn);
		listContainer.addView(titleContent);

		//Introduction
		TextView introductionBanner = new TextView(context);
		LayoutParams introductionParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		introductionBanner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		introductionBanner.setTextColor(0xffbcbcbc);
		// Adds 5 px of extra space between lines, with a multiplier of 1, so line height grows by
		// a fixed amount rather than proportionally.
		introductionBanner.setLineSpacing(5f, 1);
		introductionBanner.setPadding(DensityUtils.dip2px(context, 14), 0, DensityUtils.dip2px(context, 14), 0);
		introductionBanner.setId(605);
		idMap.put("detail_introduction", introductionBanner.getId());
		introductionBanner.setLayoutParams(introductionParams);
		listContainer.addView(introductionBanner);

		//Line
		RelativeLayout drawLine = new RelativeLayout(context);
		// Divider row 20 dp below the introduction: a centred hint text with a 1 px grey line on
		// each side.
		LinearLayout.LayoutParams drawLineParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		drawLineParams.setMargins(0, DensityUtils.dip2px(context, 20), 0, 0);
		drawLine.setPadding(DensityUtils.dip2px(context, 14), 0, DensityUtils.dip2px(context, 14), 0);
		drawLine.setLayoutParams(drawLineParams);

		final TextView lineText = new TextView(context);
		// The id must be set here because the two side lines below anchor to it with LEFT_OF and
		// RIGHT_OF.
		lineText.setId(606);
		idMap.put("detail_line_mid", lineText.getId());
		RelativeLayout.LayoutParams linetTextParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);
		linetTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lineText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		lineText.setTextColor(0xffbcbcbc);
		lineText.setText("长按表情可预览");
		lineText.setLayoutParams(linetTextParams);
		drawLine.addView(lineText);

		final TextView left = new TextView(context);
		// MATCH_PARENT width is cut back by LEFT_OF, so the line runs from the row's left padding
		// edge to 10 dp before the centred text; it shrinks or grows as the text width changes.
		final RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				MATCH_PARENT, 1);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftParams.addRule(RelativeLayout.LEFT_OF, lineText.getId());
		leftParams.setMargins(0, 0, DensityUtils.dip2px(context, 10), 0);
		left.setBackgroundColor(0xffbcbcbc);
		left.setLayoutParams(leftParams);
		drawLine.addView(left);

		final TextView right = new TextView(context);
		// Mirror of the left line: it starts 10 dp after the text and runs to the row's right
		// padding edge, giving a symmetric "— text —" look.
		final RelativeLayout.LayoutParams rightparams = new RelativeLayout.LayoutParams(
				MATCH_PARENT, 1);
		rightparams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightparams.addRule(RelativeLayout.RIGHT_OF, lineText.getId());
		rightparams.setMargins(DensityUtils.dip2px(context, 10), 0, 0, 0);
		right.setBackgroundColor(0xffbcbcbc);
		right.setLayoutParams(rightparams);
		drawLine.addView(right);
		listContainer.addView(drawLine);

		//Gridview
		InnerGridView packShowGridview = new InnerGridView(context);

		// The grid holds the package's emoji; its adapter is expected to inflate cells built like
		// createGridItemView, whose image has id 701 under key grid_img.
		packShowGridview.setId(607);
		idMap.put("detail_gridview", packShowGridview.getId());

		LayoutParams gridViewParams = new LinearLayout.LayoutParams
				(MATCH_PARENT, WRAP_CONTENT);
		packShowGridview.setGravity(Gravity.CENTER_HORIZONTAL);
		// Four columns inside a full-width grid with 14 dp padding on every side, so each column
		// gets a quarter of the width left after 28 dp of horizontal padding.
		packShowGridview.setNumColumns(4);
		packShowGridview.setPadding(DensityUtils
						.dip2px(context, 14),
				DensityUtils.dip2px(context, 14),
				DensityUtils.dip2px(context, 14),
				DensityUtils.dip2px(context, 14));
		packShowGridview.setVerticalScrollBarEnabled(false);
		packShowGridview.setScrollingCacheEnabled(true);
		packShowGridview.setLayoutParams(gridViewParams);

		listContainer.addView(packShowGridview);

		//copyRightContent
		TextView copyRightContent = new TextView(context);
		final LayoutParams copyRightContentParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		LinearLayout.LayoutParams drawLineNoopParam = new LinearLayout.LayoutParams(MATCH_PARENT, 1);
		drawLineNoopParam.setMargins(DensityUtils.dip2px(context, 14), 0, DensityUtils.dip2px(context, 14), 0);
		copyRightContent.setLayoutParams(drawLineNoopParam);


		copyRightContent.setBackgroundColor(0xffbcbcbc);
		listContainer.addView(copyRightContent);

		TextView copyWright = new TextView(context);
		copyWright.setId(608);
		idMap.put("detail_fengge_copyright", copyWright.getId());

		copyWright.setLayoutParams(copyRightContentParams);
		copyWright.setTextColor(0xffbcbcbc);
		copyWright.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		copyWright.setText("Copyright © 表情mm");
		copyWright.setGravity(Gravity.CENTER_HORIZONTAL);
		copyWright.setPadding(DensityUtils.dip2px(context, 20),
				DensityUtils.dip2px(context, 20),
				DensityUtils.dip2px(context, 20),
				DensityUtils.dip2px(context, 10));
		listContainer.addView(copyWright);

		TextView declarationWright = new TextView(context);

		// 609 is not used in this tree; the declaration text takes 610, which is then published
		// under its own key.
		declarationWright.setId(610);
		idMap.put("detail_fengge_declaration", declarationWright.getId());

		declarationWright.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
		declarationWright.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		declarationWright.setText("服务声明");
		declarationWright.setTextColor(0xff000080);
		declarationWright.setGravity(Gravity.CENTER_HORIZONTAL);
		declarationWright.setPadding(DensityUtils.dip2px(context, 20),
				DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 20),
				DensityUtils.dip2px(context, 20));
		listContainer.addView(declarationWright);
		// A ScrollView takes a single direct child; listContainer holds every scrolling section,
		// so new sections must be added to it, not to scrollView.
		scrollView.addView(listContainer);

		baseLayout.addView(scrollView);
		// Tagging the root last means the map already holds every id put above when a caller reads
		// it.
		baseLayout.setTag(idMap);

		return baseLayout;
	}

	/**
	 * Get an Item view in collections for detail page
     */
	private static View createGridItemView(Context context) {
		Map<String, Integer> idMap = new HashMap<String, Integer>();

		//base layout
		RelativeLayout itemLayout = new RelativeLayout(context);
		// The cell root uses AbsListView.LayoutParams, the type a GridView or ListView parent uses
		// for its children, since this view is meant to be returned from an adapter.
		LayoutParams baseLayoutParams;
		baseLayoutParams = new
				AbsListView.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		itemLayout.setLayoutParams(baseLayoutParams);

		//content
		RelativeLayout contentItemLayout = new RelativeLayout(context);
		// An 80 dp tall cell with 5 dp padding leaves a 70 dp tall image area; the 65 dp minimum
		// width keeps the cell from collapsing in narrow columns.
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, DensityUtils.dip2px(context, 80));
		contentItemLayout.setPadding(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5));
		contentItemLayout.setMinimumWidth(DensityUtils.dip2px(context, 65));
		contentItemLayout.setLayoutParams(layoutParams);

		//emoji
		ImageView iconImage = new ImageView(context);
		RelativeLayout.LayoutParams iconImageParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		iconImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		iconImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// CENTER_CROP fills the whole area and trims overflow, so the emoji keeps its aspect ratio
		// but may lose its edges.
		iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		iconImage.setId(701);
		idMap.put("grid_img", iconImage.getId());

		iconImage.setLayoutParams(iconImageParams);
		contentItemLayout.addView(iconImage);

		itemLayout.addView(contentItemLayout);
		// Only one key, grid_img, is published, so a holder or adapter finds the image through
		// this tag.
		itemLayout.setTag(idMap);
		return itemLayout;
	}

	/**
	 * Get an Item view in Horizontal for detail page
     */
	private static View createHorizontalItemView(Context context) {
		Map<String, Integer> idMap = new HashMap<String, Integer>();

		RelativeLayout layout = new RelativeLayout(context);
		LayoutParams baseLayoutParams;
		baseLayoutParams = new
				AbsListView.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		layout.setLayoutParams(baseLayoutParams);

		RelativeLayout contentItemLayout = new RelativeLayout(context);
		// A fixed 100 × 100 dp box with 5 dp padding, leaving a 90 × 90 dp area for the image.
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 100), DensityUtils.dip2px(context, 100));
		contentItemLayout.setPadding(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5));
		contentItemLayout.setMinimumWidth(DensityUtils.dip2px(context, 65));
		contentItemLayout.setLayoutParams(layoutParams);

		ImageView sonImageView = new ImageView(context);
		RelativeLayout.LayoutParams sonParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		sonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		sonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		sonImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		sonImageView.setId(2101);
		idMap.put("hor_png", sonImageView.getId());

		sonImageView.setLayoutParams(sonParams);

		// The GIF view sits in the same place as the static image, bottom-aligned and centred. It
		// is added after it, so a RelativeLayout draws it on top when both are visible.
		GifMovieView gifImage = new GifMovieView(context);
		RelativeLayout.LayoutParams gifParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		gifParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gifParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		gifImage.setId(2102);
		// The two keys, hor_png and hor_gif, let a caller show either the static or the animated
		// form of the same emoji in this cell.
		idMap.put("hor_gif", gifImage.getId());

		gifImage.setLayoutParams(gifParams);

		contentItemLayout.addView(sonImageView);
		contentItemLayout.addView(gifImage);

		layout.addView(contentItemLayout);
		layout.setTag(idMap);

		return layout;
	}

	/**
	 * Get the view for single emoji detail page
     */
	@SuppressLint("NewApi")
	private static View createEmojiDetailView(Context context) {
		Map<String, Integer> idMap = new HashMap<String, Integer>();

		//BaseLayout
		LinearLayout baseLayout = new LinearLayout(context);
		LayoutParams BaseLayoutParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT);
		baseLayout.setBackgroundColor(Color.WHITE);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setLayoutParams(BaseLayoutParams);

		// Title
		View titleView = TitleBarBuilder.createTitleBar(context);

		// This tree uses ids from 120 to 132 and never reuses one within the tree; 130 is set for
		// layout rules but is not published in the map.
		titleView.setId(120);
		idMap.put("list_title", titleView.getId());

		baseLayout.addView(titleView);

		//Detail content layout
		RelativeLayout contentInScrollView = new RelativeLayout(context);
		// The content area takes the whole height below the title bar and is split into a bottom
		// container and a preview area above it.
		LayoutParams ContentLayoutParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT);
		contentInScrollView.setPadding(DensityUtils.dip2px(context, 14), 0, DensityUtils.dip2px(context, 14), 0);
		contentInScrollView.setLayoutParams(ContentLayoutParams);

		//bottom container
		RelativeLayout bottomContainer = new RelativeLayout(context);
		// The id is needed because the preview area below is placed ABOVE this container.
		bottomContainer.setId(130);
		RelativeLayout.LayoutParams bottomContainerParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		// Pinned to the bottom with WRAP_CONTENT height, so its height follows whichever child is
		// currently visible.
		bottomContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomContainer.setLayoutParams(bottomContainerParams);

		//bottom
		RelativeLayout buttomPackageInfo  = new RelativeLayout(context);
		buttomPackageInfo.setId(132);
		idMap.put("single_buttomPackageInfo", buttomPackageInfo.getId());
		buttomPackageInfo.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
		// Package info starts hidden, so at first the container holds only the 80 dp error layout
		// with its failure message.
		buttomPackageInfo.setVisibility(View.GONE);
		bottomContainer.addView(buttomPackageInfo);

		RelativeLayout buttomLayout = new RelativeLayout(context);

		buttomLayout.setId(121);
		idMap.put("emoji_detail_buttomlayout", buttomLayout.getId());

		// The row is padded 10 dp top and bottom and pinned to the bottom of the package info
		// block, so the divider line above it can anchor to it.
		RelativeLayout.LayoutParams buttomParams2 = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		buttomLayout.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
		buttomParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttomLayout.setLayoutParams(buttomParams2);

		ImageView headerImg = new ImageView(context);

		headerImg.setId(122);
		idMap.put("emoji_detail_packageimg", headerImg.getId());

		RelativeLayout.LayoutParams headerImgParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px
				(context, 55), DensityUtils.dip2px(context, 55));
		headerImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// A 55 dp square icon with 5 dp vertical margins sets the row's minimum height at 65 dp
		// plus the row's padding.
		headerImgParams.setMargins(0, DensityUtils.dip2px(context, 5), 0, DensityUtils.dip2px(context, 5));
		headerImg.setLayoutParams(headerImgParams);
		buttomLayout.addView(headerImg);

		AnimDownloadProgressButton packageNameDownBtn = new AnimDownloadProgressButton(
				context);

		packageNameDownBtn.setId(123);
		idMap.put("emoji_detail_btn", packageNameDownBtn.getId());

		RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 54), DensityUtils.dip2px(context, 34));
		rl2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl2.addRule(RelativeLayout.CENTER_VERTICAL);
		packageNameDownBtn.setBackgroundDrawable(DrawableUtils.getButtonBackground());
		packageNameDownBtn.setGravity(Gravity.CENTER);
		packageNameDownBtn.setPadding(0, 0, 0, 0);
		packageNameDownBtn.setTextColor(0xff36cab6);
		packageNameDownBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		packageNameDownBtn.setLayoutParams(rl2);
		buttomLayout.addView(packageNameDownBtn);

		//title
		TextView packageTitle = new TextView(context);

		packageTitle.setId(124);
		idMap.put("emoji_detail_name", packageTitle.getId());

		RelativeLayout.LayoutParams titleParams3 = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

		packageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		packageTitle.setTextColor(0xff303030);

		titleParams3.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams3.setMargins(DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 20),
				DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 20));
		// LEFT_OF the button and RIGHT_OF the icon confine the name to the space between them,
		// with 20 dp margins. setSingleLine keeps a long name from wrapping into extra rows.
		titleParams3.addRule(RelativeLayout.LEFT_OF, packageNameDownBtn.getId());
		titleParams3.addRule(RelativeLayout.RIGHT_OF, headerImg.getId());
		packageTitle.setGravity(Gravity.LEFT);
		packageTitle.setSingleLine(true);
		packageTitle.setLayoutParams(titleParams3);
		buttomLayout.addView(packageTitle);

		//line
		TextView line = new TextView(context);

		line.setId(125);
		idMap.put("item_blog_line", line.getId());

		// A 2 px line placed ABOVE the row; it only resolves because the row's id (121) was set
		// before this rule reads it.
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(MATCH_PARENT, 2);
		lineParams.addRule(RelativeLayout.ABOVE, buttomLayout.getId());
		line.setBackgroundColor(0xffbcbcbc);
		line.setLayoutParams(lineParams);

		ImageView newIndicator = new ImageView(context);

		newIndicator.setId(129);
		idMap.put("new_emoji_tip", newIndicator.getId());

		RelativeLayout.LayoutParams indicatorLay = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 40),
				DensityUtils.dip2px(context, 40));
		// The 40 dp marker sits just below the line, at the top-left of the row area, and starts
		// hidden.
		indicatorLay.addRule(RelativeLayout.BELOW, line.getId());
		newIndicator.setLayoutParams(indicatorLay);
		newIndicator.bringToFront();
		newIndicator.setVisibility(View.GONE);
		newIndicator.setImageDrawable(DrawableUtils.getDrawable("new3x.png", context));

		//可添加提示内容
		RelativeLayout buttomErrorLayout = new RelativeLayout(context);
		buttomErrorLayout.setId(131);
		idMap.put("single_buttomErrorLayout", buttomErrorLayout.getId());
		// An 80 dp block pinned to the bottom of the container. It overlaps the package info
		// block, so only one of the two should be visible at a time.
		RelativeLayout.LayoutParams buttomErrorParams = new RelativeLayout.LayoutParams
				(MATCH_PARENT, DensityUtils.dip2px(context, 80));
		buttomErrorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttomErrorLayout.setLayoutParams(buttomErrorParams);
		bottomContainer.addView(buttomErrorLayout);

		//ErrorLayout
		LinearLayout errorLayout = new LinearLayout(context);
		// A horizontal LinearLayout centred in the 80 dp block holds the error icon and the
		// message side by side.
		RelativeLayout.LayoutParams errorLayoutParams = new RelativeLayout.LayoutParams
				(MATCH_PARENT, WRAP_CONTENT);
		errorLayout.setOrientation(LinearLayout.HORIZONTAL);
		errorLayout.setGravity(Gravity.CENTER);
		errorLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		errorLayout.setLayoutParams(errorLayoutParams);
		buttomErrorLayout.addView(errorLayout);


		ImageView errorHeader = new ImageView(context);

		LinearLayout.LayoutParams errorHeaderParams = new LinearLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);
		errorHeaderParams.gravity = Gravity.CENTER;
		errorHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
		errorHeader.setLayoutParams(errorHeaderParams);
		errorHeader.setBackgroundDrawable(DrawableUtils.getDrawable("bqmm_emoji_detail_error.png", context));
		errorLayout.addView(errorHeader);

		TextView errorTipTxt = new TextView(context);
		LinearLayout.LayoutParams errorContentParams = new LinearLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);
		errorContentParams.gravity = Gravity.CENTER_VERTICAL;
		errorTipTxt.setGravity(Gravity.CENTER);
		errorTipTxt.setTextColor(0xffbcbcbc);
		// A 5 dp left margin separates the message from the icon, and vertical centring lines the
		// two up.
		errorContentParams.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		errorTipTxt.setLayoutParams(errorContentParams);
		errorTipTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		errorTipTxt.setText("获取表情包信息失败");
		errorLayout.addView(errorTipTxt);

		// The order the children are added sets drawing order: the marker first, then the row,
		// then the line above it.
		buttomPackageInfo.addView(newIndicator);
		buttomPackageInfo.addView(buttomLayout);
		buttomPackageInfo.addView(line);

		contentInScrollView.addView(bottomContainer);

		RelativeLayout gifBg = new RelativeLayout(context);
		RelativeLayout.LayoutParams gifBgParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// The preview area fills the space above the bottom container, and its size changes as
		// that container shows package info or the error block.
		gifBgParams.addRule(RelativeLayout.ABOVE, bottomContainer.getId());
		gifBg.setLayoutParams(gifBgParams);

		GifMovieView gifImage = new GifMovieView(context);

		gifImage.setId(126);
		idMap.put("emoji_detail_gif", gifImage.getId());

		// The GIF view is centred at its own size, and the static image below shares the same
		// centre.
		RelativeLayout.LayoutParams gifParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		gifParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		gifImage.setLayoutParams(gifParams);
		gifBg.addView(gifImage);

		ImageView pngImage = new ImageView(context);

		pngImage.setId(127);
		idMap.put("emoji_detail_png", pngImage.getId());

		RelativeLayout.LayoutParams pngParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		pngParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		pngImage.setLayoutParams(pngParams);
		// The static image starts hidden, so the animated view is what shows until a caller swaps
		// their visibility via emoji_detail_png and emoji_detail_gif.
		pngImage.setVisibility(View.GONE);
		gifBg.addView(pngImage);

		contentInScrollView.addView(gifBg);

		baseLayout.addView(contentInScrollView);

		// The tag is set only after every child has been built, so emoji_detail_gif and
		// emoji_detail_png are in the map along with the footer keys.
		baseLayout.setTag(idMap);

		return baseLayout;

	}
}
