/*
 * Push message record that also crosses component boundaries as a Parcelable. writeToParcel and
 * CREATOR are a pair: each must read exactly what the other writes, field by field in the same
 * order, with an int flag before each optional nested object. isValid and getDisContent derive a
 * validity check and a display line from the same fields.
 */
package com.mirodor.aimeishow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个推透传消息,也是通知列表的一项
 */
public class GeTuiBean implements Parcelable {
	private String avatar_from;
	private long comment_id;
	private GeTuiBean.DIY diy;
	private int gid_from;
	private long id;
	private String message;
	private GeTuiBean.SimpleShare share;
	private long tuid;
	private int type;
	private long uid_from;
	private String userName_from;

	public String getAvatar_from() {
		return avatar_from;
	}

	public void setAvatar_from(String avatar_from) {
		this.avatar_from = avatar_from;
	}

	public long getComment_id() {
		return comment_id;
	}

	public void setComment_id(long comment_id) {
		this.comment_id = comment_id;
	}

	public GeTuiBean.DIY getDiy() {
		return diy;
	}

	public void setDiy(GeTuiBean.DIY diy) {
		this.diy = diy;
	}

	public int getGid_from() {
		return gid_from;
	}

	public void setGid_from(int gid_from) {
		this.gid_from = gid_from;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public GeTuiBean.SimpleShare getShare() {
		return share;
	}

	public void setShare(GeTuiBean.SimpleShare share) {
		this.share = share;
	}

	public long getTuid() {
		return tuid;
	}

	public void setTuid(long tuid) {
		this.tuid = tuid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getUid_from() {
		return uid_from;
	}

	public void setUid_from(long uid_from) {
		this.uid_from = uid_from;
	}

	public String getUserName_from() {
		return userName_from;
	}

	public void setUserName_from(String userName_from) {
		this.userName_from = userName_from;
	}

	/** 有类型且有发送人 */
	public boolean isValid() {
		// A bean whose type was never set stays 0 and is rejected, as is one with no sender name;
		// message may still be null.
		return type != 0 && userName_from != null;
	}

	/** 通知里显示的内容:发送人加消息 */
	public String getDisContent() {
		// String concatenation prints null fields as the text "null", so sender "X" with no
		// message gives "X: null".
		return userName_from + ": " + message;
	}

	/** 分享的简要信息 */
	public static class SimpleShare {
		private long share_id;
		private String thumb;
		private long uid;

		public long getShare_id() {
			return share_id;
		}

		public void setShare_id(long share_id) {
			this.share_id = share_id;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}
	}

	/** 自定义动态(类型1007) */
	public static class DIY {
		public String title;
		public String text;
		public String url;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the contents mask is 0.
		return 0;
	}

	/**
	 * Writes nine scalar fields, then for share and diy a 1 or 0 presence flag followed, only when
	 * 1, by that object's three fields; changing this order without matching createFromParcel
	 * misreads every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeInt(type);
		dest.writeLong(tuid);
		dest.writeLong(uid_from);
		dest.writeString(userName_from);
		dest.writeString(avatar_from);
		dest.writeInt(gid_from);
		dest.writeLong(comment_id);
		dest.writeString(message);
		// For a null share the stream holds only 0 here, and the reader, seeing no 1, goes
		// straight to the diy flag.
		dest.writeInt(share == null ? 0 : 1);
		if (share != null) {
			dest.writeLong(share.getShare_id());
			dest.writeLong(share.getUid());
			dest.writeString(share.getThumb());
		}
		dest.writeInt(diy == null ? 0 : 1);
		if (diy != null) {
			dest.writeString(diy.title);
			dest.writeString(diy.text);
			dest.writeString(diy.url);
		}
	}

	/**
	 * Rebuilds a bean in the write order; only a flag equal to 1 creates the nested object, so
	 * after a 0 flag share or diy stays null.
	 */
	public static final Parcelable.Creator<GeTuiBean> CREATOR = new Parcelable.Creator<GeTuiBean>() {
		public GeTuiBean createFromParcel(Parcel in) {
			GeTuiBean bean = new GeTuiBean();
			bean.id = in.readLong();
			bean.type = in.readInt();
			bean.tuid = in.readLong();
			bean.uid_from = in.readLong();
			bean.userName_from = in.readString();
			bean.avatar_from = in.readString();
			bean.gid_from = in.readInt();
			bean.comment_id = in.readLong();
			bean.message = in.readString();
			if (in.readInt() == 1) {
				bean.share = new SimpleShare();
				bean.share.setShare_id(in.readLong());
				bean.share.setUid(in.readLong());
				bean.share.setThumb(in.readString());
			}
			if (in.readInt() == 1) {
				bean.diy = new DIY();
				bean.diy.title = in.readString();
				bean.diy.text = in.readString();
				bean.diy.url = in.readString();
			}
			return bean;
		}

		public GeTuiBean[] newArray(int size) {
			return new GeTuiBean[size];
		}
	};
}
