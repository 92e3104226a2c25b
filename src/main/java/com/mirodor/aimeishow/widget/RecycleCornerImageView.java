package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecycleCornerImageView extends ImageView {
	
	private int rowIndex;
	private int columnIndex;
	
	private String imageUri;
	private com.b.a.b.c_2 displayOptions;
	private com.b.a.b.f imageLoader = com.b.a.b.f.a(1);
	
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
		if (this.imageUri ==null) {
			this.imageUri = "";
		}
		this.imageLoader.a(this.imageUri, this, this.getOptions(),new RecycleImageLoadListener(this));
	}
	
	public static com.b.a.b.c_2 getDefaultOption(){
		com.b.a.b.c_2 displayOptions = new com.b.a.b.d()
				.a(com.b.a.b.a.e.IN_SAMPLE_POWER_OF_2)
				.a(new com.b.a.b.b.b_2(500)).a()
				.b().c();
		return displayOptions;
	}
	
	private com.b.a.b.c_2 getOptions(){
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

	public com.b.a.b.f getImageLoader() {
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
		imageLoader.a(width, height);
	}
	
	public void setDisplayOptions(int errorImageRid,boolean round) {
		com.b.a.b.d dob = new com.b.a.b.d()
		.a(com.b.a.b.a.e.IN_SAMPLE_POWER_OF_2)
		.a()
		.b();
		if(errorImageRid>0){
			dob.a(errorImageRid);
		}
		if(round){
			dob.a(new com.b.a.b.b.b_2(500));
		}
		this.displayOptions = dob.c();
	}

	public void setImageLoader(com.b.a.b.f imageLoader) {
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
