/*
 * Drives an ExpandableListView of emoticon package categories: groups are the PackageCategory
 * entries and children are each category's EmoticonPackages. Every row is built in code, and the
 * views a holder needs are found through fixed ids kept in a map in the view tag; the tag is then
 * swapped for the holder so recycled rows can reuse it. A child row's download button is drawn
 * from the package's downstate string and downloadpro value. Each bind attaches new click
 * listeners that hold the adapter and the row's positions. The download listener calls
 * requestPackageDownload and finds the button through the id that getFlatPosition gives the row.
 * The categories list is shared with those listeners and read by position when they run, so its
 * order must still match what is on screen.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.ResourceHelper;
import com.ixdetec.bqmmsdk.codexml.DrawableUtils;
import com.ixdetec.bqmmsdk.sdk.SdkContext;
import com.ixdetec.bqmmsdk.utils.EmojiDownEntry;
import com.ixdetec.bqmmsdk.utils.EmojiDownEntry.DownLoadStatus;
import com.ixdetec.bqmmsdk.widget.AnimDownloadProgressButton;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;
import com.ixdetec.sop.api.models.open.modelinfos.PackageCategory;
import com.ixdetec.sop.api.sdk.impl.EmoticonPackageApi;
import com.thirdparty.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExpandableListViewAdapter extends BaseExpandableListAdapter {
	private LocalBroadcastManager localBroadcastManager;
	List<Emoticon> emoticons = new ArrayList<Emoticon>();
	Context mContext;
	/**
	 * Read directly by PackageDetailClickListener and PackageDownloadClickListener, not only by
	 * this adapter.
	 */
	List<PackageCategory> categories;
	Map<String, Integer> packagePositions;

	private ExpandableListViewAdapter(Context con) {
		mContext = con;
	}

	public ExpandableListViewAdapter(Context con,
			List<PackageCategory> listData) {
		mContext = con;
		categories = listData;
		packagePositions = new HashMap<String, Integer>();
	}

	// Flat row index of a child; used as the id of the child's row view
	final int getFlatPosition(final int pos, final int pos2) {
		// Starts at 2, then adds one row for each earlier group header plus that group's children,
		// then the child index; for example pos=1, pos2=3 with 4 children in group 0 gives
		// 2+1+4+3=10.
		int res = 0;
		res += 2;

		for (int i = 0; i < pos; ++i) {
			res += 1;
			res += getChildrenCount(i);
		}

		res += pos2;

		return res;
	}

	/**
	 * Scans the categories in order and returns the first match as "group@child", for example
	 * "1@3", or null when no guid matches; each stored package needs a guid because equals is
	 * called on it.
	 */
	private String findPackagePosition(String packageId) {
		for (int i = 0; i < categories.size(); i++) {
			for (int i2 = 0; i2 < categories.get(i).getEmoticonPackages()
					.size(); i2++) {
				if (categories.get(i).getEmoticonPackages().get(i2).getGuid()
						.equals(packageId)) {
					return i + "@" + i2;
				}
			}
		}
		return null;

	}

	/**
	 * Applies a download event to the first package whose guid matches the entry's package, then
	 * refreshes the list so getChildView redraws that row.
	 */
	private void updateDownloadState(EmojiDownEntry entry) {
		String packagePosition = null;
		String packageId = entry.getEmoticonPackage().getGuid();
		for (int i = 0; i < categories.size(); i++) {
			boolean isbreak = false;
			for (int i2 = 0; i2 < categories.get(i).getEmoticonPackages()
					.size(); i2++) {
				if (categories.get(i).getEmoticonPackages().get(i2).getGuid()
						.equals(packageId)) {
					packagePosition = i + "@" + i2;
					isbreak = true;
					break;
				}
			}
			// Leaves the outer loop as well, so the first match wins when a guid appears in more
			// than one category.
			if (isbreak) {
				break;
			}
		}

		if (packagePosition != null) {
			// Splits the "group@child" key back into the two indexes.
			int groupPosition = Integer.valueOf(packagePosition.split("@")[0]);
			int childPosition = Integer.valueOf(packagePosition.split("@")[1]);
			// While downloading, the ratio of progress to total size is stored and the state
			// becomes "2"; getChildView later shows it as a percentage, so 0.42 becomes 42.
			if (entry.status.equals(DownLoadStatus.DOWNLOADING)) {
				float downpro = entry.getProgress() / entry.getTotal_size();

				categories.get(groupPosition).getEmoticonPackages()
						.get(childPosition).setDownloadpro(downpro);
				categories.get(groupPosition).getEmoticonPackages()
						.get(childPosition).setDownstate("2");
			} else if (entry.status.equals(DownLoadStatus.DONE)) {
				categories.get(groupPosition).getEmoticonPackages()
						.get(childPosition).setDownstate("1");
				categories.get(groupPosition).getEmoticonPackages()
						.get(childPosition).setDownstate("1");
			}
			// Runs only when the package was found; an unknown guid changes nothing and triggers
			// no redraw.
			notifyDataSetChanged();
		}

	}

	void requestPackageDownload(final String packageId,
			final int groupPosition, final int childPosition) {
		// The package API is looked up by class name from the SdkContext singleton, and the cast
		// requires that service to be an EmoticonPackageApi.
		EmoticonPackageApi emoticonPackageApi = (EmoticonPackageApi) SdkContext
				.getInstance().getService(EmoticonPackageApi.class.getName());
		// Sends the app key, device id and sign from SdkContext with the request; the callback
		// gets this adapter and the positions so the result can be tied to the row.
		emoticonPackageApi
				.downloadPackage(packageId, SdkContext.getAppKey(),
						SdkContext.getDeviceId(), SdkContext.getSign(),
						new PackageDownloadCallback(ExpandableListViewAdapter.this,groupPosition,childPosition));
	}

	@Override
	public final Object getChild(final int pos, final int pos2) {
		Log.d("ExpandAdapter", "in child get ");
		return categories.get(pos).getEmoticonPackages().get(pos2);
	}

	@Override
	public final long getChildId(final int pos, final int pos2) {
		// Only the child index, so children in different groups share ids; hasStableIds reports
		// false to match.
		return pos2;
	}

	@Override
	public final View getChildView(final int groupPosition,
			final int childPosition, final boolean isLastChild,
			View convertview, final ViewGroup parent) {
		// Built on each call but replaced by the tag's holder when the row is recycled.
		ChildViewHolder holder = new ChildViewHolder(this);
		EmoticonPackage packages = (EmoticonPackage) this.getChild(
				groupPosition, childPosition);
		Log.d("Expandable List View", "Childview Displayed");
		if (convertview == null) {
			Map<String, Integer> idMap = new HashMap<String, Integer>();
			RelativeLayout itemRoot = new RelativeLayout(mContext);
			AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A StateListDrawable uses the first state that matches, in the order they were added.
			// Checked, focused, selected and pressed share one colour and are listed before
			// enabled, so a pressed row, which is also enabled, shows the pressed colour.
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_checked },
					new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] { -1052689, -1052689 }));
			background.addState(new int[] { android.R.attr.state_focused },
					new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] { -1052689, -1052689 }));
			background.addState(new int[] { android.R.attr.state_selected },
					new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] { -1052689, -1052689 }));
			background.addState(new int[] { android.R.attr.state_pressed },
					new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] { -1052689, -1052689 }));
			background.addState(new int[] { android.R.attr.state_enabled },
					new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] { -1, -1 }));
			itemRoot.setBackgroundDrawable(background);
			// Each child view gets a fixed id recorded in idMap; the map is read back below to
			// fill the holder.
			itemRoot.setId(400);
			idMap.put("listitem_root", 400);
			itemRoot.setLayoutParams(rootParams);

			ImageView cover = new ImageView(mContext);
			RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
					DensityUtils.dip2px(mContext, 63.0F),
					DensityUtils.dip2px(mContext, 63.0F));
			coverParams.setMargins(DensityUtils.dip2px(mContext, 15.0F),
					DensityUtils.dip2px(mContext, 15.0F),
					DensityUtils.dip2px(mContext, 15.0F),
					DensityUtils.dip2px(mContext, 15.0F));
			cover.setLayoutParams(coverParams);
			cover.setId(401);
			idMap.put("listitem_img", 401);
			itemRoot.addView(cover);

			ImageView promotion = new ImageView(mContext);
			promotion.setId(410);
			idMap.put("", 410);
			RelativeLayout.LayoutParams promotionParams = new RelativeLayout.LayoutParams(
					DensityUtils.dip2px(mContext, 40.0F),
					DensityUtils.dip2px(mContext, 40.0F));
			promotionParams.setMargins(DensityUtils.dip2px(mContext, 10.0F), 0, 0, 0);
			promotionParams.addRule(RelativeLayout.ALIGN_TOP);
			promotion.setLayoutParams(promotionParams);
			promotion.bringToFront();
			promotion.setImageDrawable(DrawableUtils.getDrawable("", mContext));
			itemRoot.addView(promotion);

			AnimDownloadProgressButton downloadButton = new AnimDownloadProgressButton(mContext);
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					DensityUtils.dip2px(mContext, 65.0F),
					DensityUtils.dip2px(mContext, 40.0F));
			downloadButton.setId(403);
			idMap.put("detail_btndown", 403);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			buttonParams.setMargins(0, 0, DensityUtils.dip2px(mContext, 10.0F), 0);
			downloadButton.setTextColor(-13186378);
			downloadButton.setGravity(Gravity.CENTER);
			downloadButton.setBackgroundDrawable(DrawableUtils.createButtonBackground());
			downloadButton.setLayoutParams(buttonParams);
			itemRoot.addView(downloadButton);

			TextView divider = new TextView(mContext);
			RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 2);
			// The divider is anchored below the cover, so the row's height follows the cover size
			// plus its 15dp margins.
			dividerParams.addRule(RelativeLayout.BELOW, cover.getId());
			dividerParams.setMargins(DensityUtils.dip2px(mContext, 10.0F), 0,
					DensityUtils.dip2px(mContext, 10.0F), 0);
			divider.setBackgroundColor(-4408132);
			divider.setLayoutParams(dividerParams);
			itemRoot.addView(divider);

			LinearLayout content = new LinearLayout(mContext);
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			content.setId(402);
			idMap.put("listitem_content", 402);
			contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// Between the cover and the button, so the text column only gets the width left in
			// that gap.
			contentParams.addRule(RelativeLayout.RIGHT_OF, cover.getId());
			contentParams.addRule(RelativeLayout.LEFT_OF, downloadButton.getId());
			contentParams.setMargins(DensityUtils.dip2px(mContext, 15.0F), 0, 0, 0);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setLayoutParams(contentParams);

			TextView title = new TextView(mContext);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			title.setSingleLine(true);
			title.setId(404);
			idMap.put("listitem_title", 404);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
			title.setTextColor(-13619152);
			title.setLayoutParams(titleParams);
			content.addView(title);

			TextView intro = new TextView(mContext);
			LinearLayout.LayoutParams introParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			intro.setTextColor(-4408132);
			intro.setMaxLines(2);
			intro.setId(405);
			idMap.put("listitem_tro", 405);
			introParams.setMargins(0, DensityUtils.dip2px(mContext, 5.0F), 0, 0);
			intro.setLayoutParams(introParams);
			content.addView(intro);

			TextView author = new TextView(mContext);
			LinearLayout.LayoutParams authorParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			author.setTextColor(-6645094);
			// Hidden here and never made visible, so the author text set later does not show.
			author.setVisibility(View.GONE);
			author.setId(406);
			idMap.put("listitem_time", 406);
			authorParams.setMargins(0, DensityUtils.dip2px(mContext, 5.0F), 0, 0);
			author.setLayoutParams(authorParams);
			content.addView(author);
			itemRoot.addView(content);
			itemRoot.setTag(idMap);
			convertview = itemRoot;

			Map<String, Integer> map = (Map<String, Integer>) convertview
					.getTag();
			holder.coverImage = (ImageView) convertview.findViewById(map
					.get("listitem_img"));
			holder.promotionIcon = (ImageView) convertview.findViewById(map
					.get(""));
			holder.rootLayout = (RelativeLayout) convertview.findViewById(map
					.get("listitem_root"));
			holder.titleView = (TextView) convertview.findViewById(map
					.get("listitem_title"));
			holder.introView = (TextView) convertview.findViewById(map
					.get("listitem_tro"));
			holder.authorView = (TextView) convertview.findViewById(map
					.get("listitem_time"));
			holder.downloadButton = (AnimDownloadProgressButton) convertview
					.findViewById(map.get("detail_btndown"));
			// Replaces the id map with the holder; the recycled branch below depends on this to
			// cast the tag.
			convertview.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertview.getTag();
		}

		// Promotion values other than 0 and 1 leave whatever visibility the recycled row had.
		if (packages.getPromotion() == 0) {
			holder.promotionIcon.setVisibility(View.GONE);
		} else if (packages.getPromotion() == 1) {
			holder.promotionIcon.setVisibility(View.VISIBLE);
		}
		// Loaded on every bind so recycled rows switch to the current package's cover.
		Glide.with(mContext)
				.load(packages.getCover())
				.placeholder(
						ResourceHelper.getResourceId(mContext,
								"drawable", ""))
				.into(holder.coverImage);
		// A null name, intro or author keeps the text left over from the recycled row.
		if (packages.getName() != null) {
			holder.titleView.setText(packages.getName());
		}
		if (packages.getIntro() != null) {

			// The intro always takes exactly two lines and is cut with an ellipsis at the end.
			holder.introView.setLines(2);
			holder.introView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			holder.introView.setText(packages.getIntro());
		}
		if (packages.getAuthor() != null) {
			holder.authorView.setText(packages.getAuthor());
		}

		// Download state: "1" downloaded, "0" not downloaded, "2" downloading
		if (packages.getDownstate().equals("1")) {
			// Progress is reset to -1, so a later "2" state shows no old percentage; the button is
			// disabled with grey text in state 0.
			packages.setDownloadpro(-1);
			holder.downloadButton.setEnabled(false);
			holder.downloadButton.setProgressText("", 0);
			holder.downloadButton.setCurrentText("");
			holder.downloadButton.setButtonTextColor(-4408132);
			holder.downloadButton.setEnabled(false);
			holder.downloadButton
					.setState(0);
		} else if (packages.getDownstate().equals("0")) {
			// Not downloaded: the button is enabled, reset and given the colour used for active
			// text.
			holder.downloadButton.setEnabled(true);
			holder.downloadButton
					.setState(0);
			holder.downloadButton.resetState();
			holder.downloadButton.setCurrentText("");
			holder.downloadButton.setButtonTextColor(-13186378);

		} else if (packages.getDownstate().equals("2")) {
			// Downloading: the button is disabled and put in state 1. A progress of -1 means no
			// value yet, so only the text is set; otherwise the percentage is rounded, for example
			// 0.375 becomes 38. A downstate that matches none of the three branches leaves the
			// recycled button unchanged, and a null downstate throws at the first equals.
			holder.downloadButton.setButtonTextColor(-1);
			holder.downloadButton
					.setState(1);
			holder.downloadButton.setEnabled(false);

			if (packages.getDownloadpro() == -1) {
				holder.downloadButton.setCurrentText("");

			} else {
				holder.downloadButton
						.setState(1);
				holder.downloadButton.setProgressText(
						"",
						Math.round(packages.getDownloadpro() * 100));
			}

		}

		// New listeners are made on every bind so that a recycled row acts on the package it shows
		// now, not on the one it showed before.
		holder.downloadButton.setOnClickListener(new PackageDownloadClickListener(ExpandableListViewAdapter.this,groupPosition,childPosition,parent));
		
		holder.rootLayout.setOnClickListener(new PackageDetailClickListener(ExpandableListViewAdapter.this,groupPosition,childPosition));

		// The row id is its flat position; PackageDownloadClickListener uses it to find this row
		// in the parent and reach its button.
		convertview.setId(getFlatPosition(groupPosition, childPosition));
		return convertview;
	}

	@Override
	public final int getChildrenCount(final int groupPositon) {
		// Also called by getFlatPosition for each group before the clicked one.
		return categories.get(groupPositon).getEmoticonPackages().size();
	}

	@Override
	public final Object getGroup(final int pos) {
		return categories.get(pos);
	}

	@Override
	public final int getGroupCount() {
		return categories.size();
	}

	@Override
	public final long getGroupId(final int pos) {
		return pos;
	}

	@Override
	public final View getGroupView(final int groupPosition,
			final boolean isExpanded, View convertview, final ViewGroup parent) {
		// The cast relies on getGroup returning the PackageCategory at this index.
		PackageCategory group = (PackageCategory) this.getGroup(groupPosition);
		GroupViewHolder holder = new GroupViewHolder(this);
		if (convertview == null) {
			Map<String, Integer> idMap = new HashMap<String, Integer>();
			RelativeLayout groupRoot = new RelativeLayout(mContext);
			AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			groupRoot.setBackgroundColor(-1);
			groupRoot.setLayoutParams(rootParams);
			TextView title = new TextView(mContext);
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
			title.setTextColor(-9474193);
			title.setId(501);
			idMap.put("groupitme_title", 501);
			titleParams.setMargins(DensityUtils.dip2px(mContext, 14.0F),
					DensityUtils.dip2px(mContext, 14.0F),
					DensityUtils.dip2px(mContext, 14.0F),
					DensityUtils.dip2px(mContext, 14.0F));
			title.setLayoutParams(titleParams);
			groupRoot.addView(title);
			// Same swap as in child rows: the id map is read once and then replaced by the holder.
			groupRoot.setTag(idMap);
			TextView divider = new TextView(mContext);
			RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 2);
			dividerParams.addRule(RelativeLayout.BELOW, title.getId());
			dividerParams.setMargins(DensityUtils.dip2px(mContext, 10.0F), 0,
					DensityUtils.dip2px(mContext, 10.0F), 0);
			divider.setBackgroundColor(-4408132);
			divider.setLayoutParams(dividerParams);
			groupRoot.addView(divider);
			convertview = groupRoot;

			Map<String, Integer> map = (Map<String, Integer>) convertview
					.getTag();
			holder.titleView = (TextView) convertview.findViewById(map
					.get("groupitme_title"));
			convertview.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertview.getTag();
		}
		if (group.getCategoryName() != null) {
			holder.titleView.setText(group.getCategoryName());
		}
		// A clickable row view takes its own taps, so they do not reach the list's group click
		// handling.
		convertview.setClickable(true);
		return convertview;
	}

	@Override
	public final boolean hasStableIds() {
		// False because the child ids above repeat across groups.
		return false;
	}

	@Override
	public final boolean isChildSelectable(final int arg0, final int arg1) {
		// Every child row can be selected, so the list's selection state reaches child rows.
		return true;
	}

}
