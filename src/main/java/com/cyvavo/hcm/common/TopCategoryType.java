/*
 * Ties each top-level category to a numeric id; fromId scans values() in declaration order, so ids
 * must stay unique or the first match wins.
 */
package com.cyvavo.hcm.common;

public enum TopCategoryType {
	Food(45), Recreation(47), LifeService(40), Beauty(49), TravelTicket(42), Hotel(
			44), Bargain(41), Discount(1000);
	public int id;

	private TopCategoryType(int id) {
		this.id = id;
	}

	/**
	 * 取出相应的类别，找不到时返回 Food
	 * 
	 * @param id
	 *            相应的编号
	 * @return 相应的TopCategoryType
	 */
	public static TopCategoryType fromId(int id) {
		for (TopCategoryType d : values()) {
			if (d.id == id) {
				return d;
			}
		}
		return Food;
	}

}
