/*
 * An ImageView that loads its picture from a URI through an image loader, shown with rounded
 * corners by default. setImageUri stores the URI and starts a load straight away, using the
 * display options held at that moment. setCorner and setDisplayOptions only replace those options,
 * so they must come before setImageUri to affect a load. Row and column indices and a listener are
 * kept on the view for callers to read or set.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RecycleCornerImageView extends ImageView {
	
	private int rowIndex;
	private int columnIndex;
	
	private String imageUri;
	private DisplayImageOptions displayOptions;
	/**
	 * Replaceable through setImageLoader; each later load and setImageSize call goes to whichever
	 * instance is set at that time.
	 */
	private ImageLoader imageLoader = ImageLoader.getThis(1);
	
	RecycleImageListener recycleListener;
	
	Bitmap cornerBitmap;
	int imageWidth;
	int imageHeight;
	
	public RecycleCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public RecycleCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RecycleCornerImageView(Context context) {
		super(context);
	}
	
	private void refresh(){
		loadImage();
	}
	
	private void loadImage(){
		// A null URI is stored back as an empty string, so getImageUri returns "" afterwards.
		if (this.imageUri ==null) {
			this.imageUri = "";
		}
		// Each call starts a new load with a new listener bound to this view.
		this.imageLoader.displayImage(this.imageUri, this, this.getOptions(),new RecycleImageLoadListener(this));
	}
	
	/**
	 * Each call builds a fresh options object with power-of-two downsampling, memory and disc
	 * caching, and a 500-pixel corner radius.
	 */
	public static DisplayImageOptions getDefaultOption(){
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new RoundedBitmapDisplayer(500)).cacheInMemory()
				.cacheOnDisc().build();
		return displayOptions;
	}
	
	/**
	 * Built lazily on first load; once a setter has stored options, the default is never built.
	 */
	private DisplayImageOptions getOptions(){
		if(this.displayOptions==null){
			this.displayOptions = getDefaultOption();
		}
		return this.displayOptions;
	}
	
	public int getColumnIndex() {
		return columnIndex;
	}

	public int getH() {
		return imageHeight;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public String getImageUri() {
		return imageUri;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getW() {
		return imageWidth;
	}

	
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
	
	public void setImageSize(int width,int height){
		// The size is set on the loader, not on this view.
		imageLoader.setImageSize(width, height);
	}
	
	/** 圆角半径 radius 像素;errorImageRid 大于0时为读图失败时显示的图 */
	public void setCorner(int radius, int errorImageRid) {
		DisplayImageOptions.Builder dob = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(radius));
		// Ids of 0 or below mean no image is shown on failure.
		if(errorImageRid>0){
			dob.showImageOnFail(errorImageRid);
		}
		this.displayOptions = dob.build();
	}

	public void setDisplayOptions(int errorImageRid,boolean round) {
		DisplayImageOptions.Builder dob = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.cacheInMemory()
		.cacheOnDisc();
		if(errorImageRid>0){
			dob.showImageOnFail(errorImageRid);
		}
		// With round false no displayer is set, so the library's default display applies.
		if(round){
			dob.displayer(new RoundedBitmapDisplayer(500));
		}
		this.displayOptions = dob.build();
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	
	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
		this.refresh();
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
	
	public void setonLoadRecycleImageListener(RecycleImageListener listener){
		this.recycleListener = listener;
	}

}
