/*
 * Groups a user's gift cards into four lists by status: expiring soon, expired, other and
 * available.
 */
package com.cyvavo.hcm.My.Model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 我的卡券
 * 
 */
@Data
public class MyGiftListModel {
	private List<GetMyGiftModel> WillExpireList;
	private List<GetMyGiftModel> HasexpiredList;
	private List<GetMyGiftModel> OtherList;
	private List<GetMyGiftModel> AvailList;

	/**
	 * All four lists start empty, never null, so a category with no entries is still an empty
	 * list.
	 */
	public MyGiftListModel() {
		WillExpireList = new ArrayList<GetMyGiftModel>();
		HasexpiredList = new ArrayList<GetMyGiftModel>();
		OtherList = new ArrayList<GetMyGiftModel>();
		AvailList = new ArrayList<GetMyGiftModel>();
	}
}
