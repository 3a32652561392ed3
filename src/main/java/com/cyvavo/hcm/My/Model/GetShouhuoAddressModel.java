/*
 * Holds one shipping-address record with region ids, region names, contact details and a default
 * flag. getAddrString joins the region names and the street address into one display string.
 */
package com.cyvavo.hcm.My.Model;

import com.cyvavo.hcm.Main.Model.HCMBaseModel;

import lombok.Data;

/**
 * 获取收货地址列表
 * 
 */
@Data
public class GetShouhuoAddressModel extends HCMBaseModel {
	private Integer UserId;
	private Integer UserContactId;
	private String Address;
	private Integer CityId;
	private String CityName;
	private Integer ProvinceId;
	private String ProvinceName;
	private Integer DistrictId;
	private String DistrictName;
	private String Mobile;
	private String ZipCode;
	private String UserRealName;
	private boolean IsDefault;

	/**
	 * Joins the province, city and district names with no separator, skipping any whose id is -1,
	 * then appends Address. Each id must be non-null, because comparing it with -1 unboxes it. For
	 * example, ProvinceId 3 "Guangdong", CityId -1 and DistrictId 5 "Tianhe" with Address "Road 1"
	 * give "GuangdongTianheRoad 1".
	 */
	public String getAddrString() {
		StringBuilder sbBuilder = new StringBuilder();
		if (this.getProvinceId() != -1) {
			sbBuilder.append(this.getProvinceName());
		}
		if (this.getCityId() != -1) {
			sbBuilder.append(this.getCityName());
		}
		if (this.getDistrictId() != -1) {
			sbBuilder.append(this.getDistrictName());
		}
		sbBuilder.append(this.getAddress());
		return sbBuilder.toString();
	}


}
