/*
 * Feeds a list of ShareImageBean posts into weshow_item_x rows, each showing the poster's avatar,
 * name, time, text, thumbnail, raisers and comments. A row is inflated only when no recycled view
 * is offered, and its children are cached in a ViewHolder kept as the row's tag. getRaisers and
 * getCmts turn the bean's lists into styled text with at most 50 entries each. Taps on the avatar,
 * image, raise and comment buttons and the raisers-and-comments block are forwarded with the
 * position to an OnInnerClickListener, which may be null.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.CommentBean;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.utils.ZTextUtil;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.aimeishow.widget.ZMarkedAvatar;
import com.mirodor.hairfamily.R;

import java.util.List;

public class AdpWeShowList extends BaseAdapter{

	
	private Context context;
	private List<ShareImageBean> listShare;
	private OnInnerClickListener onInnerClick;

	/**
	 * The users list is stored as is, so the adapter always reflects the caller's current list
	 * contents.
	 */
	public AdpWeShowList(Context context, List<ShareImageBean> users,OnInnerClickListener onInnerClick) {
		super();
		this.context = context;
		listShare = users;
		this.onInnerClick = onInnerClick;
	}

	@Override
	public int getCount() {
		return listShare.size();
	}

	@Override
	public Object getItem(int position) {
		return listShare.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id follows the slot, not the post, when the list
		// is reordered.
		return position;
	}

	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The listener is built per bind and captures this call's position, so a reused row
		// reports its current item rather than the one it first showed.
		View.OnClickListener onClick=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onInnerClick!=null) {
					onInnerClick.onInnerClick(v,position);
				}
			}
		};
		
		ViewHolder viewHolder=null;
		// Inflation and the findViewById lookups happen once per row view. Later binds fetch the
		// same holder from the tag.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.weshow_item_x,null);
			viewHolder.imgAvatar=(ZMarkedAvatar)convertView.findViewById(R.id.imgAvatar);
			viewHolder.tvUserName=(TextView)convertView.findViewById(R.id.tvUserName);
			viewHolder.imgMain=(RecycleImageView)convertView.findViewById(R.id.imgMain);
			viewHolder.tvTime=(TextView)convertView.findViewById(R.id.tvTime);
			viewHolder.tvDesc=(TextView)convertView.findViewById(R.id.tvDesc);
			viewHolder.loRaisersNCmts=(LinearLayout)convertView.findViewById(R.id.loRaisersNCmts);
			viewHolder.tvCmts=(TextView)convertView.findViewById(R.id.tvCmts);
			viewHolder.loRaisers=(LinearLayout)convertView.findViewById(R.id.loRaisers);
			viewHolder.tvRaisers=(TextView)convertView.findViewById(R.id.tvRaisers);
			viewHolder.lineRaiser=convertView.findViewById(R.id.lineRaiser);
			viewHolder.btnRaise=(Button)convertView.findViewById(R.id.btnRaise);
			viewHolder.btnComment=(Button)convertView.findViewById(R.id.btnComment);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.pos=position;
		ShareImageBean share = listShare.get(position);
		viewHolder.tvUserName.setText(share.getUser_name());
		viewHolder.tvTime.setText(share.getCreate_time());
		viewHolder.tvDesc.setText(share.getContent());
		// The avatar gets both its image URI and the post's gid.
		viewHolder.imgAvatar.setImageUri(share.getAvatar());
		viewHolder.imgAvatar.setGid(share.getGid());
		viewHolder.imgMain.setImageUri(share.getThumb());
		viewHolder.tvDesc.setVisibility(TextUtils.isEmpty(share.getContent())?View.GONE:View.VISIBLE);
		
		// Only a post with raisers rebuilds the text, and the line after hides the container
		// otherwise. The span covers indices 0 to strRaisers.length(), so only the names are
		// colored and the appended suffix is not.
		if (share.getRaisers().size()>0) {
			String strRaisers = getRaisers(share);
			SpannableString spanRaisers = new SpannableString(strRaisers+"等觉得很赞!");
			spanRaisers.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.home_cmt_pink)), 
					0, strRaisers.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			viewHolder.tvRaisers.setText(spanRaisers);
		}
		viewHolder.loRaisers.setVisibility(share.getRaisers().size()==0?View.GONE:View.VISIBLE);
		
		List<CommentBean> cmts = share.getComments();
		// The block containing both raisers and comments is hidden only when both lists are empty.
		// The divider needs both to be non-empty: 3 comments with no raisers show tvCmts but hide
		// the divider and the raiser row.
		if (cmts.size()==0) {
			viewHolder.loRaisersNCmts.setVisibility(share.getRaisers().size()==0?View.GONE:View.VISIBLE);
			viewHolder.tvCmts.setVisibility(View.GONE);
		}else {
			viewHolder.loRaisersNCmts.setVisibility(View.VISIBLE);
			viewHolder.tvCmts.setVisibility(View.VISIBLE);
			viewHolder.tvCmts.setText(getCmts(cmts));
		}
		viewHolder.lineRaiser.setVisibility(cmts.size()>0&&share.getRaisers().size()>0?View.VISIBLE:View.GONE);
		viewHolder.tvDesc.setVisibility(!TextUtils.isEmpty(share.getContent())?View.VISIBLE:View.GONE);
		// Both buttons show their label followed by the current count in parentheses.
		viewHolder.btnRaise.setText("赞("+share.getCollect_count()+")");
		viewHolder.btnComment.setText("评论("+share.getComment_count()+")");
		viewHolder.imgAvatar.setOnClickListener(onClick);
		viewHolder.imgMain.setOnClickListener(onClick);
		viewHolder.btnRaise.setOnClickListener(onClick);
		viewHolder.btnComment.setOnClickListener(onClick);
		viewHolder.loRaisersNCmts.setOnClickListener(onClick);
		return convertView;
	}
	
	
	/**
	 * Turns at most 50 comments into lines separated by "\n", with no newline after the last. A
	 * reply name is used only if getReplied is non-null and its comment_id is positive. Otherwise
	 * the comment has two parts, the author and then a space plus the content, each paired with
	 * one span of the matching color.
	 */
	private Spannable getCmts(List<CommentBean> l){
		SpannableStringBuilder span=new SpannableStringBuilder();
		int len=l.size()>50?50:l.size();
		for(int i=0;i<len;i++){
			CommentBean b=l.get(i);
			CommentBean reply=b.getReplied();
			String replyed=reply!=null&&reply.getComment_id()>0?reply.getUser_name():null;
			String []strs;
			CharacterStyle []styles;
			if (replyed==null) {
				strs=new String[]{b.getUser_name()," "+b.getContent()};
				styles=new CharacterStyle[]{new ForegroundColorSpan(0xFFFF6999),new ForegroundColorSpan(0xFF666666)};
			}else {
				strs=new String[]{b.getUser_name(),"回复",replyed,":"+b.getContent()};
				styles=new CharacterStyle[]{new ForegroundColorSpan(0xFFFF6999),new ForegroundColorSpan(0xFF666666),
						new ForegroundColorSpan(0xFFFF6999),new ForegroundColorSpan(0xFF666666)};
			}
			Spannable s=ZTextUtil.getCompoundText(context, strs, styles);
			span.append(s);
			if (i!=len-1) {
				span.append("\n");
			}
		}
		return span;
	}
	
	/**
	 * Concatenates at most 50 raiser names, each followed by 、, then trims the final character.
	 * Three names X, Y, Z give "X、Y、Z". With no raisers the loop and the trim are both skipped and
	 * "" is returned.
	 */
	private String getRaisers(ShareImageBean share){
		String str="";
		List<ShareImageBean.Raiser> raisers = share.getRaisers();
		int len=raisers.size()>50?50:raisers.size();
		for(int i=0;i<len;i++){
			ShareImageBean.Raiser user=raisers.get(i);
			str+=user.getUser_name()+"、";
		}
		if (len>0) {
			str=str.substring(0, str.length()-1);
		}
		return str;
	}
	
	
	class ViewHolder{
		int pos;
		TextView tvTime,tvUserName,tvDesc;
		ZMarkedAvatar imgAvatar;
		RecycleImageView imgMain;
		LinearLayout loRaisersNCmts,loRaisers;
		
		TextView tvCmts;
		TextView tvRaisers;
		View lineRaiser;
		
		Button btnRaise,btnComment;
	}

}
