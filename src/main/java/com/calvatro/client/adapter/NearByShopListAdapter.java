/*
 * Lists nearby hair shops, each row with a picture, name, rating, a summary line and an optional
 * discount. getView binds a HairShopItem to a recycled or fresh row and attaches two click
 * handlers. Tapping the picture opens it full screen; tapping the row opens the shop's page in
 * CommonWebViewActivity with a slide transition. add appends further results to the same list and
 * refreshes the view.
 */
package com.calvatro.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvatro.base.entity.HairShopItem;
import com.calvatro.base.utils.Options;
import com.calvatro.client.commonui.CommonWebViewActivity;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.easemob.easeui.ui.EaseShowBigImageActivity;

import java.util.ArrayList;
import java.util.List;

public class NearByShopListAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor casts the given context into this field, so the adapter must be created with
     * an Activity. The field is used to set the transition after starting the web page.
     */
    Activity activity;
    private List<HairShopItem> hairShops;
    private ImageLoader mLoader;

    public NearByShopListAdapter(Context context, List<HairShopItem> hairShops) {
        this.activity= (Activity) context;
        this.context = context;
        this.hairShops = hairShops;
        mLoader = ImageLoader.getInstance();
    }

    /**
     * Creates the backing list on first use. A null or empty argument adds nothing and skips
     * notifyDataSetChanged. Any other list is appended after the existing items, so earlier rows
     * keep their positions.
     */
    public void add(List<HairShopItem> hairShops){
        if (null==this.hairShops){
            this.hairShops=new ArrayList<>();
        }
        if(hairShops!=null&&hairShops.size()>0){
            this.hairShops.addAll(hairShops);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Requires hairShops to be non-null; add creates it when missing.
        return hairShops.size();
    }

    @Override
    public HairShopItem getItem(int position) {
        return hairShops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_near_by, null);
            holder.ll_near_shop= (LinearLayout) convertView.findViewById(R.id.ll_near_shop);
            holder.shopAvatar = (ImageView) convertView.findViewById(R.id.shop_avatar);
            holder.shopRating = (RatingBar) convertView.findViewById(R.id.shop_rating);
            holder.cutterList = (TextView) convertView.findViewById(R.id.shop_cutters);
            holder.discount = (TextView) convertView.findViewById(R.id.shop_discount);
            holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            holder.dis= (TextView) convertView.findViewById(R.id.shop_discount_n);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so that the click handlers below capture this bind's item. The handlers are
        // reassigned on every bind, so a recycled row opens its current shop, not the one it
        // showed earlier.
        final HairShopItem currentItem = getItem(position);

        mLoader.displayImage(currentItem
                .getShopPic(), holder.shopAvatar, Options.getOptions());
        holder.shopAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, EaseShowBigImageActivity.class);
                // The full-screen viewer receives the picture address under the remotepath extra.
                intent.putExtra("remotepath", currentItem.getShopPic());
                context.startActivity(intent);
            }
        });
        holder.shopName.setText(currentItem.getShopName());

        StringBuffer cutterStr = new StringBuffer();
        // Formatted from the fujin string resource with order count, grade and distance in that
        // order, so the resource's placeholders must match these three arguments.
        holder.cutterList.setText(context.getString(R.string.fujin,currentItem.getOrderCount(),currentItem.getGrade(),currentItem.getMyDistance()));

        // A discount of "0" hides both discount views. When the discount is null, both views are
        // hidden as well.
        if (currentItem.getDiscount() != null) {
            if (currentItem.getDiscount().equals("0")) {
                holder.discount.setVisibility(View.GONE);
                holder.dis.setVisibility(View.GONE);
            } else {
                holder.discount.setVisibility(View.VISIBLE);
                holder.dis.setVisibility(View.VISIBLE);
                holder.discount.setText(currentItem.getDiscount().equals("0") ? "" : currentItem
                        .getDiscount());
            }
        } else {
            holder.discount.setVisibility(View.GONE);
            holder.dis.setVisibility(View.GONE);
        }
        // The grade string is parsed as a float, so "4.5" shows four and a half stars. A
        // non-numeric grade makes parseFloat throw.
        holder.shopRating.setRating(Float.parseFloat(currentItem.getGrade()));

        holder.ll_near_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem!=null){
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    Bundle bundle =new Bundle();
                    // The web screen receives the page address under url and its heading under
                    // title.
                    bundle.putString("url", currentItem.getUrl());
                    bundle.putString("title", currentItem.getShopName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // Called right after startActivity, so the new screen slides in from the right
                    // while this one slides out to the left.
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView shopAvatar;
        RatingBar shopRating;
        TextView shopName;
        TextView cutterList;
        TextView discount;
        TextView dis;
        LinearLayout ll_near_shop;
    }

}
