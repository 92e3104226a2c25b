/*
 * Shows a grid of image URLs loaded through xUtils BitmapUtils, which decodes each image at no
 * more than 350 by 150 and caches it in memory and in a "zone" folder under the app's cache
 * directory. With more than one image, each cell is sized as a square a third of the given width
 * and its image is center-cropped; a single image keeps the layout's own sizing.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.mirodor.hairfamily.R;
import com.lidroid.xutils.BitmapUtils;

public class ZoneDynamicImgAdapter extends BaseAdapter {

    private String[] imgs;
    private int zoneImgWidth;
    private Context context;
    private BitmapUtils bitmapUtils;
    private LayoutParams layoutParams;
    /**
     * Default decode limits handed to configDefaultBitmapMaxSize; being static, they are shared by
     * every instance.
     */
    private static int maxWidth = 350;
    private static int maxHeight = 150;

    public ZoneDynamicImgAdapter(Context context, String[] imgs, int zoneImgWidth) {
        super();
        this.context = context;
        this.imgs = imgs;
        this.zoneImgWidth = zoneImgWidth;
        // Each adapter builds its own BitmapUtils over the same cache folder.
        bitmapUtils = new BitmapUtils(context, context.getCacheDir().getPath() + "/zone/");
        bitmapUtils.configDefaultBitmapMaxSize(maxWidth, maxHeight)
                .configDefaultAutoRotation(true).configMemoryCacheEnabled(true)
                .configDiskCacheEnabled(true);
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public Object getItem(int position) {
        return imgs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_zone_gridview, null);
            mHolder = new ViewHolder();
            mHolder.img = (ImageView) convertView.findViewById(R.id.iv_zone_girdview);
            mHolder.option = (LinearLayout) convertView.findViewById(R.id.ll_zone_girdview_option);

            // With several images, show each as a square cell a third of the available width
            if (getCount() > 1) {
                // Sizing happens only when a cell is inflated; this is enough because the image
                // array, and so the count, never changes after construction.
                layoutParams = mHolder.option.getLayoutParams();
                // Integer division, so a width of 900 gives 300 by 300 cells and 901 also gives
                // 300.
                layoutParams.width = zoneImgWidth / 3;
                layoutParams.height = layoutParams.width;
                mHolder.option.setLayoutParams(layoutParams);

                LayoutParams imgParams = mHolder.img.getLayoutParams();
                // The image fills the square cell and CENTER_CROP trims whatever overflows it.
                imgParams.width = LayoutParams.MATCH_PARENT;
                imgParams.height = LayoutParams.MATCH_PARENT;
                mHolder.img.setLayoutParams(imgParams);
                mHolder.img.setScaleType(ScaleType.CENTER_CROP);
            }
            convertView.setTag(mHolder);
        } else
            mHolder = (ViewHolder) convertView.getTag();

        // Runs on every bind so a recycled cell switches to the image for its new position.
        bitmapUtils.display(mHolder.img, imgs[position]);
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        LinearLayout option;
    }

}
