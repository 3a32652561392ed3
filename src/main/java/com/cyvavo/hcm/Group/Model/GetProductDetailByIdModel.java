package com.cyvavo.hcm.Group.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Product detail of GetProductDetailByIdForApp (filled by WebSiteHelper.GetProductDeatialById).
 * Serializable: it travels as the "pic" extra to DetailPagePhotos1. The fields read inside the
 * parser's guarded block start with defaults, so a failed read there leaves usable values.
 */
@Data
public class GetProductDetailByIdModel implements Serializable {
	private Integer GroupProductId;
	private Integer GroupTypeId;
	private Integer SupplierId;
	private Integer BuyMode;
	private Date StartDt;
	private Date CloseDt;
	private String BigPhoto;
	private String GroupName;
	private Float OriginalPrice;
	private Float Price;
	private String CategoryName;
	private String Details;
	private Boolean AllowRefund;
	private String MapId;
	private Integer UserBuyCount;
	private Boolean IsCollect;
	private String SupplierTel;
	private Float MobilePrice;//手机专享价, 0 = 无
	private String SupplierName;
	private Integer Average;//评分
	private String SupplierAddress;
	private List<String> PicURLs = new ArrayList<String>();
	private String GroupPackage;

	/// guarded block of the parser
	private String Tip = "";
	private Boolean IsOldTip = false;//true: 纯文本Tip, false: TipHtml
	private Integer ProductType = 0;
	private Integer IsPreheat_Stoped = 0;//1 = 预售已停止
	private Integer IsPreheat_UnStart = 0;//1 = 预售未开始
	private Integer CatId = 0;
	private Integer BranchCount = 0;//分店数
	private Integer IsShowMap = 0;//1 = 显示地图
	private Boolean IsHide = false;
	private Boolean IsStopped = false;

	private Integer ProductState;
}
