/*
 * Pages a grid of smiley icons for a ViewPager, with everyPageBitmaps icons per page in seven
 * columns. Each page is a new GridView backed by AdpMsgQQFace over its slice of
 * SmileyParser.mSmileyIcons. Tapping an icon passes the matching SmileyParser.mSmileyTexts entry
 * to addSmileySpans and reports the overall icon index to the listener.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.utils.SmileyParser;
import com.mirodor.hairfamily.R;

public class AdpQQFace extends PagerAdapter
{

	private Context context;

	private Bitmap[] qqFaces;

	/**
	 * 每页表情的数量
	 */
	private int everyPageBitmaps = 28;

	private OnInnerClickListener innerClickListener;

	public AdpQQFace(Context context, Bitmap[] qqfaces,
	        int everyPageBitmaps, OnInnerClickListener clickListener)
	{
		super();
		this.context = context;
		qqFaces = qqfaces;
		// A value of zero keeps the default of 28, which also keeps getCount from dividing by
		// zero.
		if (everyPageBitmaps != 0)
		{
			this.everyPageBitmaps = everyPageBitmaps;
		}
		innerClickListener = clickListener;
	}

	/**
	 * instantiateItem returns the GridView itself as the page key, so comparing identities is
	 * enough.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public int getCount()
	{
		// Ceiling division of the face count by the page size: 100 faces at 28 per page give 3
		// full pages plus 1 partial, 4 in all.
		int count = qqFaces.length % everyPageBitmaps == 0 ? qqFaces.length
		        / everyPageBitmaps : (qqFaces.length / everyPageBitmaps + 1);
		return count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		GridView gridView = new GridView(this.context);
		gridView.setLayoutParams(new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.FILL_PARENT,
		        ViewGroup.LayoutParams.FILL_PARENT));
		gridView.setSelector(android.R.color.transparent);
		gridView.setNumColumns(7);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setGravity(Gravity.CENTER);
		gridView.setBackgroundColor(context.getResources().getColor(
		        R.color.gridviewbackgroud));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location, long id)
			{
				// The overall index is the page times the page size plus the tapped cell: page 2,
				// cell 5 at 28 per page gives 61.
				SmileyParser.getInstance().addSmileySpans(
			                SmileyParser.mSmileyTexts[position
			                        * everyPageBitmaps + location]);
				innerClickListener.onInnerClick(view, position * everyPageBitmaps + location);
			}
		});
		int count = 0;
		int start = position * everyPageBitmaps;
		int end = start + everyPageBitmaps;
		// Clamps the last page to the icon array's length: with 100 icons the fourth page runs
		// from 84 to 100 and holds 16.
		if (end > SmileyParser.mSmileyIcons.length)
		{
			end = SmileyParser.mSmileyIcons.length;
		}
		Bitmap[] bitmaps = new Bitmap[end - start];
		for (int i = start; i < end; i++)
		{
			bitmaps[count] = SmileyParser.mSmileyIcons[i];
			count++;
		}
		AdpMsgQQFace adpFace = new AdpMsgQQFace(this.context, bitmaps);
		gridView.setAdapter(adpFace);
		container.addView(gridView);
		return gridView;
	}

	/**
	 * Returning POSITION_NONE makes the pager drop and recreate its pages on notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
