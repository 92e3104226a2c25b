/*
 * Lists cards with one of four backgrounds cycled by position and keeps a single selection:
 * tapping a card stores its position in the public choosep field and redraws, so only that row
 * shows the check image. A caller reads choosep to learn which card was picked.
 */
package com.calvatro.client.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.entity.UcardItem;
import com.mirodor.hairfamily.R;

import java.util.List;

public class ZhuanFaCardAdapter extends BaseAdapter {

    private List<UcardItem> ucards;

    Context context;
    
    /**
     * -1 means nothing picked; as a position it names the right card only while the list keeps its
     * order.
     */
    public int choosep = -1;

    public ZhuanFaCardAdapter(Context context, List<UcardItem> ucards) {

        this.ucards = ucards;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ucards.size();
    }

    @Override
    public UcardItem getItem(int position) {
        return ucards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds name, number and amount, picks a cycling background, and shows the check mark only on
     * the chosen row.
     */
    @SuppressLint({"ViewHolder", "NewApi"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_card_n, null);
            holder.cardName = (TextView) convertView.findViewById(R.id.card_id);
            holder.cardNum = (TextView) convertView.findViewById(R.id.card_num);
            holder.cardMoney = (TextView) convertView.findViewById(R.id.money);
            holder.cardLinear = (LinearLayout) convertView.findViewById(R.id.card_linear);
            holder.chooseImageView = (ImageView) convertView.findViewById(R.id.choose);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        UcardItem cardItem = getItem(position);

        holder.cardName.setText(cardItem.getUcardName());
        holder.cardNum.setText(cardItem.getCardNumber());
        holder.cardMoney.setText("¥" + cardItem.getFh_money());
        // Four backgrounds repeat down the list; position 5 gives 5 % 4 = 1 and so the second
        // background.
        switch (position % 4) {
        case 0:
            holder.cardLinear.setBackgroundResource(R.drawable.card_item_common_bg_1_n);
            break;
        case 1:
            holder.cardLinear.setBackgroundResource(R.drawable.card_item_common_bg_2_n);
            break;
        case 2:
            holder.cardLinear.setBackgroundResource(R.drawable.card_item_common_bg_3_n);
            break;
        case 3:
            holder.cardLinear.setBackgroundResource(R.drawable.card_item_common_bg_4_n);
            break;
        }
        // Both branches are needed because a recycled row may still show the mark from its earlier
        // position.
        if (choosep == position) {
            holder.chooseImageView.setVisibility(View.VISIBLE);
        }else {
            holder.chooseImageView.setVisibility(View.GONE);
        }
        
        // Rebound on every call so the captured position matches the current row; a tap moves the
        // selection and redraws every row.
        holder.cardLinear.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                choosep = position;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView cardName;

        TextView cardNum;

        TextView cardMoney;

        LinearLayout cardLinear;
        
        ImageView chooseImageView;
        
    }

}
