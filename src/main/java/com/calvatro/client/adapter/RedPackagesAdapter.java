/*
 * Binds each red-package detail entry to a row showing the sender's avatar, user name, creation
 * time and amount. Item lookup and the inflater come from ArrayWapperAdapter, which holds the list
 * passed to the constructor, so this class only fills the row's views.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatro.base.net.result.PackageDetailResult;
import com.calvatro.client.widget.CircleImageView;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class RedPackagesAdapter extends ArrayWapperAdapter<PackageDetailResult.DataItemEntity>{


    public RedPackagesAdapter(Context context, List<PackageDetailResult.DataItemEntity> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.red_package_item_view, null);
        }
        CircleImageView logo = (CircleImageView) ViewHolderAdapter.get(convertView, R.id.id_package_head);
        TextView name = (TextView) ViewHolderAdapter.get(convertView, R.id.id_package_name);
        TextView time = (TextView) ViewHolderAdapter.get(convertView, R.id.id_package_time);
        TextView number = (TextView) ViewHolderAdapter.get(convertView, R.id.id_package_number);
        PackageDetailResult.DataItemEntity pageItemVo = getItem(position);
        ImageLoader.getInstance().displayImage(pageItemVo.getAvatar(),logo);
        name.setText(pageItemVo.getUser_name());
        time.setText(pageItemVo.getCreate_time());
        // The money string is parsed and reformatted with two decimals plus a 元 suffix, so "5"
        // becomes "5.00元" and "0.5" becomes "0.50元". A null or non-numeric string makes
        // Double.valueOf throw.
        double money = Double.valueOf(pageItemVo.getMoney());
        DecimalFormat df = new DecimalFormat("#0.00");
        number.setText(df.format(money)+"元");
        return convertView;
    }
}
