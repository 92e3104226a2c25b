/*
 * Draws a vertical strip holding the first sort letter of each section and turns touches on it
 * into list positions. setData supplies the items, the item positions where sections start, and
 * the PinnedSectionListView that receives callbacks. onDraw fits one row per section into the
 * measured height and records the top margin and row height it used. Touches convert y into a row
 * with those values, then report the section's item position and letter through
 * IIndexBarFilter.filterList. setCurrentSectionPosition lets the list highlight the row of its
 * visible section from outside.
 */
package com.calvatro.widget.pinnedlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvatro.base.utils.DensityUtils;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.chinesesort.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边字母表索引
 */
public class IndexBarView extends View {

	/**
	 * 没有被选中文字颜色,被选中文字颜色和文字大小
	 */
	int defaultColor;
	int selectedColor;
	float defaultTextSize;
	float selectedTextSise;
	/**
	 * 每个字母高度,字母上下的margin
	 */
	float sectionHeight;
	/**
	 * Top offset of the first row, recomputed on every draw; it is never smaller than
	 * mIndexbarMargin.
	 */
	float mBarMargin;

	/**
	 * 正在被选中的字母索引和绘制类
	 */
	int mCurrentSectionPosition;
	/**
	 * Shared by every row; onDraw switches its color per row before drawing.
	 */
	Paint mIndexPaint;

	/**
	 * 存放字母的item位置
	 */
	public List<Integer> mListSections;

	Context context;

	/**
	 * 用于自定义索引字母筛选用的接口
	 */
	IIndexBarFilter mIndexBarFilter;

	/**
	 * Configured minimum space above the first row and below the last.
	 */
	float mIndexbarMargin;

	int mode;
	
	/**
	 * Last touch y, forwarded unchanged to the filter callback.
	 */
	float mSideIndexY;
	/**
	 * 是否正在索引,应该在ontouch事件中使用
	 */
	boolean mIsIndexing = false;
	/**
	 * 列表数据
	 */
	List<SortModel> mListItems;

	public IndexBarView(Context context) {
		super(context);
		init(context, null);
	}

	public IndexBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public IndexBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		// -1 means no row is highlighted until a touch or setCurrentSectionPosition picks one.
		mCurrentSectionPosition = -1;
		this.context = context;

		mListSections = new ArrayList<Integer>();

		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IndexBar);
			defaultTextSize = array.getDimensionPixelOffset(2, DensityUtils.sp2px(context, 12));
			selectedTextSise = array.getDimensionPixelOffset(3, DensityUtils.sp2px(context, 12));
			defaultColor = array.getColor(0, context.getResources().getColor(android.R.color.black));
			selectedColor = array.getColor(1, context.getResources().getColor(android.R.color.black));
			sectionHeight = array.getDimension(6, context.getResources().getDimension(R.dimen.index_bar_section_height));
			mIndexbarMargin = array.getDimension(5, context.getResources().getDimension(R.dimen.index_bar_view_margin));
			mode = array.getInt(4, 0);
			array.recycle();
		}

		mIndexPaint = new Paint();
		mIndexPaint.setColor(context.getResources().getColor(R.color.black));
		mIndexPaint.setAntiAlias(true);

		// Without attributes the size is still 0 here, so it falls back to 12sp.
		defaultTextSize = defaultTextSize == 0 ? DensityUtils.sp2px(context, 12) : defaultTextSize;
		mIndexPaint.setTextSize(defaultTextSize);

	}

	/**
	 * 设置indexbar的数据源和接口
	 * 
	 * @param listView 接收过滤回调的列表
	 * @param listItems 列表数据
	 * @param listSections 字母所在的item位置
	 */
	public void setData(PinnedSectionListView listView, List<SortModel> listItems, List<Integer> listSections) {
		// setData must run before any touch, because filterListItem reads the items, the sections
		// and the callback set here.
		this.mListItems = listItems;
		this.mListSections = listSections;
		this.mIndexBarFilter = listView;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With zero or one section nothing is drawn.
		if (mListSections == null || mListSections.size() <= 1) {
			return;
		}
		mBarMargin = mIndexbarMargin;
		int sectionNum = mListSections.size();
		// Example: a 20px row height, 10 sections, a 10px margin and a 300px height need 220px, so
		// the rows are centred with a 50px margin. At a 150px height they shrink to (150 - 20) /
		// 10 = 13px.
		if (sectionHeight * sectionNum + mIndexbarMargin * 2 > getMeasuredHeight()) {
			sectionHeight = (int)((getMeasuredHeight() - 2 * mIndexbarMargin) / sectionNum);
		} else {
			mBarMargin = (getMeasuredHeight() - sectionHeight * sectionNum) / 2;
		}
		// 确定字母在indexBarView中左右和上下的中心
		float offsetY = (sectionHeight - (mIndexPaint.descent() - mIndexPaint.ascent())) / 2;
		for (int i = 0; i < mListSections.size(); i++) {

			// 当前绘制的。
			if (i == mCurrentSectionPosition) {
				mIndexPaint.setColor(selectedColor);
			} else {
				mIndexPaint.setColor(defaultColor);
			}

			// 绘制字体的位置
			float textOffsetX = (getMeasuredWidth() - mIndexPaint.measureText(getSectionText(mListSections.get(i)))) / 2;

			// The baseline sits one text height below the centred top of row i.
			canvas.drawText(getSectionText(mListSections.get(i)), textOffsetX, mBarMargin + sectionHeight * i + offsetY + mIndexPaint.descent() - mIndexPaint.ascent(), mIndexPaint);
		}

	}

	public String getSectionText(int sectionPosition) {
		// Returns the first character of the item's sort letters, or the empty string unchanged.
		String zimu = mListItems.get(sectionPosition).getSortLetters();

		if (zimu.length() > 0) {
			zimu = zimu.subSequence(0, 1).toString();
		}
		return zimu;
	}

	public int getSectionNum() {
		return mListSections.size();
	}

	public void setCurrentSectionPosition(int index) {

		// The argument is a list item position. indexOf maps it to a row, and gives -1 when the
		// item does not start a section, so the current highlight stays.
		int currentSectionPosition = mListSections.indexOf(index);
		if (currentSectionPosition != -1 && currentSectionPosition != mCurrentSectionPosition) {
			this.mCurrentSectionPosition = currentSectionPosition;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		// The preferred width is about one glyph, taken as the text size, plus horizontal padding.
		int preferred = (int) mIndexPaint.getTextSize() + getPaddingLeft() + getPaddingRight();
		return getMeasurement(measureSpec, preferred);
	}

	private int measureHeight(int measureSpec) {
		// 高度始终使用父布局给出的大小
		int preferred = MeasureSpec.getSize(measureSpec);
		return getMeasurement(measureSpec, preferred);
	}

	private int getMeasurement(int measureSpec, int preferred) {
		int specSize = MeasureSpec.getSize(measureSpec);
		int measurement = 0;
		switch(MeasureSpec.getMode(measureSpec)) {
			case MeasureSpec.EXACTLY:
				// This means the size of this view has been given.
				measurement = specSize;
				break;
			case MeasureSpec.AT_MOST:
				// Take the minimum of the preferred size and what
				// we were told to be.
				measurement = Math.min(preferred, specSize);
				break;
			// Under UNSPECIFIED the preferred size is used as is.
			default:
				measurement = preferred;
				break;
		}
		
		return measurement;
	}

	/**
	 * 过滤 list item
	 */
	void filterListItem(float sideIndexY) {
		mSideIndexY = sideIndexY;
		// Depends on mBarMargin and sectionHeight from the last onDraw. E.g. (190 - 150) / 20
		// = 2. A point less than one section above the first letter truncates to 0.
		mCurrentSectionPosition = (int)((mSideIndexY - mBarMargin) / sectionHeight);
		// Touches beyond the first or last row are ignored, so no callback fires.
		if (mCurrentSectionPosition >= 0 && mCurrentSectionPosition < mListSections.size()) {
			int currentSectionPosition = mListSections.get(mCurrentSectionPosition);
			// 得到绘制显示的letter
			String previewText = mListItems.get(currentSectionPosition).getSortLetters();
			// Empty sort letters reach the callback as an empty preview.
			if (previewText.length() > 0) {
				previewText = previewText.substring(0, 1);
			}
			
			mIndexBarFilter.filterList(mSideIndexY, currentSectionPosition, previewText);

			invalidate();
		}
	}

	@SuppressLint("ClickableViewAccessibility") 
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch(event.getAction()) {
			// Returning true on DOWN makes the view the target of the following MOVE and UP
			// events.
			case MotionEvent.ACTION_DOWN:
				mIsIndexing = true;
				filterListItem(event.getY());
				return true;
			case MotionEvent.ACTION_UP:
				if (mIsIndexing) {
					mIsIndexing = false;
				}
				// UP only ends indexing and returns false.
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsIndexing) {
					filterListItem(event.getY());
					return true;
				}
				break;
		}
		return false;
	}
}
