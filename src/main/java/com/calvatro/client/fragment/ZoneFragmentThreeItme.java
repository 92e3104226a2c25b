/*
 * Narrows the friend list by setType: 1 keeps partners, 2 customers and 3 staff, each when that
 * flag is the string "1". Any other type, including the default 0, shows nobody.
 */
package com.calvatro.client.fragment;

import com.calvatro.base.entity.FriendItem;

/**
 * 我的好友的分类页：1 合作伙伴、2 客户、3 员工
 */
public class ZoneFragmentThreeItme extends ZoneFragmentThree {

	private int type;

	public void setType(int type) {
		this.type = type;
	}

	@Override
	protected boolean accept(FriendItem friend) {
		switch (type) {
		case 1:
			return "1".equals(friend.getIs_partner());
		case 2:
			return "1".equals(friend.getIs_customer());
		case 3:
			return "1".equals(friend.getIs_staff());
		}
		return false;
	}
}
