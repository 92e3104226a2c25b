/*
 * Binds a list of ShareImageBean posts to rows of the myspace_showlist_ir layout. getView inflates
 * a row once, keeps its child views in a ViewHolder stored as the row's tag, and then fills the
 * row from the bean at that position. getRaisers and getCmts build the styled raiser line and
 * comment lines, each capped at 50 entries. Clicks on the image, the buttons and the
 * raisers-and-comments block all go, with the row position, to the OnInnerClickListener given at
 * construction, which may be null.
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
import com.mirodor.hairfamily.R;

import java.util.List;

public class AdpUS_ShareList extends BaseAdapter{

	
	private Context context;
	/**
	 * The list is kept by reference, not copied, and is read on every getCount and getView call.
	 */
	private List<ShareImageBean> listShareList;
	private OnInnerClickListener onInnnerClickListener;

	public AdpUS_ShareList(Context context, List<ShareImageBean> listShareList,OnInnerClickListener onInnnerClickListener) {
		super();
		this.context = context;
		this.listShareList = listShareList;
		this.onInnnerClickListener = onInnnerClickListener;
	}

	@Override
	public int getCount() {
		return listShareList.size();
	}

	@Override
	public Object getItem(int position) {
		return listShareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new listener is made on each bind so that it captures this call's position, which
		// rebinds a recycled row's clicks to its current item. The clicked view is passed on so
		// the listener can tell the image, delete, raise, comment and block areas apart.
		View.OnClickListener onClick=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onInnnerClickListener!=null) {
					onInnnerClickListener.onInnerClick(v, position);
				}
			}
		};
		
		ViewHolder viewHolder=null;
		// Only a freshly inflated row looks up its children. A recycled convertView already
		// carries its ViewHolder in its tag.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.myspace_showlist_ir, null);
			viewHolder.tvCreatedTime=(TextView)convertView.findViewById(R.id.tvCreatedTime);
			viewHolder.tvDesc=(TextView)convertView.findViewById(R.id.tvDesc);
			viewHolder.imgMain=(RecycleImageView)convertView.findViewById(R.id.imgMain);
			viewHolder.loRaisers=(LinearLayout)convertView.findViewById(R.id.loRaisers);
			viewHolder.tvRaisers=(TextView)convertView.findViewById(R.id.tvRaisers);
			viewHolder.lineRaiser=convertView.findViewById(R.id.lineRaiser);
			viewHolder.btnDel=(Button)convertView.findViewById(R.id.btnDel);
			viewHolder.btnRaise=(Button)convertView.findViewById(R.id.btnRaise);
			viewHolder.btnComment=(Button)convertView.findViewById(R.id.btnComment);
			viewHolder.loRaisersNCmts=(LinearLayout)convertView.findViewById(R.id.loRaisersNCmts);
			viewHolder.tvCmts=(TextView)convertView.findViewById(R.id.tvCmts);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		ShareImageBean share = listShareList.get(position);
		viewHolder.tvCreatedTime.setText(share.getCreate_time());
		viewHolder.tvDesc.setText(share.getContent());
		viewHolder.imgMain.setImageUri(share.getThumb());
		viewHolder.btnRaise.setText("赞("+share.getCollect_count()+")");
		viewHolder.btnComment.setText("评论("+share.getComment_count()+")");
		
		// The raiser text is rebuilt only when there are raisers; otherwise the next line hides
		// its container. The colored span runs from 0 to the length of the joined names, so the
		// fixed suffix keeps the default color.
		if (share.getRaisers().size()>0) {
			String strRaisers = getRaisers(share);
			SpannableString spanRaisers = new SpannableString(getRaisers(share)+"等觉得很赞!");
			spanRaisers.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.home_cmt_pink)), 
					0, strRaisers.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			viewHolder.tvRaisers.setText(spanRaisers);
		}
		viewHolder.loRaisers.setVisibility(share.getRaisers().size()==0?View.GONE:View.VISIBLE);
		
		List<CommentBean> cmts = share.getComments();
		// The shared block shows when either list is non-empty, and the divider shows only when
		// both are. For example, 2 raisers and 0 comments show the block and the raisers but hide
		// tvCmts and the divider.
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
		
		viewHolder.imgMain.setOnClickListener(onClick);
		viewHolder.btnDel.setOnClickListener(onClick);
		viewHolder.btnComment.setOnClickListener(onClick);
		viewHolder.btnRaise.setOnClickListener(onClick);
		viewHolder.loRaisersNCmts.setOnClickListener(onClick);
		return convertView;
	}
	
	/**
	 * Builds one line per comment for at most the first 50, with a newline between lines and none
	 * after the last. A comment is treated as a reply only when getReplied is non-null and has a
	 * comment_id above 0. A reply has four parts and a plain comment has two, and strs always has
	 * exactly as many entries as styles.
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
	 * Joins at most the first 50 raiser names with 、 and then cuts the trailing separator: A and B
	 * give "A、B、", then "A、B". An empty list returns "" and skips the substring, which would
	 * otherwise get an end of -1.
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
		TextView tvCreatedTime,tvDesc;
		RecycleImageView imgMain;
		LinearLayout loRaisers,loRaisersNCmts;
		TextView tvRaisers;
		View lineRaiser;
		
		Button btnDel,btnRaise,btnComment;
		TextView tvCmts;
	}

}
