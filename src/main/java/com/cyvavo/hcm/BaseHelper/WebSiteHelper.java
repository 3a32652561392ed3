/*
 * Calls SOAP web services through ksoap2 and turns their replies into the app's model objects.
 * GetWebSerrviceRespone sends one request and returns the raw reply object, or null. Every other
 * public method takes that raw Object, casts it to SoapObject and copies named child elements into
 * a new model or a list of models. List parsers walk the reply's children by index, so list order
 * follows element order. Empty elements arrive as the text anyType{}, which most string fields
 * replace with "" (or "0" where noted), while numeric fields are parsed directly and throw
 * NumberFormatException unless a try block around them catches it.
 */
package com.cyvavo.hcm.BaseHelper;

import android.text.TextUtils;

import com.cyvavo.hcm.Card.Model.GetFavorInfoByIDModel;
import com.cyvavo.hcm.Card.Model.GetFavorListByCoordinateModel;
import com.cyvavo.hcm.Discount.Model.GetDiscountProductListModel;
import com.cyvavo.hcm.GrilStreet.Model.AddGirlStreetPhotoCommentModel;
import com.cyvavo.hcm.GrilStreet.Model.AddGirlStreetSharePhotoCommentModel;
import com.cyvavo.hcm.GrilStreet.Model.GetGirlStreetChatCommentListModel;
import com.cyvavo.hcm.GrilStreet.Model.GetGirlStreetChatListModel;
import com.cyvavo.hcm.GrilStreet.Model.GetGirlStreetCommentListModel;
import com.cyvavo.hcm.GrilStreet.Model.GetGirlStreetDetailByIDModel;
import com.cyvavo.hcm.GrilStreet.Model.GetGirlStreetListModel;
import com.cyvavo.hcm.GrilStreet.Model.GetGirlStreetShareDetailByIDModel;
import com.cyvavo.hcm.GrilStreet.Model.GetGirlStreetShareListModel;
import com.cyvavo.hcm.GrilStreet.Model.GetMySaleListModel;
import com.cyvavo.hcm.GrilStreet.Model.GetShareDetailByIDModel;
import com.cyvavo.hcm.GrilStreet.Model.GirlStreetGoodBadCommentModel;
import com.cyvavo.hcm.GrilStreet.Model.GirlStreetShareGoodBadCommentModel;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Model.CommentInfoModel;
import com.cyvavo.hcm.Group.Model.DBLandMarkModel;
import com.cyvavo.hcm.Group.Model.GetChildCateogryByIDModel;
import com.cyvavo.hcm.Group.Model.GetDistrictModel;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.Group.Model.GetOpenCityModel;
import com.cyvavo.hcm.Group.Model.GetParentCateogryByIDModel;
import com.cyvavo.hcm.Group.Model.GetProductByRandomModel;
import com.cyvavo.hcm.Group.Model.GetProductDetailByIdModel;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.Group.Model.GetProviceModel;
import com.cyvavo.hcm.Group.Model.GetTagByCategoryIDModel;
import com.cyvavo.hcm.Group.Model.GetTagListModel;
import com.cyvavo.hcm.Group.Model.PhoneHotTagsModel;
import com.cyvavo.hcm.Main.Model.GetNoticeMessageListModel;
import com.cyvavo.hcm.Main.Model.GetThirdPartnersModel;
import com.cyvavo.hcm.Main.Model.GetUserDetailsModel;
import com.cyvavo.hcm.Main.Model.LoginModel;
import com.cyvavo.hcm.Main.Model.MenuCategory;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.Main.Model.V3_GetMessageNumResultModel;
import com.cyvavo.hcm.My.Model.GetCollectListModel;
import com.cyvavo.hcm.My.Model.GetCouponModel;
import com.cyvavo.hcm.My.Model.GetMyGiftModel;
import com.cyvavo.hcm.My.Model.GetOrderListModel;
import com.cyvavo.hcm.My.Model.GetRefundDetaiModel;
import com.cyvavo.hcm.My.Model.GetRefundListModel;
import com.cyvavo.hcm.My.Model.GetShouhuoAddressModel;
import com.cyvavo.hcm.My.Model.GetUnCommentListModel;
import com.cyvavo.hcm.My.Model.MyGiftListModel;
import com.cyvavo.hcm.common.Model.PayTypeModel;
import com.cyvavo.hcm.common.Model.ReturnResultModel;
import com.cyvavo.hcm.common.Model.VersionModel;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebSiteHelper {
	/**
	 * Sends one SOAP 1.1 request and returns the reply body's result, or null when the reply is
	 * null or the call throws IOException or XmlPullParserException. The method name is used
	 * twice: as the request element's name under the fixed namespace, and appended to that
	 * namespace as the SOAP action. Both must match the service's operation. Each map entry
	 * becomes one request parameter. Callers hand the returned Object to one of the parsers below,
	 * which cast it straight to SoapObject, so a null result has to be checked before parsing.
	 */
	public static Object GetWebSerrviceRespone(String wsdlurl, String method,
			HashMap<String, Object> property) {
		String namespace = "http://tempuri.org/";
		SoapObject soap = new SoapObject(namespace, method);
		Ln.e(wsdlurl + "方法名称：：：：： " + method);
		// Parameters are added in HashMap key order, which Java does not define, so the order of
		// request elements need not match the order in which the caller put entries into the map.
		for (String item : property.keySet()) {
			soap.addProperty(item, property.get(item));
			Ln.e(item + "::::Value:" + property.get(item));
		}

		// VER11 selects SOAP 1.1. Setting dotNet to true makes ksoap2 write the request in the
		// style that .NET services expect. bodyOut and setOutputSoapObject both point the envelope
		// at the same request object.
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.bodyOut = soap;
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(soap);

		// The timeout is 20000 milliseconds. The call blocks the calling thread until the reply
		// arrives or the timeout passes, so on Android it must run off the main thread.
		HttpTransportSE transportSE = new HttpTransportSE(wsdlurl, 20000);
		String SOAP_ACTION = namespace + method;
		try {
			transportSE.call(SOAP_ACTION, soapEnvelope);
			// getResponse gives the first element of the reply body. The parsers cast it to
			// SoapObject, so they only accept structured results, not a single primitive value.
			Object response = soapEnvelope.getResponse();
			Ln.d("wsdlurl：" + wsdlurl + "----------：：：：：" + response);
			if (response != null) {
				return response;
			}
		} catch (IOException e) {
			// Both catch blocks only log and fall through to the final return null, which is the
			// same value returned when the reply is null, so callers see one null for all of these
			// cases.
			Ln.e(e.getMessage());
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Ln.e(e.getMessage());
		}
		return null;
	}

	/**
	 * Builds one GetProductListModel per child of the reply, in element order. Each model is added
	 * to the list before any field is read. If parsing throws partway through an item, that item
	 * stays in the list with only the fields set before the failing one, and the catch logs the
	 * GroupProductId reached so far. So the result always has exactly one entry per child element,
	 * even when some entries are incomplete.
	 */
	public static List<GetProductListModel> GetProductList(Object data) {
		List<GetProductListModel> list = new ArrayList<GetProductListModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetProductListModel body = new GetProductListModel();
			list.add(body);
			try {

				// Each child must itself be a structured element. A plain value here fails the
				// cast, and the outer catch turns that into a logged, empty item instead of
				// aborting the whole list.
				SoapObject soapChilds = (SoapObject) so.getProperty(i);
				Ln.d("我的产品对比： " + soapChilds.toString() + "\r\n");
				// Integer fields are parsed with no cleanup, so an empty element (anyType{}) or a
				// non-integer value throws NumberFormatException here and ends this item at the
				// outer catch, leaving every later field unset.
				body.setGroupProductId(Integer.parseInt(soapChilds.getProperty(
						"GroupProductId").toString()));
				body.setBigPhoto(soapChilds.getProperty("BigPhoto").toString()
						.replace("anyType{}", ""));
				body.setDistance(Integer.parseInt(soapChilds.getProperty(
						"Distance").toString()));
				body.setGroupName(soapChilds.getProperty("GroupName")
						.toString().replace("anyType{}", ""));
				body.setSaleCount(Integer.parseInt(soapChilds.getProperty(
						"SaleCount").toString()));
				// An empty Price or MobilePrice becomes "0" rather than "", so display code always
				// gets a numeric-looking string. OriginalPrice, BigPhoto and Photo become ""
				// instead.
				body.setPrice(soapChilds.getProperty("Price").toString()
						.replace("anyType{}", "0"));
				body.setCategoryId(Integer.parseInt(soapChilds.getProperty(
						"CategoryId").toString()));
				body.setMobilePrice(soapChilds.getProperty("MobilePrice")
						.toString().replace("anyType{}", "0"));
				body.setPhoto(soapChilds.getProperty("Photo").toString()
						.replace("anyType{}", ""));
				body.setOriginalPrice(soapChilds.getProperty("OriginalPrice")
						.toString().replace("anyType{}", ""));

				// Boolean.parseBoolean returns true only for the text "true" in any letter case,
				// so anyType{} and every other text already read as false. This is why
				// IsTravelProduct and IsMobileDiscount give the same result without the replace.
				body.setIsNotNeedOrder(Boolean.parseBoolean(soapChilds
						.getProperty("IsNotNeedOrder").toString()
						.replace("anyType{}", "false")));
				body.setIsTodayNew(Boolean.parseBoolean(soapChilds
						.getProperty("IsTodayNew").toString()
						.replace("anyType{}", "false")));
				body.setIsTravelProduct(Boolean.parseBoolean(soapChilds
						.getProperty("IsTravelProduct").toString()));
				body.setIsMobileDiscount(Boolean.parseBoolean(soapChilds
						.getProperty("IsMobileDiscount").toString()));
				// An empty PromotionStr becomes "", and that string is stored through
				// setOnTopString.
				String proString = soapChilds.getProperty("PromotionStr")
						.toString().replace("anyType{}", "");
				body.setOnTopString(proString);
				// Unlike the price fields, an empty AvgScore is cut down to "".
				// Float.parseFloat("") throws NumberFormatException, which skips ProductType and
				// both preheat flags for this item. For example, an AvgScore of "4.5" gives a star
				// value of 4.5f.
				body.setStar(Float.parseFloat(soapChilds.getProperty(
						"AvgScore").toString().replace("anyType{}", "")));
				body.setProductType(Integer.parseInt(soapChilds
						.getProperty("ProductType").toString()
						.replace("anyType{}", "")));

				SimpleDateFormat dateformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// The two preheat flags have their own try, so a missing or non-numeric value here
				// is only logged and the item keeps every field parsed before it. If
				// IsPreheat_Stoped fails, IsPreheat_UnStart is not read at all.
				try {
					body.setIsPreheat_Stoped(Integer.parseInt(soapChilds
							.getProperty("IsPreheat_Stoped").toString()));
					body.setIsPreheat_UnStart(Integer.parseInt(soapChilds
							.getProperty("IsPreheat_UnStart").toString()));

				} catch (Exception ex) {
					Ln.e("解析我的团购产品  IsPreheat_Stoped  IsPreheat_UnStart 中的一个出错了"
							+ ex.getMessage());
				}

			} catch (Exception e) {

				// The logged ID is whatever setGroupProductId received before the failure. If the
				// ID itself failed to parse, the model's starting value is logged instead.
				Ln.e("解析我的产品失败:body.setGroupProductId"
						+ body.getGroupProductId() + "MESSAGEL：：：：" + e.getMessage());
			}

		}

		return list;
	}

	/**
	 * Reads CategoryID, CategoryName and ProductCount from each child. Nothing here is wrapped in
	 * a try, so one non-integer ID or count throws out of the method and the caller gets no list
	 * at all. Items are added only after all three fields are set.
	 */
	public static List<GetParentCateogryByIDModel> GetGetParentCateogryByIDModel(
			Object data) {
		List<GetParentCateogryByIDModel> list = new ArrayList<GetParentCateogryByIDModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetParentCateogryByIDModel body = new GetParentCateogryByIDModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			body.setCategoryID(Integer.parseInt(soapChilds.getProperty(
					"CategoryID").toString()));
			body.setCategoryName(soapChilds.getProperty("CategoryName")
					.toString().replace("anyType{}", ""));
			body.setProductCount(Integer.parseInt(soapChilds.getProperty(
					"ProductCount").toString()));
			list.add(body);
		}

		return list;
	}

	/**
	 * Each child gives one province. The ProvinceId element goes to setProviceID and ProvinceName
	 * to setProviceName, with an empty name becoming "". A non-integer ID throws to the caller.
	 */
	public static List<GetProviceModel> GetProviceModels(Object data) {
		List<GetProviceModel> list = new ArrayList<GetProviceModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetProviceModel body = new GetProviceModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			body.setProviceID(Integer.parseInt(soapChilds.getProperty(
					"ProvinceId").toString()));
			body.setProviceName(soapChilds.getProperty("ProvinceName")
					.toString().replace("anyType{}", ""));

			list.add(body);
		}

		return list;
	}

	/**
	 * Reads cities using the element names CityId and ProvinceId. GetOpenCityModels fills the same
	 * model type from elements named CityID and ProvinceID and also sets CityCode and IsOpen, so
	 * the two parsers are not interchangeable for the same reply.
	 */
	public static List<GetOpenCityModel> GetCityModels(Object data) {
		List<GetOpenCityModel> list = new ArrayList<GetOpenCityModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetOpenCityModel body = new GetOpenCityModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			body.setCityID(Integer.parseInt(soapChilds.getProperty("CityId")
					.toString()));
			body.setProvinceID(Integer.parseInt(soapChilds.getProperty(
					"ProvinceId").toString()));

			body.setCityName(soapChilds.getProperty("CityName").toString()
					.replace("anyType{}", ""));

			list.add(body);
		}

		return list;
	}

	/**
	 * Each district keeps its parent CityId next to its own DistrictId, so callers can group
	 * districts by city. A non-integer ID anywhere throws out of the whole method.
	 */
	public static List<GetDistrictModel> GetDistrictModels(Object data) {
		List<GetDistrictModel> list = new ArrayList<GetDistrictModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetDistrictModel body = new GetDistrictModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			body.setCityID(Integer.parseInt(soapChilds.getProperty("CityId")
					.toString()));
			body.setDistrictID(Integer.parseInt(soapChilds.getProperty(
					"DistrictId").toString()));

			body.setDistrictName(soapChilds.getProperty("DistrictName")
					.toString().replace("anyType{}", ""));

			list.add(body);
		}

		return list;
	}

	/**
	 * The model is added before its fields are set, but there is no try block. An exception still
	 * leaves the method, so a half-filled item is never returned. Name, Description and
	 * DownloadUrl are copied as they are, so an empty element shows up as the text anyType{}.
	 */
	public static List<VersionModel> GetVersionModels(Object data) {
		List<VersionModel> list = new ArrayList<VersionModel>();
		SoapObject so = (SoapObject) data;

		for (int i = 0; i < so.getPropertyCount(); i++) {
			// Versions must be an integer version code, for example "12" gives 12. Callers can
			// compare this code with the installed app's code.
			SoapObject soapChilds = (SoapObject) so.getProperty(i);

			VersionModel body = new VersionModel();
			list.add(body);
			body.setVersionCode(Integer.parseInt(soapChilds.getProperty(
					"Versions").toString()));
			body.setVersionName(soapChilds.getProperty("Name").toString());
			body.setDesc(soapChilds.getProperty("Description").toString());
			body.setUrl(soapChilds.getProperty("DownloadUrl").toString());

		}

		return list;
	}

	/**
	 * Parses delivery addresses, one per child. UserContactId, UserRealName and IsDefault are read
	 * with no guard and must be present. The IDs, Address, ZipCode and Mobile are read only when
	 * getProperty returns non-null, and the three name fields also require hasProperty first. When
	 * a guard fails, the setter is skipped and the model keeps its field's starting value.
	 */
	public static List<GetShouhuoAddressModel> GetShouhuoAddressModels(
			Object data) {
		List<GetShouhuoAddressModel> list = new ArrayList<GetShouhuoAddressModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {

			GetShouhuoAddressModel body = new GetShouhuoAddressModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			// UserRealName is copied as it is and not cut down to "" when empty, unlike Address,
			// ZipCode and Mobile below.
			body.setUserContactId(Integer.parseInt(soapChilds.getProperty(
					"UserContactId").toString()));
			body.setUserRealName(soapChilds.getProperty("UserRealName")
					.toString());

			if (soapChilds.getProperty("ProvinceId") != null)
				body.setProvinceId(Integer.parseInt(soapChilds.getProperty(
						"ProvinceId").toString()));
			if (soapChilds.getProperty("CityId") != null)
				body.setCityId(Integer.parseInt(soapChilds.getProperty("CityId")
						.toString()));
			if (soapChilds.getProperty("DistrictId") != null)
				body.setDistrictId(Integer.parseInt(soapChilds.getProperty(
						"DistrictId").toString()));

			// hasProperty is checked before getProperty, so an address reply that has no name
			// elements is still accepted. This matters because the name elements carry only
			// display text, while the IDs carry the region values.
			if (soapChilds.hasProperty("ProvinceName")
					&& soapChilds.getProperty("ProvinceName") != null)
				body.setProvinceName(soapChilds.getProperty("ProvinceName")
						.toString().replace("anyType{}", ""));
			if (soapChilds.hasProperty("CityName")
					&& soapChilds.getProperty("CityName") != null)
				body.setCityName(soapChilds.getProperty("CityName").toString()
						.replace("anyType{}", ""));
			if (soapChilds.hasProperty("DistrictName")
					&& soapChilds.getProperty("DistrictName") != null)
				body.setDistrictName(soapChilds.getProperty("DistrictName")
						.toString().replace("anyType{}", ""));

			// IsDefault is true only for the text "true" in any case. Any other value, including
			// an empty element, makes this address non-default.
			body.setIsDefault(Boolean.parseBoolean(soapChilds.getProperty(
					"IsDefault").toString()));
			if (soapChilds.getProperty("Address") != null)
				body.setAddress(soapChilds.getProperty("Address").toString()
						.replace("anyType{}", ""));
			if (soapChilds.getProperty("ZipCode") != null)
				body.setZipCode(soapChilds.getProperty("ZipCode").toString()
						.replace("anyType{}", ""));
			if (soapChilds.getProperty("Mobile") != null)
				body.setMobile(soapChilds.getProperty("Mobile").toString()
						.replace("anyType{}", ""));

			list.add(body);
		}

		return list;
	}

	/**
	 * Besides the CategoryID, CategoryName and ProductCount fields shared with
	 * GetGetParentCateogryByIDModel, this parser also needs Stop, DisplayOrder and CategoryKey in
	 * every child. If any of them is missing or not numeric, the whole call throws.
	 */
	public static List<GetChildCateogryByIDModel> GetChildCateogryByIDModel(
			Object data) {
		List<GetChildCateogryByIDModel> list = new ArrayList<GetChildCateogryByIDModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetChildCateogryByIDModel body = new GetChildCateogryByIDModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			body.setCategoryID(Integer.parseInt(soapChilds.getProperty(
					"CategoryID").toString()));
			body.setCategoryName(soapChilds.getProperty("CategoryName")
					.toString().replace("anyType{}", ""));
			body.setProductCount(Integer.parseInt(soapChilds.getProperty(
					"ProductCount").toString()));
			body.setStop((Boolean.parseBoolean(soapChilds.getProperty("Stop")
					.toString())));
			body.setDisplayOrder((Integer.parseInt(soapChilds.getProperty(
					"DisplayOrder").toString())));
			body.setCategoryKey((soapChilds.getProperty("CategoryKey")
					.toString().replace("anyType{}", "")));
			list.add(body);
		}

		return list;
	}

	/**
	 * Parses a two-level structure. Each child is a tag category, and its TagList element holds
	 * the tags themselves. The inner loop builds the whole tag list before it is attached, and the
	 * category is added only afterwards. A failure at either level throws out of the method with
	 * no partial result.
	 */
	public static List<GetTagByCategoryIDModel> GetTagByCategoryIDModel(
			Object data) {
		List<GetTagByCategoryIDModel> list = new ArrayList<GetTagByCategoryIDModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetTagByCategoryIDModel body = new GetTagByCategoryIDModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			body.setMultiSelected((Boolean.parseBoolean(soapChilds.getProperty(
					"MultiSelected").toString())));
			body.setDisplayOrder((Integer.parseInt(soapChilds.getProperty(
					"DisplayOrder").toString())));
			body.setTagCategoryName((soapChilds.getProperty("TagCategoryName")
					.toString().replace("anyType{}", "")));
			body.setTagCatetoryID((Integer.parseInt(soapChilds.getProperty(
					"TagCatetoryID").toString())));

			// TagList is cast to SoapObject, so it must hold child elements, one per tag, which
			// are read by index in element order.
			SoapObject tagSoapObject = (SoapObject) soapChilds
					.getProperty("TagList");
			List<GetTagListModel> getTagListModels = new ArrayList<GetTagListModel>();
			for (int j = 0; j < tagSoapObject.getPropertyCount(); j++) {
				GetTagListModel tagListModel = new GetTagListModel();
				SoapObject tagListSoapObject = (SoapObject) tagSoapObject
						.getProperty(j);
				tagListModel
						.setDisplayOrder(Integer.parseInt(tagListSoapObject
								.getProperty("DisplayOrder").toString()));
				tagListModel.setStatus(Integer.parseInt(tagListSoapObject
						.getProperty("Status").toString()));
				tagListModel.setTagId(Integer.parseInt(tagListSoapObject
						.getProperty("TagId").toString()));
				tagListModel.setTagName(tagListSoapObject.getProperty("TagName")
						.toString().replace("anyType{}", ""));
				getTagListModels.add(tagListModel);
			}
			// The tag list is built fresh for each category, so categories never share a list
			// instance.
			body.setTagList(getTagListModels);
			list.add(body);
		}

		return list;
	}

	/**
	 * Each hot tag carries an ID, a name, a value and a usage counter. TagName and TagValue become
	 * "" when empty, while TagID and TagCounter must be integers.
	 */
	public static List<PhoneHotTagsModel> GetPhoneHotTagsModel(Object data) {
		List<PhoneHotTagsModel> list = new ArrayList<PhoneHotTagsModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			PhoneHotTagsModel body = new PhoneHotTagsModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			body.setTagID(Integer.parseInt(soapChilds.getProperty("TagID")
					.toString()));
			body.setTagName(soapChilds.getProperty("TagName").toString()
					.replace("anyType{}", ""));
			body.setTagValue(soapChilds.getProperty("TagValue").toString()
					.replace("anyType{}", ""));
			body.setTagCounter(Integer.parseInt(soapChilds
					.getProperty("TagCounter").toString()));
			list.add(body);
		}

		return list;
	}

	/**
	 * Builds landmark models. CoordinateX and CoordinateY are parsed with Double.parseDouble,
	 * which accepts both plain and exponent forms, for example "121.47" or "1.2147E2". Every
	 * integer and double field is required, and a bad value throws out of the method.
	 */
	public static List<DBLandMarkModel> GetHotLandMarkModel(Object data) {
		List<DBLandMarkModel> list = new ArrayList<DBLandMarkModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			DBLandMarkModel body = new DBLandMarkModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			body.setCityID(Integer.parseInt(soapChilds.getProperty("CityID")
					.toString()));
			body.setLandmarksName(soapChilds.getProperty("LandmarksName")
					.toString().replace("anyType{}", ""));
			body.setCoordinateX(Double.parseDouble(soapChilds.getProperty(
					"CoordinateX").toString()));
			body.setCoordinateY(Double.parseDouble(soapChilds.getProperty(
					"CoordinateY").toString()));
			body.setCounter(Integer.parseInt(soapChilds
					.getProperty("Counter").toString()));
			body.setDisplayOrder(Integer.parseInt(soapChilds.getProperty(
					"DisplayOrder").toString()));
			// IsHighLight reads true only for the text "true". An absent highlight flag with empty
			// content gives false.
			body.setIsHighLight(Boolean.parseBoolean(soapChilds.getProperty(
					"IsHighLight").toString()));
			body.setLandmarksID(Integer.parseInt(soapChilds.getProperty(
					"LandmarksID").toString()));
			list.add(body);
		}

		return list;
	}

	/**
	 * Unlike the list parsers, this reads fields straight from the reply object itself rather than
	 * from its children. All reads share one try, so the first failure is logged and the model is
	 * returned filled up to that point. The method never returns null for a non-null reply.
	 * SupplierAddress is stored through setAddress, and ProductImage through setPhoto.
	 */
	public static GetNewSupplierModel GetNewSupplierIdDeatialById(Object data) {

		GetNewSupplierModel body = new GetNewSupplierModel();
		try {

			SoapObject so = (SoapObject) data;

			body.setCategoryID(Integer.parseInt(so.getProperty("CategoryID")
					.toString()));
			// CategoryName, SupplierName, JointCardOffers and OpenDt are copied as they are, so an
			// empty element keeps the anyType{} text. OpenDt also keeps its full date and time
			// text.
			body.setCategoryName(so.getProperty("CategoryName").toString());
			body.setAddress(so.getProperty("SupplierAddress").toString()
					.replace("anyType{}", ""));
			body.setSupplierId(Integer.parseInt(so.getProperty("SupplierID")
					.toString()));
			body.setSupplierName(so.getProperty("SupplierName").toString());
			body.setJointCardOffers(so.getProperty("JointCardOffers")
					.toString());
			body.setIsJointCardSupplier(Boolean.parseBoolean(so.getProperty(
					"IsJointCardSupplier").toString()));
			body.setPhoto(so.getProperty("ProductImage").toString()
					.replace("anyType{}", ""));
			body.setOpenDt(so.getProperty("OpenDt").toString());
		} catch (Exception e) {
			Ln.e("Parse 新商家详情数据出错" + e.getMessage());
		}

		return body;

	}

	/**
	 * Reads one product's detail from the reply object, with failure handled differently from
	 * stage to stage. The leading IDs and most later fields have no try, so they throw to the
	 * caller. The two dates have their own ParseException catch. The tip, type, preheat and
	 * category block swallows any exception. ProductState at the end throws again.
	 */
	public static GetProductDetailByIdModel GetProductDeatialById(Object data) {
		SoapObject soapChilds = (SoapObject) data;
		Ln.e("我的产品详情： " + data.toString());
		GetProductDetailByIdModel res = new GetProductDetailByIdModel();
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		res.setGroupProductId(Integer.parseInt(soapChilds.getProperty(
				"GroupProductId").toString()));
		res.setGroupTypeId(Integer.parseInt(soapChilds
				.getProperty("GroupTypeID").toString()));
		res.setSupplierId(Integer.parseInt(soapChilds.getProperty("SupplierID")
				.toString()));
		res.setBuyMode(Integer.parseInt(soapChilds.getProperty("BuyMode")
				.toString()));
		// The reply's date-times put a T between date and time. The T is replaced by a space so
		// that the yyyy-MM-dd HH:mm:ss pattern matches. SimpleDateFormat.parse reads from the
		// start and ignores trailing text, so extra fractional seconds after the pattern do not
		// stop parsing. If StartDt fails, CloseDt is not parsed and both stay unset.
		try {

			res.setStartDt(dateformat.parse(soapChilds.getProperty("StartDt")
					.toString().replace("T", " ")));
			res.setCloseDt(dateformat.parse(soapChilds.getProperty("CloseDt")
					.toString().replace("T", " ")));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		res.setBigPhoto(soapChilds.getProperty("BigPhoto").toString()
				.replace("anyType{}", ""));
		res.setGroupName(soapChilds.getProperty("GroupName").toString()
				.replace("anyType{}", ""));
		// Prices here are floats, unlike the string prices in GetProductList, so an empty
		// OriginalPrice, Price or MobilePrice element throws NumberFormatException straight to the
		// caller.
		res.setOriginalPrice(Float.parseFloat(soapChilds.getProperty(
				"OriginalPrice").toString()));
		res.setPrice(Float.parseFloat(soapChilds.getProperty("Price")
				.toString()));
		res.setCategoryName(soapChilds.getProperty("CategoryName").toString()
				.replace("anyType{}", ""));
		res.setDetails(soapChilds.getProperty("Details").toString()
				.replace("anyType{}", ""));
		// AllowRefund and IsCollect are true only for the text "true". UserBuyCount and Average
		// must be integers.
		res.setAllowRefund(Boolean.parseBoolean(soapChilds.getProperty(
				"AllowRefund").toString()));
		res.setMapId(soapChilds.getProperty("MapId").toString()
				.replace("anyType{}", ""));
		res.setUserBuyCount(Integer.parseInt(soapChilds.getProperty(
				"UserBuyCount").toString()));
		res.setIsCollect(Boolean.parseBoolean(soapChilds
				.getProperty("IsCollect").toString()));
		res.setSupplierTel(soapChilds.getProperty("SupplierTel").toString()
				.replace("anyType{}", ""));
		res.setMobilePrice(Float.parseFloat(soapChilds.getProperty(
				"MobilePrice").toString()));
		res.setSupplierName(soapChilds.getProperty("SupplierName").toString());
		res.setAverage(Integer.parseInt(soapChilds.getProperty("Average")
				.toString()));
		res.setSupplierAddress(soapChilds.getProperty("SupplierAddress")
				.toString().replace("anyType{}", ""));

		// PicURLs holds one child per image. Each URL is read by index and kept in element order,
		// with empty entries becoming empty strings rather than being skipped.
		SoapObject picURLs_object = (SoapObject) soapChilds
				.getProperty("PicURLs");
		int picURLs_counts = picURLs_object.getPropertyCount();
		List<String> picurl = new ArrayList<String>();
		for (int i = 0; i < picURLs_counts; i++) {
			picurl.add(picURLs_object.getProperty(i).toString()
					.replace("anyType{}", ""));
		}
		res.setPicURLs(picurl);
		res.setGroupPackage(soapChilds.getProperty("GroupPackage").toString());

		// Everything in this block is treated as optional. Any exception, whether a missing
		// element or a bad number, is logged and leaves the fields after it at their starting
		// values, while the fields already set are kept.
		try {
			String newString = "";
			// newString starts out empty, so a reply without TipHtml goes to the check below with
			// an empty string.
			if (soapChilds.hasProperty("TipHtml")) {

				newString = soapChilds.getProperty("TipHtml").toString()
						.replace("anyType{}", "");
			}
			// When StringUtil.IsXmlEmpty judges the TipHtml text non-empty, it becomes the tip and
			// IsOldTip is false. Otherwise the plain Tip element is passed through
			// StringUtil.GetStrWithNoxmlExmpti and IsOldTip is set true, so the display code can
			// tell which of the two sources it received.
			if (!StringUtil.IsXmlEmpty(newString)) {
				res.setTip(newString);
				res.setIsOldTip(false);
			} else {
				res.setIsOldTip(true);
				res.setTip(StringUtil.GetStrWithNoxmlExmpti(soapChilds
						.getProperty("Tip").toString()));

			}
			res.setProductType(Integer.parseInt(soapChilds.getProperty(
					"ProductType").toString()));
			res.setIsPreheat_Stoped(Integer.parseInt(soapChilds.getProperty(
					"IsPreheat_Stoped").toString()));
			res.setIsPreheat_UnStart(Integer.parseInt(soapChilds.getProperty(
					"IsPreheat_UnStart").toString()));
			// The category ID comes from the CategoryId element and is stored as catId.
			// SurBranchCount is stored as the branch count, and IsCanShowMap as an integer map
			// flag.
			res.setCatId(Integer.parseInt(soapChilds.getProperty("CategoryId")
					.toString()));
			res.setBranchCount(Integer.parseInt(soapChilds.getProperty(
					"SurBranchCount").toString()));
			res.setIsShowMap(Integer.parseInt(soapChilds
					.getProperty("IsCanShowMap").toString()));
			res.setIsHide(Boolean.parseBoolean(soapChilds.getProperty("IsHide")
					.toString()));
			res.setIsStopped(Boolean.parseBoolean(soapChilds
					.getProperty("IsStop").toString()));
		} catch (Exception ex) {
			Ln.e("解析我的团购产品 TipHtml ProductType IsPreheat_Stoped  IsPreheat_UnStart 或者 分类id  中的一个出错了"
					+ ex.getMessage());
		}
		// ProductState is read outside any try. A missing or non-integer value throws to the
		// caller even though every other field was already filled, so the caller gets either a
		// full model or an exception.
		Ln.e("ProductState: " + soapChilds.getProperty("ProductState").toString());
		res.setProductState(Integer.parseInt(soapChilds
				.getProperty("ProductState").toString()));

		return res;

	}

	/**
	 * Builds one comment model per child. Each model is added before parsing and a failure is only
	 * logged, so the list always has one entry per child, even when some entries are incomplete.
	 */
	public static List<CommentInfoModel> GetProductCommentById(Object data) {
		SoapObject result = (SoapObject) data;
		List<CommentInfoModel> list = new ArrayList<CommentInfoModel>();
		for (int i = 0; i < result.getPropertyCount(); i++) {
			CommentInfoModel commentinfo = new CommentInfoModel();
			list.add(commentinfo);
			try {
				SoapObject comment = (SoapObject) result.getProperty(i);

				// CommentContent is copied as it is, so an empty comment keeps the anyType{} text.
				commentinfo.setCommentContent(comment.getProperty(
						"CommentContent").toString());
				String user = comment.getProperty("UserName").toString()
						.trim();
				// User names longer than eight characters are cut to their first nine characters
				// and followed by "...". For example, a 12-character name keeps characters 0 to 8.
				// A name of exactly nine characters is kept whole, with "..." added after it.
				if (user.length() > 8)
					user = user.substring(0, 9) + "...";
				commentinfo.setUserName(user);
				String commentTimeString = comment.getProperty("CommentTime")
						.toString().split("T")[0].substring(0, 11);
				commentinfo.setCommentTime(commentTimeString);
				// Score must be an integer. A failure here skips ProductTitle and GroupProductId
				// for this comment.
				commentinfo.setScore(Integer.parseInt(comment
						.getProperty("Score").toString()));
				commentinfo.setProductTitle(comment.getProperty("ProductTitle")
						.toString().replace("anyType{}", ""));
				commentinfo.setGroupProductId(Integer.parseInt(comment
						.getProperty("GroupProductId").toString()));
			} catch (Exception e) {
				Ln.e(e.getMessage());
			}
			// GroupProductId 产品编号（NUmber）
			// ProductTitle 商品标题（String）
			// CommentTime 评论时间（String）
			// CommentContent 评论内容（String）
			// UserName 用户名（String）
		}

		return list;
	}

	/**
	 * Builds recommendation models for DetailPageActivity. ProductId, ProductName and the two
	 * prices have no guard and throw to the caller. Prices are kept as raw strings, including the
	 * anyType{} text when empty.
	 */
	public static List<DetailPageActivity.RecommendInfoModel> GetProductRecommendById(
			Object data) {
		SoapObject result = (SoapObject) data;
		List<DetailPageActivity.RecommendInfoModel> list = new ArrayList<DetailPageActivity.RecommendInfoModel>();
		for (int i = 0; i < result.getPropertyCount(); i++) {
			DetailPageActivity.RecommendInfoModel recommendinfo = new DetailPageActivity.RecommendInfoModel();

			SoapObject recommend = (SoapObject) result.getProperty(i);
			recommendinfo.setProductId(Integer.parseInt(recommend.getProperty(
					"ProductId").toString()));
			recommendinfo.setProductName(recommend.getProperty("ProductName")
					.toString());
			recommendinfo.setProductSalePrice(recommend.getProperty(
					"ProductSalePrice").toString());
			recommendinfo.setProductOriginalPrice(recommend.getProperty(
					"ProductOriginalPrice").toString());
			// ProductType is optional. A missing or non-numeric value is ignored without logging,
			// and the recommendation is still added with the other four fields.
			try {
				recommendinfo.setProductType(Integer.parseInt(recommend
						.getProperty("ProductType").toString()));
				Ln.d("SEtting product type form recemmend products");
			} catch (Exception e) {

			}

			list.add(recommendinfo);
		}

		return list;
	}

	/**
	 * Parses a general status reply. Result is true only for the text "true" in any case, an empty
	 * Message becomes "", and Code must be an integer or the call throws.
	 */
	public static PublicResultModel GetPublicResultModel(Object data) {
		SoapObject soapChilds = (SoapObject) data;

		PublicResultModel res = new PublicResultModel();
		res.setResult(Boolean.parseBoolean(soapChilds.getProperty("Result")
				.toString()));
		res.setMessage(soapChilds.getProperty("Message").toString()
				.replace("anyType{}", ""));
		res.setCode(Integer
				.parseInt(soapChilds.getProperty("Code").toString()));

		return res;

	}

	/**
	 * Parses a login reply. Code and UserId must be integers or the whole call throws, so callers
	 * get either a full LoginModel or an exception. An empty Message or SessionKey becomes "".
	 */
	public static LoginModel GetLogin(Object data) {
		SoapObject soapChilds = (SoapObject) data;

		LoginModel res = new LoginModel();
		res.setCode(Integer.parseInt(soapChilds.getProperty("Code").toString()));
		res.setMessage(soapChilds.getProperty("Message").toString()
				.replace("anyType{}", ""));
		res.setSessionKey(soapChilds.getProperty("SessionKey").toString()
				.replace("anyType{}", ""));
		res.setUserId(Integer.parseInt(soapChilds.getProperty("UserId")
				.toString()));

		return res;

	}

	/**
	 * Builds order models with the same add-before-parse pattern as GetProductList. A failing
	 * order stays in the list partly filled, and the error is logged with the method name.
	 */
	public static List<GetOrderListModel> GetOrderList(Object data) {
		List<GetOrderListModel> list = new ArrayList<GetOrderListModel>();
		SoapObject so = (SoapObject) data;

		for (int i = 0; i < so.getPropertyCount(); i++) {

			GetOrderListModel body = new GetOrderListModel();
			list.add(body);
			try {
				SoapObject soapChilds = (SoapObject) so.getProperty(i);
				body.setGroupProductId(Integer.parseInt(soapChilds.getProperty(
						"GroupProductId").toString()));
				body.setGroupName(soapChilds.getProperty("GroupName")
						.toString().replace("anyType{}", ""));
				body.setPayMoney(soapChilds.getProperty("PayMoney").toString()
						.replace("anyType{}", ""));
				body.setQuantity(Integer.parseInt(soapChilds.getProperty(
						"Quantity").toString()));
				body.setPhoto(soapChilds.getProperty("Photo").toString()
						.replace("anyType{}", ""));
				body.setOrderCode(soapChilds.getProperty("OrderCode")
						.toString().replace("anyType{}", ""));
				// Dates keep only the text before the first T. For example, yyyy-MM-ddTHH:mm:ss
				// becomes yyyy-MM-dd, and a value that has no T is kept whole.
				body.setOrderDt(soapChilds.getProperty("OrderDt").toString()
						.split("T")[0]);
				body.setOrderState(soapChilds.getProperty("OrderState")
						.toString().replace("anyType{}", ""));
				body.setIsTravelProduct(Boolean.parseBoolean(soapChilds
						.getProperty("IsTravelProduct").toString()));
				// IsAfterPay is an integer flag here, while CounponIsUsed and IsTravelProduct are
				// booleans.
				body.setIsAfterPay(Integer.parseInt(soapChilds.getProperty(
						"IsAfterPay").toString()));
				body.setCounponIsUsed(Boolean.parseBoolean(soapChilds
						.getProperty("CounponIsUsed").toString()));
				body.setOrderID(soapChilds.getProperty("OrderID").toString()
						.replace("anyType{}", ""));
				// Mobile is optional. It is copied without removing anyType{}, unlike the other
				// string fields.
				if (soapChilds.hasProperty("Mobile"))
					body.setMobile(soapChilds.getProperty("Mobile").toString());
				body.setSupplierName(soapChilds.getProperty("SupplierName")
						.toString().replace("anyType{}", ""));
				body.setTravelDate(soapChilds.getProperty("TravelDate")
						.toString().split("T")[0]);
			} catch (Exception e) {
				Ln.e("GetOrderList" + e.getMessage());
			}
			// GroupProductId 产品编号
			// GroupName 产品标题
			// PayMoney 支付金额
			// Quantity 购买数量
			// Photo 图片
			// OrderCode 订单号
			// OrderDt 下单时间
			// OrderState 订单状态
			// IsAfterPay 是否货到付款
			// CounponIsUsed 优惠券是否被使用
			// OrderID 订单ID
		}
		return list;
	}

	/**
	 * Builds coupon models for one order. GroupShortName is stored as the group name and
	 * LotteryCode as the coupon code. Each model is added before GroupProductID is read, and that
	 * read is outside the try, so a bad ID throws out of the method. Failures in the fields after
	 * it are logged and leave that item partly filled in the list.
	 */
	public static List<GetCouponModel> GetCouponListByOrderCode(Object data) {
		List<GetCouponModel> list = new ArrayList<GetCouponModel>();
		SoapObject so = (SoapObject) data;
		Ln.e("我的旅游产品： " + data.toString());
		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetCouponModel body = new GetCouponModel();
			list.add(body);

			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			body.setGroupProductId(Integer.parseInt(soapChilds.getProperty(
					"GroupProductID").toString()));

			try {
				body.setGroupName(soapChilds.getProperty("GroupShortName")
						.toString().replace("anyType{}", ""));
				body.setMsgPwd(soapChilds.getProperty("MsgPwd").toString()
						.replace("anyType{}", ""));
				body.setCouponCode(soapChilds.getProperty("LotteryCode")
						.toString().replace("anyType{}", ""));
				body.setOrderCode(soapChilds.getProperty("OrderCode")
						.toString().replace("anyType{}", ""));
				if (soapChilds.hasProperty("Mobile"))
					body.setMobile(soapChilds.getProperty("Mobile").toString());
				String exprie = soapChilds.getProperty("ExpireDt").toString()
						.replace("anyType{}", "");
				// keep only the date part before the 'T' time separator
				exprie = exprie.substring(0, exprie.indexOf('T'));
				body.setExpireDt(exprie);
				// Chooses the tip text. TipHtml is used when it is present and non-empty after
				// cleanup. Otherwise ProductTip is used and IsOldTip is set true, so IsOldTip is
				// set only on the fallback path. TextUtils.isEmpty is true only for null or a
				// length of zero, so a TipHtml made of whitespace still counts as present.
				String tip = "";
				if (soapChilds.hasProperty("TipHtml")) {

					tip = soapChilds.getProperty("TipHtml").toString()
							.replace("anyType{}", "");
				}
				if (TextUtils.isEmpty(tip)) {
					tip = soapChilds.getProperty("ProductTip").toString()
							.replace("anyType{}", "");
					body.setIsOldTip(true);
				}
				body.setProductTip(tip);
			} catch (Exception e) {
				Ln.e(" GetCouponListByOrderCode" + e.getMessage());
			}
		}

		return list;
	}

	/**
	 * Builds the user's coupon list. Creating a model, adding it and parsing it all share one try,
	 * so an item is already in the list when one of its fields throws. The exception is dropped
	 * without logging, and parsing moves on to the next child.
	 */
	public static List<GetCouponModel> GetCouponList(Object data) {
		List<GetCouponModel> list = new ArrayList<GetCouponModel>();
		SoapObject so = (SoapObject) data;

		for (int i = 0; i < so.getPropertyCount(); i++) {
			try {
				GetCouponModel body = new GetCouponModel();
				list.add(body);

				SoapObject soapChilds = (SoapObject) so.getProperty(i);
				body.setGroupProductId(Integer.parseInt(soapChilds.getProperty(
						"GroupProductId").toString()));
				body.setDetailsId(soapChilds.getProperty("DetailsId")
						.toString());
				body.setGroupName(soapChilds.getProperty("GroupName")
						.toString().replace("anyType{}", ""));
				// ExpireDt and OrderDt keep only the date part before T. CouponState is stored as
				// text, with empty becoming "".
				body.setExpireDt(soapChilds.getProperty("ExpireDt").toString()
						.split("T")[0]);
				body.setCouponCode(soapChilds.getProperty("CouponCode")
						.toString().replace("anyType{}", ""));
				body.setPhoto(soapChilds.getProperty("Photo").toString()
						.replace("anyType{}", ""));
				body.setOrderCode(soapChilds.getProperty("OrderCode")
						.toString().replace("anyType{}", ""));
				body.setOrderDt(soapChilds.getProperty("OrderDt").toString()
						.split("T")[0]);
				body.setCouponState(soapChilds.getProperty("CouponState")
						.toString().replace("anyType{}", ""));
				body.setMsgPwd(soapChilds.getProperty("MsgPwd").toString()
						.replace("anyType{}", ""));
				// AllowRefund is true only for the text "true". This is the last field, so every
				// earlier field must parse for it to be read.
				body.setAllowRefund(Boolean.parseBoolean(soapChilds
						.getProperty("AllowRefund").toString()));

				// GroupProductId 产品编号
				// GroupName 产品标题
				// ExpireDt 过期时间
				// CouponCode 优惠券编码
				// Photo 图片
				// OrderCode 订单号
				// OrderDt 下单时间
				// CouponState 优惠券状态
			} catch (Exception e) {

			}

		}

		return list;
	}

	/**
	 * Builds refundable coupons with the same layout as GetCouponList. The difference is that
	 * failures are logged here, and AllowRefund is read third, so it is set even when later fields
	 * fail.
	 */
	public static List<GetRefundListModel> GetRefundList(Object data) {
		List<GetRefundListModel> list = new ArrayList<GetRefundListModel>();
		SoapObject so = (SoapObject) data;

		for (int i = 0; i < so.getPropertyCount(); i++) {
			try {
				GetRefundListModel body = new GetRefundListModel();
				list.add(body);

				SoapObject soapChilds = (SoapObject) so.getProperty(i);
				body.setGroupProductId(Integer.parseInt(soapChilds.getProperty(
						"GroupProductId").toString()));
				body.setDetailsId(soapChilds.getProperty("DetailsId")
						.toString());
				body.setAllowRefund((Boolean.parseBoolean(soapChilds
						.getProperty("AllowRefund").toString())));
				body.setGroupName(soapChilds.getProperty("GroupName")
						.toString().replace("anyType{}", ""));
				body.setExpireDt(soapChilds.getProperty("ExpireDt").toString()
						.split("T")[0]);
				body.setCouponCode(soapChilds.getProperty("CouponCode")
						.toString().replace("anyType{}", ""));
				body.setPhoto(soapChilds.getProperty("Photo").toString()
						.replace("anyType{}", ""));
				body.setOrderCode(soapChilds.getProperty("OrderCode")
						.toString().replace("anyType{}", ""));
				body.setOrderDt(soapChilds.getProperty("OrderDt").toString()
						.split("T")[0]);
				body.setCouponState(soapChilds.getProperty("CouponState")
						.toString().replace("anyType{}", ""));
			} catch (Exception e) {
				Ln.e("GetRefundList: " + e.getMessage());
			}
			// GroupProductId 产品编号
			// DetailsId 详情ID
			// AllowRefund 是否可退款
			// GroupName 产品标题
			// ExpireDt 过期时间
			// CouponCode 优惠券编码
			// Photo 图片
			// OrderCode 订单号
			// OrderDt 下单时间
			// CouponState 券状态

		}

		return list;
	}

	/**
	 * Turns favourite products into collect models. ProductId goes to CollectId, ProductName to
	 * CollectName, ImagePhoto to CollectPhoto, Price to CollectPrice and ExpireDate to
	 * CollectExDate. ExpireDate keeps its whole text rather than being cut at T. There is no try,
	 * so a non-integer ProductId throws out of the method.
	 */
	public static List<GetCollectListModel> GetCollectList(Object data) {
		List<GetCollectListModel> list = new ArrayList<GetCollectListModel>();
		SoapObject so = (SoapObject) data;

		for (int i = 0; i < so.getPropertyCount(); i++) {

			GetCollectListModel body = new GetCollectListModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			body.setCollectId(Integer.parseInt(soapChilds.getProperty(
					"ProductId").toString()));
			body.setCollectName(soapChilds.getProperty("ProductName")
					.toString().replace("anyType{}", ""));
			body.setCollectPhoto(soapChilds.getProperty("ImagePhoto")
					.toString().replace("anyType{}", ""));
			body.setCollectPrice(soapChilds.getProperty("Price").toString()
					.replace("anyType{}", ""));
			body.setCollectExDate(soapChilds.getProperty("ExpireDate")
					.toString().replace("anyType{}", ""));

			list.add(body);

			// ProductId 产品编号
			// ProductName 产品标题
			// Price 现价
			// ImagePhoto 图片
			// ExpireDate 过期时间
		}
		return list;
	}

	/**
	 * Splits a gift reply into three lists by element name, each parsed by ParseGiftListModel.
	 * Only WillExpireList is checked for. OtherlList and ExexpiredList are then cast and parsed
	 * without a check, so all three must be present together. Without WillExpireList, none of the
	 * three setters is called and the model is returned as first built.
	 */
	public static MyGiftListModel GetGiftListModel(Object data) {

		SoapObject so = (SoapObject) data;

		SoapObject sochild1, sochild2, sochild3;
		MyGiftListModel res = new MyGiftListModel();
		if (so.hasProperty("WillExpireList")) {
			sochild1 = (SoapObject) so.getProperty("WillExpireList");
			sochild2 = (SoapObject) so.getProperty("OtherlList");
			sochild3 = (SoapObject) so.getProperty("ExexpiredList");

			List<GetMyGiftModel> ls = ParseGiftListModel(sochild1);
			res.setWillExpireList(ls);
			ls = ParseGiftListModel(sochild2);
			res.setOtherList(ls);
			ls = ParseGiftListModel(sochild3);
			res.setHasexpiredList(ls);

		}

		return res;
	}

	/**
	 * Reads gift items straight from the reply's children into the available list, with no split
	 * by expiry, unlike GetGiftListModel. Items are added only after all their fields parse, so a
	 * bad item is dropped silently. Only setAvailList is called on the returned model.
	 */
	public static MyGiftListModel GetMyGiftListModel(Object data) {

		SoapObject so = (SoapObject) data;
		MyGiftListModel res = new MyGiftListModel();

		List<GetMyGiftModel> ls = new ArrayList<GetMyGiftModel>();

		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetMyGiftModel body = new GetMyGiftModel();
			try {
				SoapObject soapChilds = (SoapObject) so.getProperty(i);
				body.setGiftId(Integer.parseInt(soapChilds.getProperty("Id")
						.toString()));
				body.setGiftName(soapChilds.getProperty("GiftName").toString());
				body.setMoney(Integer.parseInt(soapChilds.getProperty("Money")
						.toString()));
				body.setMinConsumption(Integer.parseInt(soapChilds.getProperty(
						"MinConsumption").toString()));
				body.setExpireDate(soapChilds.getProperty("ExpireDate")
						.toString());
				ls.add(body);
			} catch (Exception eee) {

			}

			// Id 礼品编号
			// GiftName 礼品标题
			// Money 礼品金额
			// MinConsumption 最低消费
			// ExpireDate 过期时间

		}
		res.setAvailList(ls);

		return res;
	}

	/**
	 * Package-private helper used by GetGiftListModel. It takes a SoapObject that has already been
	 * cast and returns only fully parsed gifts. Any child whose read throws is dropped silently,
	 * for example one whose Id, Money or MinConsumption is not an integer. Money and
	 * MinConsumption are whole numbers, so a value such as "9.5" drops the gift.
	 */
	static List<GetMyGiftModel> ParseGiftListModel(SoapObject so) {

		List<GetMyGiftModel> ls = new ArrayList<GetMyGiftModel>();

		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetMyGiftModel body = new GetMyGiftModel();
			try {
				SoapObject soapChilds = (SoapObject) so.getProperty(i);
				body.setGiftId(Integer.parseInt(soapChilds.getProperty("Id")
						.toString()));
				body.setGiftName(soapChilds.getProperty("GiftName").toString());
				body.setMoney(Integer.parseInt(soapChilds.getProperty("Money")
						.toString()));
				body.setMinConsumption(Integer.parseInt(soapChilds.getProperty(
						"MinConsumption").toString()));
				body.setExpireDate(soapChilds.getProperty("ExpireDate")
						.toString());
				ls.add(body);
			} catch (Exception eee) {

			}

			// Id 礼品编号
			// GiftName 礼品标题
			// Money 礼品金额
			// MinConsumption 最低消费
			// ExpireDate 过期时间

		}
		return ls;

	}

	/**
	 * Reads account details from the reply object. Every field shares one try, so the first
	 * failure logs and returns the model with the later fields unset. An empty Amonut becomes "",
	 * and Float.parseFloat("") throws, so an empty balance leaves every following field unset.
	 */
	public static GetUserDetailsModel GetUserDetails(Object data) {
		SoapObject soapChilds = (SoapObject) data;

		GetUserDetailsModel res = new GetUserDetailsModel();

		try {

			res.setAmonut(Float.parseFloat(soapChilds.getProperty("Amonut")
					.toString().replace("anyType{}", "")));
			res.setMobile(soapChilds.getProperty("Mobile").toString()
					.replace("anyType{}", ""));
			// PayPassword is optional and checked with hasProperty. Without it, setPaypassword is
			// never called.
			if (soapChilds.hasProperty("PayPassword"))
				res.setPaypassword(soapChilds.getProperty("PayPassword")
						.toString().replace("anyType{}", ""));

			// Only the exact text "1" counts as a bound mobile. Texts such as "0", "true" or an
			// empty element all give false.
			if (soapChilds.getProperty("IsBindMobile").toString().equals("1"))
				res.setHasBindMobile(true);
			else
				res.setHasBindMobile(false);
			res.setAddress(soapChilds.getProperty("Address").toString()
					.replace("anyType{}", ""));
			res.setEmail(soapChilds.getProperty("Email").toString()
					.replace("anyType{}", ""));
			res.setPhoto(soapChilds.getProperty("Photo").toString()
					.replace("anyType{}", ""));

		} catch (Exception e) {
			Ln.e("GetUserDetails解析xml失败" + e.getMessage());
		}

		return res;

	}

	/**
	 * Reads one product straight from the reply object into a GetProductByRandomModel. There is no
	 * try, so a non-integer GroupProductId, Distance, SaleCount or CategoryId throws to the
	 * caller. Price and OriginalPrice are strings, with empty becoming "".
	 */
	public static GetProductByRandomModel GetProductByRandom(Object data) {
		SoapObject soapChilds = (SoapObject) data;
		GetProductByRandomModel model = new GetProductByRandomModel();
		model.setGroupProductId(Integer.parseInt(soapChilds.getProperty(
				"GroupProductId").toString()));
		model.setBigPhoto(soapChilds.getProperty("BigPhoto").toString()
				.replace("anyType{}", ""));
		model.setCategoryName(soapChilds.getProperty("CategoryName").toString()
				.replace("anyType{}", ""));
		model.setDistance(Integer.parseInt(soapChilds.getProperty("Distance")
				.toString()));
		model.setGroupName(soapChilds.getProperty("GroupName").toString()
				.replace("anyType{}", ""));
		model.setSaleCount(Integer.parseInt(soapChilds.getProperty("SaleCount")
				.toString()));
		model.setPrice(soapChilds.getProperty("Price").toString()
				.replace("anyType{}", ""));
		model.setCategoryId(Integer.parseInt(soapChilds
				.getProperty("CategoryId").toString()));
		model.setPhoto(soapChilds.getProperty("Photo").toString()
				.replace("anyType{}", ""));
		model.setOriginalPrice(soapChilds.getProperty("OriginalPrice")
				.toString().replace("anyType{}", ""));
		return model;
	}

	/**
	 * Builds discount products. Every field except GroupProductId is kept as a string, including
	 * Distance, SaleCount and CategoryId, so only the ID can throw NumberFormatException here.
	 * Empty elements become "".
	 */
	public static List<GetDiscountProductListModel> GetDiscountProductList(
			Object data) {
		List<GetDiscountProductListModel> list = new ArrayList<GetDiscountProductListModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetDiscountProductListModel model = new GetDiscountProductListModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			model.setGroupProductId(Integer.parseInt(soapChilds.getProperty(
					"GroupProductId").toString()));
			model.setBigPhoto(soapChilds.getProperty("BigPhoto").toString()
					.replace("anyType{}", ""));
			model.setCategoryName(soapChilds.getProperty("CategoryName")
					.toString().replace("anyType{}", ""));
			model.setDistance(soapChilds.getProperty("Distance").toString()
					.replace("anyType{}", ""));
			model.setGroupName(soapChilds.getProperty("GroupName").toString()
					.replace("anyType{}", ""));
			model.setSaleCount(soapChilds.getProperty("SaleCount").toString()
					.replace("anyType{}", ""));
			model.setPrice(soapChilds.getProperty("Price").toString()
					.replace("anyType{}", ""));
			model.setCategoryId(soapChilds.getProperty("CategoryId").toString()
					.replace("anyType{}", ""));
			model.setPhoto(soapChilds.getProperty("Photo").toString()
					.replace("anyType{}", ""));
			model.setOriginalPrice(soapChilds.getProperty("OriginalPrice")
					.toString().replace("anyType{}", ""));
			list.add(model);
		}

		return list;
	}

	/**
	 * Builds partner models from PartnerID and PartnerName. An empty name becomes "", and a
	 * non-integer ID throws out of the method.
	 */
	public static List<GetThirdPartnersModel> GetThirdPartners(Object data) {
		List<GetThirdPartnersModel> list = new ArrayList<GetThirdPartnersModel>();
		SoapObject so = (SoapObject) data;

		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetThirdPartnersModel model = new GetThirdPartnersModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			model.setPartnerID(Integer.parseInt(soapChilds.getProperty(
					"PartnerID").toString()));
			model.setPartnerName(soapChilds.getProperty("PartnerName")
					.toString().replace("anyType{}", ""));
			list.add(model);
		}
		return list;
	}

	/**
	 * Builds nearby offers. FavorID and Type must be integers, while Distance stays a string with
	 * empty becoming "". The method has no try, so one bad item stops the whole list.
	 */
	public static List<GetFavorListByCoordinateModel> GetFavorListByCoordinate(
			Object data) {
		List<GetFavorListByCoordinateModel> list = new ArrayList<GetFavorListByCoordinateModel>();
		SoapObject so = (SoapObject) data;

		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetFavorListByCoordinateModel model = new GetFavorListByCoordinateModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			model.setFavorID(Integer.parseInt(soapChilds.getProperty("FavorID")
					.toString()));
			model.setFavorSummary(soapChilds.getProperty("FavorSummary")
					.toString().replace("anyType{}", ""));
			model.setFavorTitle(soapChilds.getProperty("FavorTitle").toString()
					.replace("anyType{}", ""));
			model.setType(Integer.parseInt(soapChilds.getProperty("Type")
					.toString()));
			model.setDistance(soapChilds.getProperty("Distance").toString()
					.replace("anyType{}", ""));
			// ThirdPartners is a nested element. Only its first child, at index 0, is kept as a
			// string, so any further partner entries are not read.
			SoapObject soapChilds2 = (SoapObject) soapChilds
					.getProperty("ThirdPartners");
			model.setThirdPartners(soapChilds2.getProperty(0).toString()
					.replace("anyType{}", ""));

			list.add(model);
		}

		return list;

	}

	/**
	 * Reads one offer's details from the reply object. StartDt and EndDt keep only the date before
	 * T. As in the list version, only the first ThirdPartners child is stored. There is no try, so
	 * a missing element throws to the caller.
	 */
	public static GetFavorInfoByIDModel GetFavorInfoByID(Object data) {
		SoapObject soapChilds = (SoapObject) data;
		GetFavorInfoByIDModel model = new GetFavorInfoByIDModel();
		model.setFavorTitle(soapChilds.getProperty("FavorTitle").toString()
				.replace("anyType{}", ""));
		model.setFavorSummary(soapChilds.getProperty("FavorSummary")
				.toString().replace("anyType{}", ""));
		model.setStartDt(soapChilds.getProperty("StartDt").toString()
				.split("T")[0]);
		model.setEndDt(soapChilds.getProperty("EndDt").toString().split("T")[0]);
		model.setSupplierAddr(soapChilds.getProperty("SupplierAddr").toString()
				.replace("anyType{}", ""));
		model.setSupplierTel(soapChilds.getProperty("SupplierTel").toString()
				.replace("anyType{}", ""));
		SoapObject subsoapChilds = (SoapObject) soapChilds
				.getProperty("ThirdPartners");
		model.setThirdPartners(subsoapChilds.getProperty(0).toString()
				.replace("anyType{}", ""));

		return model;
	}

	/**
	 * Builds notice models from NoticeId and Content. An empty content becomes "", and a
	 * non-integer ID throws out of the method.
	 */
	public static List<GetNoticeMessageListModel> GetNoticeMessageList(
			Object data) {
		List<GetNoticeMessageListModel> list = new ArrayList<GetNoticeMessageListModel>();
		SoapObject so = (SoapObject) data;

		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetNoticeMessageListModel model = new GetNoticeMessageListModel();
			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			model.setNoticeId(Integer.parseInt(soapChilds.getProperty(
					"NoticeId").toString()));
			model.setContent(soapChilds.getProperty("Content").toString()
					.replace("anyType{}", ""));
			list.add(model);
		}
		return list;
	}

	/**
	 * Reads one shared item's details straight from the reply object. A new SimpleDateFormat is
	 * made on each call, so no formatter is shared between threads. Counters, price, state and
	 * user ID throw to the caller when they are not numeric. Only an UploadTime that cannot be
	 * parsed is caught, and it leaves the upload time unset. Lat and Lng stay strings.
	 */
	public static GetGirlStreetShareDetailByIDModel GetGirlStreetShareDetailByID(
			Object data) {

		GetGirlStreetShareDetailByIDModel model = new GetGirlStreetShareDetailByIDModel();
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		SoapObject so = (SoapObject) data;

		model.setAddress(so.getProperty("Address").toString()
				.replace("anyType{}", ""));
		model.setBadCounter(Integer.parseInt(so.getProperty("BadCounter")
				.toString()));
		model.setCostPrice(Float.parseFloat(so.getProperty("CostPrice")
				.toString()));
		model.setGoodCounter(Integer.parseInt(so.getProperty("GoodCounter")
				.toString()));
		model.setLat(so.getProperty("Lat").toString().replace("anyType{}", ""));
		model.setLng(so.getProperty("Lng").toString().replace("anyType{}", ""));
		model.setNote(so.getProperty("Note").toString().replace("anyType{}", ""));
		model.setState(Integer.parseInt(so.getProperty("State").toString()));
		model.setTitle(so.getProperty("Title").toString()
				.replace("anyType{}", ""));

		// PicURL holds one child per picture, read by index into a new list in element order.
		SoapObject soapObject = (SoapObject) so.getProperty("PicURL");
		List<String> urlList = new ArrayList<String>();
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			urlList.add(soapObject.getProperty(i).toString()
					.replace("anyType{}", ""));
		}
		model.setPicURLList(urlList);

		// UploadTime goes through the same T-to-space rewrite as the product dates, so it matches
		// yyyy-MM-dd HH:mm:ss.
		try {
			Date d = dateformat.parse(so.getProperty("UploadTime").toString()
					.replace("T", " "));
			model.setUploadTime(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		model.setUserId(Integer.parseInt(so.getProperty("UserId").toString()));
		// UserName is trimmed of surrounding whitespace instead of having the anyType{} text
		// removed.
		model.setUserName(so.getProperty("UserName").toString().trim());
		model.setUserPhoto(so.getProperty("UserPhoto").toString()
				.replace("anyType{}", ""));
		return model;
	}

	/**
	 * Reads the same elements as GetGirlStreetShareDetailByID, plus Tag, into
	 * GetGirlStreetDetailByIDModel, with the same failure handling. Only an unparsable UploadTime
	 * is tolerated.
	 */
	public static GetGirlStreetDetailByIDModel GetGirlStreetDetailByID(
			Object data) {

		GetGirlStreetDetailByIDModel model = new GetGirlStreetDetailByIDModel();
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		SoapObject so = (SoapObject) data;

		model.setAddress(so.getProperty("Address").toString()
				.replace("anyType{}", ""));
		model.setBadCounter(Integer.parseInt(so.getProperty("BadCounter")
				.toString()));
		model.setCostPrice(Float.parseFloat(so.getProperty("CostPrice")
				.toString()));
		model.setGoodCounter(Integer.parseInt(so.getProperty("GoodCounter")
				.toString()));
		model.setLat(so.getProperty("Lat").toString().replace("anyType{}", ""));
		model.setLng(so.getProperty("Lng").toString().replace("anyType{}", ""));
		model.setNote(so.getProperty("Note").toString().replace("anyType{}", ""));
		model.setState(Integer.parseInt(so.getProperty("State").toString()));
		model.setTag(so.getProperty("Tag").toString().replace("anyType{}", ""));
		model.setTitle(so.getProperty("Title").toString()
				.replace("anyType{}", ""));

		SoapObject soapObject = (SoapObject) so.getProperty("PicURL");
		List<String> urlList = new ArrayList<String>();
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			urlList.add(soapObject.getProperty(i).toString()
					.replace("anyType{}", ""));
		}
		model.setPicURLList(urlList);

		try {
			Date d = dateformat.parse(so.getProperty("UploadTime").toString()
					.replace("T", " "));
			model.setUploadTime(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		model.setUserId(Integer.parseInt(so.getProperty("UserId").toString()));
		model.setUserName(so.getProperty("UserName").toString().trim());
		model.setUserPhoto(so.getProperty("UserPhoto").toString()
				.replace("anyType{}", ""));
		return model;
	}

	/**
	 * Builds comment models. One formatter serves every item in the loop. A CommentTime that
	 * cannot be parsed leaves that item's time unset, but the item is still added. A non-integer
	 * UserId, ID or counter throws out of the method.
	 */
	public static List<GetGirlStreetCommentListModel> GetGirlStreetCommentList(
			Object data) {

		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		List<GetGirlStreetCommentListModel> list = new ArrayList<GetGirlStreetCommentListModel>();

		SoapObject so = (SoapObject) data;

		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetGirlStreetCommentListModel model = new GetGirlStreetCommentListModel();
			SoapObject soapItem = (SoapObject) so.getProperty(i);

			model.setUserId(Integer.parseInt(soapItem.getProperty("UserId")
					.toString()));
			model.setUserName(soapItem.getProperty("UserName").toString()
					.trim());
			model.setID(Integer.parseInt(soapItem.getProperty("ID").toString()));
			model.setCommentContent(soapItem.getProperty("CommentContent")
					.toString().replace("anyType{}", ""));
			model.setSupportCounter(Integer.parseInt(soapItem.getProperty(
					"SupportCounter").toString()));
			model.setOpposeCounter(Integer.parseInt(soapItem.getProperty(
					"OpposeCounter").toString()));
			model.setUserPhoto(soapItem.getProperty("UserPhoto").toString()
					.replace("anyType{}", ""));

			try {
				Date d = dateformat.parse(soapItem.getProperty("CommentTime")
						.toString().replace("T", " "));
				model.setCommentTime(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			list.add(model);
		}
		return list;
	}

	/**
	 * Parses the reply to adding a comment on a shared photo: Result, Code and Message, read in
	 * the same way as GetPublicResultModel.
	 */
	public static AddGirlStreetSharePhotoCommentModel GetAddGirlStreetSharePhotoCommentModel(
			Object data) {
		AddGirlStreetSharePhotoCommentModel model = new AddGirlStreetSharePhotoCommentModel();
		SoapObject so = (SoapObject) data;

		model.setResult(Boolean.parseBoolean(so.getProperty("Result")
				.toString()));
		model.setCode(Integer.parseInt(so.getProperty("Code").toString()));
		model.setMessage(so.getProperty("Message").toString()
				.replace("anyType{}", ""));
		return model;
	}

	/**
	 * Same three-field reply as the method above, stored in AddGirlStreetPhotoCommentModel.
	 */
	public static AddGirlStreetPhotoCommentModel GetAddGirlStreetPhotoCommentModel(
			Object data) {
		AddGirlStreetPhotoCommentModel model = new AddGirlStreetPhotoCommentModel();
		SoapObject so = (SoapObject) data;

		model.setResult(Boolean.parseBoolean(so.getProperty("Result")
				.toString()));
		model.setCode(Integer.parseInt(so.getProperty("Code").toString()));
		model.setMessage(so.getProperty("Message").toString()
				.replace("anyType{}", ""));
		return model;
	}

	/**
	 * Parses a like or dislike reply. Along with Result, Code and Message it reads Counter, which
	 * must be an integer or the call throws.
	 */
	public static GirlStreetShareGoodBadCommentModel GetGirlStreetShareGoodBadCommentModel(
			Object data) {

		GirlStreetShareGoodBadCommentModel model = new GirlStreetShareGoodBadCommentModel();
		SoapObject so = (SoapObject) data;

		model.setResult(Boolean.parseBoolean(so.getProperty("Result")
				.toString()));
		model.setCode(Integer.parseInt(so.getProperty("Code").toString()));
		model.setMessage(so.getProperty("Message").toString()
				.replace("anyType{}", ""));
		model.setCounter(Integer.parseInt(so.getProperty("Counter").toString()));
		return model;
	}

	/**
	 * Same four-field like or dislike reply as the method above, stored in
	 * GirlStreetGoodBadCommentModel.
	 */
	public static GirlStreetGoodBadCommentModel GetGirlStreetGoodBadCommentModel(
			Object data) {

		GirlStreetGoodBadCommentModel model = new GirlStreetGoodBadCommentModel();
		SoapObject so = (SoapObject) data;

		model.setResult(Boolean.parseBoolean(so.getProperty("Result")
				.toString()));
		model.setCode(Integer.parseInt(so.getProperty("Code").toString()));
		model.setMessage(so.getProperty("Message").toString()
				.replace("anyType{}", ""));
		model.setCounter(Integer.parseInt(so.getProperty("Counter").toString()));
		return model;
	}

	/**
	 * Parses a general result into ReturnResultModel, using the same rules as
	 * GetPublicResultModel.
	 */
	public static ReturnResultModel GetReturnResultModel(Object data) {
		ReturnResultModel model = new ReturnResultModel();
		SoapObject so = (SoapObject) data;

		model.setResult(Boolean.parseBoolean(so.getProperty("Result")
				.toString()));
		model.setCode(Integer.parseInt(so.getProperty("Code").toString()));
		model.setMessage(so.getProperty("Message").toString()
				.replace("anyType{}", ""));
		return model;
	}

	/**
	 * Parses top-level menu categories and, when ChildList is present, one level of child
	 * categories added through body.getChildList(). A failure in a top-level field throws out of
	 * the method. A failure in a child is logged and that child is skipped, because it is added
	 * only after all its reads succeed.
	 */
	public static List<MenuCategory> GetMenuCategoryModel(Object data) {
		List<MenuCategory> list = new ArrayList<MenuCategory>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			MenuCategory body = new MenuCategory();

			SoapObject soapChilds = (SoapObject) so.getProperty(i);
			body.setCategoryID(Integer.parseInt(soapChilds.getProperty(
					"CategoryID").toString()));
			body.setCategoryName(soapChilds.getProperty("CategoryName")
					.toString().replace("anyType{}", ""));
			body.setDisplayOrder(Integer.parseInt(soapChilds.getProperty(
					"DisplayOrder").toString()));
			body.setCityID(Integer.parseInt(soapChilds.getProperty("CityID")
					.toString()));
			body.setProductCount(Integer.parseInt(soapChilds.getProperty(
					"ProductCount").toString()));

			// Icons fall back to "" when ImageName or ImageName2 is absent, so later code always
			// gets a non-null string. Child categories get only the first icon.
			if (soapChilds.hasProperty("ImageName"))
				body.setIcon(soapChilds.getProperty("ImageName").toString()
						.replace("anyType{}", ""));
			if (body.getIcon() == null)
				body.setIcon("");
			if (soapChilds.hasProperty("ImageName2"))
				body.setIcon2(soapChilds.getProperty("ImageName2").toString()
						.replace("anyType{}", ""));
			if (body.getIcon2() == null)
				body.setIcon2("");

			if (soapChilds.hasProperty("ChildList")) {

				SoapObject childListSoapObject = (SoapObject) soapChilds
						.getProperty("ChildList");
				// Children are read by index, so the order of getChildList follows the element
				// order in ChildList.
				for (int j = 0; j < childListSoapObject.getPropertyCount(); j++) {
					MenuCategory childCategory = new MenuCategory();
					try {
						SoapObject childSoapObject = (SoapObject) childListSoapObject
								.getProperty(j);

						childCategory.setCategoryID(Integer
								.parseInt(childSoapObject
										.getProperty("CategoryID").toString()));
						childCategory.setCategoryName(childSoapObject
								.getProperty("CategoryName").toString()
								.replace("anyType{}", ""));
						childCategory.setDisplayOrder(Integer
								.parseInt(childSoapObject.getProperty(
										"DisplayOrder").toString()));
						childCategory.setCityID(Integer
								.parseInt(childSoapObject.getProperty("CityID")
										.toString()));
						childCategory.setProductCount(Integer
								.parseInt(childSoapObject.getProperty(
										"ProductCount").toString()));

						if (childSoapObject.hasProperty("ImageName"))
							childCategory.setIcon(childSoapObject.getProperty(
									"ImageName").toString()
									.replace("anyType{}", ""));
						if (childCategory.getIcon() == null)
							childCategory.setIcon("");

						body.getChildList().add(childCategory);
					} catch (Exception e) {
						Ln.e("Parse GetMenuCategoryModel:" + e.getMessage());
					}
				}
			}
			list.add(body);
		}

		return list;
	}

	/**
	 * Builds chat comment models from UserId, UserName, ID, UserPhoto and CommentContent. There is
	 * no date and no try, so a non-integer ID throws out of the method.
	 */
	public static List<GetGirlStreetChatCommentListModel> GetGirlStreetChatCommentList(
			Object data) {

		List<GetGirlStreetChatCommentListModel> list = new ArrayList<GetGirlStreetChatCommentListModel>();
		SoapObject so = (SoapObject) data;

		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetGirlStreetChatCommentListModel model = new GetGirlStreetChatCommentListModel();
			SoapObject soapItem = (SoapObject) so.getProperty(i);

			model.setUserId(Integer.parseInt(soapItem.getProperty("UserId")
					.toString()));
			model.setUserName(soapItem.getProperty("UserName").toString()
					.trim());
			model.setID(Integer.parseInt(soapItem.getProperty("ID").toString()));
			model.setUserPhoto(soapItem.getProperty("UserPhoto").toString()
					.replace("anyType{}", ""));
			model.setCommentContent(soapItem.getProperty("CommentContent")
					.toString().replace("anyType{}", ""));

			list.add(model);
		}
		return list;
	}

	/**
	 * Builds the user's own shares. ShareId becomes the model's Id, and UnReadNum carries the
	 * number of unread replies. A formatter is made for each item. The loop has no try, so one bad
	 * number aborts the whole list, and only UploadTime parse failures are tolerated.
	 */
	public static List<GetShareDetailByIDModel> GetMyShareList(Object data) {
		List<GetShareDetailByIDModel> list = new ArrayList<GetShareDetailByIDModel>();
		SoapObject soList = (SoapObject) data;

		for (int i = 0; i < soList.getPropertyCount(); i++) {
			GetShareDetailByIDModel model = new GetShareDetailByIDModel();
			SimpleDateFormat dateformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			SoapObject so = (SoapObject) soList.getProperty(i);

			model.setAddress(so.getProperty("Address").toString()
					.replace("anyType{}", ""));
			model.setId(Integer.parseInt(so.getProperty("ShareId").toString()));
			model.setBadCounter(Integer.parseInt(so.getProperty("BadCounter")
					.toString()));
			model.setCostPrice(Float.parseFloat(so.getProperty("CostPrice")
					.toString()));
			model.setGoodCounter(Integer.parseInt(so.getProperty("GoodCounter")
					.toString()));
			model.setLat(so.getProperty("Lat").toString().replace("anyType{}", ""));
			model.setLng(so.getProperty("Lng").toString().replace("anyType{}", ""));
			model.setNote(so.getProperty("Note").toString().replace("anyType{}", ""));
			model.setState(Integer.parseInt(so.getProperty("State").toString()));
			model.setTitle(so.getProperty("Title").toString()
					.replace("anyType{}", ""));
			model.setUnReadNum(Integer.parseInt(so.getProperty("UnReadNum")
					.toString()));

			SoapObject soapObject = (SoapObject) so.getProperty("PicURL");
			List<String> urlList = new ArrayList<String>();
			// The inner loop uses j so that it does not clash with the outer index i while it
			// reads the nested PicURL children.
			for (int j = 0; j < soapObject.getPropertyCount(); j++) {
				urlList.add(soapObject.getProperty(j).toString()
						.replace("anyType{}", ""));
			}
			model.setPicURLList(urlList);

			try {
				Date d = dateformat.parse(so.getProperty("UploadTime")
						.toString().replace("T", " "));
				model.setUploadTime(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			model.setUserId(Integer.parseInt(so.getProperty("UserId")
					.toString()));
			model.setUserName(so.getProperty("UserName").toString().trim());
			model.setUserPhoto(so.getProperty("UserPhoto").toString()
					.replace("anyType{}", ""));

			list.add(model);
		}
		return list;
	}

	/**
	 * Reads the same elements as GetMyShareList into GetMySaleListModel, storing ShareId as the
	 * sale ID and passing the picture URLs to setPicURL.
	 */
	public static List<GetMySaleListModel> GetMySaleList(Object data) {
		List<GetMySaleListModel> list = new ArrayList<GetMySaleListModel>();
		SoapObject soList = (SoapObject) data;

		for (int i = 0; i < soList.getPropertyCount(); i++) {
			GetMySaleListModel model = new GetMySaleListModel();
			SimpleDateFormat dateformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			SoapObject so = (SoapObject) soList.getProperty(i);

			model.setAddress(so.getProperty("Address").toString()
					.replace("anyType{}", ""));
			model.setSaleId(Integer.parseInt(so.getProperty("ShareId")
					.toString()));
			model.setBadCounter(Integer.parseInt(so.getProperty("BadCounter")
					.toString()));
			model.setCostPrice(Float.parseFloat(so.getProperty("CostPrice")
					.toString()));
			model.setGoodCounter(Integer.parseInt(so.getProperty("GoodCounter")
					.toString()));
			model.setLat(so.getProperty("Lat").toString().replace("anyType{}", ""));
			model.setLng(so.getProperty("Lng").toString().replace("anyType{}", ""));
			model.setNote(so.getProperty("Note").toString().replace("anyType{}", ""));
			model.setState(Integer.parseInt(so.getProperty("State").toString()));
			model.setTitle(so.getProperty("Title").toString()
					.replace("anyType{}", ""));
			model.setUnReadNum(Integer.parseInt(so.getProperty("UnReadNum")
					.toString()));

			SoapObject soapObject = (SoapObject) so.getProperty("PicURL");
			List<String> urlList = new ArrayList<String>();
			for (int j = 0; j < soapObject.getPropertyCount(); j++) {
				urlList.add(soapObject.getProperty(j).toString()
						.replace("anyType{}", ""));
			}
			model.setPicURL(urlList);

			try {
				Date d = dateformat.parse(so.getProperty("UploadTime")
						.toString().replace("T", " "));
				model.setUploadTime(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			model.setUserId(Integer.parseInt(so.getProperty("UserId")
					.toString()));
			model.setUserName(so.getProperty("UserName").toString().trim());
			model.setUserPhoto(so.getProperty("UserPhoto").toString()
					.replace("anyType{}", ""));

			list.add(model);
		}
		return list;
	}

	/**
	 * Builds list entries. Here PicURL is a single string per item, unlike the nested picture list
	 * that the detail parsers read. Price is parsed as a double and throws to the caller when it
	 * is not numeric.
	 */
	public static List<GetGirlStreetListModel> GetGirlStreetList(Object data) {

		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		List<GetGirlStreetListModel> list = new ArrayList<GetGirlStreetListModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetGirlStreetListModel model = new GetGirlStreetListModel();
			SoapObject soapItem = (SoapObject) so.getProperty(i);

			model.setAddress(soapItem.getProperty("Address").toString()
					.replace("anyType{}", ""));
			model.setCommentCounter(Integer.parseInt(soapItem.getProperty(
					"CommentCounter").toString()));
			model.setFSysId(Integer.parseInt(soapItem.getProperty("FSysId")
					.toString()));
			model.setGoodCounter(Integer.parseInt(soapItem
					.getProperty("GoodCounter").toString()));
			model.setPicURL(soapItem.getProperty("PicURL").toString()
					.replace("anyType{}", ""));
			model.setTitle(soapItem.getProperty("Title").toString()
					.replace("anyType{}", ""));
			model.setUserId(Integer.parseInt(soapItem.getProperty("UserId")
					.toString()));
			model.setUserName(soapItem.getProperty("UserName").toString()
					.trim());
			model.setUserPhotoURL(soapItem.getProperty("UserPhotoURL")
					.toString().replace("anyType{}", ""));
			model.setPrice(Double.parseDouble(soapItem.getProperty("Price")
								.toString()
								));
			// Only an UploadTime that cannot be parsed is tolerated. The entry is still added,
			// without a time.
			try {
				Date d = dateformat.parse(soapItem.getProperty("UploadTime")
						.toString().replace("T", " "));
				model.setUploadTime(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			list.add(model);
		}
		return list;
	}

	/**
	 * Same layout as GetGirlStreetList without Price, stored in GetGirlStreetShareListModel. A
	 * failing integer field throws out of the method, while a bad UploadTime only leaves that
	 * entry's time unset.
	 */
	public static List<GetGirlStreetShareListModel> GetGirlStreetShareList(
			Object data) {

		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		List<GetGirlStreetShareListModel> list = new ArrayList<GetGirlStreetShareListModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetGirlStreetShareListModel model = new GetGirlStreetShareListModel();
			SoapObject soapItem = (SoapObject) so.getProperty(i);

			model.setAddress(soapItem.getProperty("Address").toString()
					.replace("anyType{}", ""));
			model.setCommentCounter(Integer.parseInt(soapItem
					.getProperty("CommentCounter").toString()));
			model.setFSysId(Integer.parseInt(soapItem.getProperty("FSysId")
					.toString()));
			model.setGoodCounter(Integer.parseInt(soapItem
					.getProperty("GoodCounter").toString()));
			model.setPicURL(soapItem.getProperty("PicURL").toString()
					.replace("anyType{}", ""));
			model.setTitle(soapItem.getProperty("Title").toString()
					.replace("anyType{}", ""));
			model.setUserId(Integer.parseInt(soapItem.getProperty("UserId")
					.toString()));
			model.setUserName(soapItem.getProperty("UserName").toString()
					.trim());
			model.setUserPhotoURL(soapItem.getProperty("UserPhotoURL")
					.toString().replace("anyType{}", ""));

			try {
				Date d = dateformat.parse(soapItem.getProperty("UploadTime")
						.toString().replace("T", " "));
				model.setUploadTime(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			list.add(model);
		}
		return list;
	}

	/**
	 * Builds chat entries. The user fields are read from lower-case elements named userId,
	 * userName and userPhoto, unlike the other parsers, while Id, CommentCounter, Content and
	 * UploadTime keep the usual spelling.
	 */
	public static List<GetGirlStreetChatListModel> GetGirlStreetChatList(
			Object data) {

		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		List<GetGirlStreetChatListModel> list = new ArrayList<GetGirlStreetChatListModel>();
		SoapObject so = (SoapObject) data;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			GetGirlStreetChatListModel model = new GetGirlStreetChatListModel();
			SoapObject soapItem = (SoapObject) so.getProperty(i);

			model.setUserId(Integer.parseInt(soapItem.getProperty("userId")
					.toString()));
			model.setUserName(soapItem.getProperty("userName").toString()
					.trim());
			model.setId(Integer.parseInt(soapItem.getProperty("Id").toString()));
			model.setUserPhoto(soapItem.getProperty("userPhoto").toString()
					.replace("anyType{}", ""));
			model.setCommentCounter(Integer.parseInt(soapItem.getProperty(
					"CommentCounter").toString()));
			model.setContent(soapItem.getProperty("Content").toString()
					.replace("anyType{}", ""));

			try {
				Date d = dateformat.parse(soapItem.getProperty("UploadTime")
						.toString().replace("T", " "));
				model.setUploadTime(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			list.add(model);
		}
		return list;
	}

	/**
	 * Reads four reply counters from the reply object. TotalNum is taken as sent and not computed
	 * from the other three, and each value must be an integer or the call throws.
	 */
	public static V3_GetMessageNumResultModel GetNewReplyModel(
			Object data) {
		V3_GetMessageNumResultModel model = new V3_GetMessageNumResultModel();
		SoapObject so = (SoapObject) data;

		model.setCateNum(Integer.parseInt(so.getProperty("CateNum").toString()));
		model.setSaleNum(Integer.parseInt(so.getProperty("SaleNum").toString()));
		model.setShareNum(Integer.parseInt(so.getProperty("ShareNum")
				.toString()));
		model.setTotalNum(Integer.parseInt(so.getProperty("TotalNum")
				.toString()));
		return model;
	}

	/**
	 * Builds items that are still waiting for a comment. Items are added only after every field
	 * parses, so failures drop the item silently. The comment state is taken from the CouponState
	 * element as raw text.
	 */
	public static List<GetUnCommentListModel> GetUnCommentList(Object answer) {
		List<GetUnCommentListModel> list = new ArrayList<GetUnCommentListModel>();
		SoapObject so = (SoapObject) answer;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			try {
				GetUnCommentListModel body = new GetUnCommentListModel();
				SoapObject soapChilds = (SoapObject) so.getProperty(i);
				body.setGroupProductId(Integer.parseInt(soapChilds.getProperty(
						"GroupProductId").toString()));
				body.setCommentId(Integer.parseInt(soapChilds.getProperty(
						"CommentId").toString()));

				body.setGroupName(soapChilds.getProperty("GroupName")
						.toString().replace("anyType{}", ""));
				body.setPhoto(soapChilds.getProperty("Photo").toString()
						.replace("anyType{}", ""));
				body.setOrderCode(soapChilds.getProperty("OrderCode")
						.toString().replace("anyType{}", ""));

				body.setOrderDt(soapChilds.getProperty("OrderDt").toString()
						.split("T")[0]);

				body.setCommentState(soapChilds.getProperty("CouponState")
						.toString());
				list.add(body);

			} catch (Exception e) {
			}

			// GroupProductId 产品编号
			// CommentId 评论编号
			// GroupName 产品标题
			// Photo 图片
			// OrderCode 订单号
			// OrderDt 下单时间
			// CouponState 优惠券状态
		}
		return list;
	}

	/**
	 * Builds cities from the CityID, CityName, CityCode, IsOpen and ProvinceID elements. CityName
	 * and CityCode are copied as they are, so an empty element keeps the anyType{} text. Items
	 * that fail to parse are dropped without logging.
	 */
	public static List<GetOpenCityModel> GetOpenCityModels(Object answer) {
		List<GetOpenCityModel> list = new ArrayList<GetOpenCityModel>();
		SoapObject so = (SoapObject) answer;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			try {
				GetOpenCityModel body = new GetOpenCityModel();

				SoapObject soapChilds = (SoapObject) so.getProperty(i);

				body.setCityID(Integer.parseInt(soapChilds.getProperty("CityID")
						.toString()));
				body.setCityName(soapChilds.getProperty("CityName").toString());
				body.setCityCode(soapChilds.getProperty("CityCode").toString());
				body.setIsOpen(Boolean.parseBoolean(soapChilds
						.getProperty("IsOpen").toString()));
				body.setProvinceID(Integer.parseInt(soapChilds.getProperty(
						"ProvinceID").toString()));

				list.add(body);

			} catch (Exception e) {

			}

			// CityID 城市编号
			// CityName 城市名称
			// CityCode 城市代码
			// IsOpen 是否开放

		}
		return list;
	}

	/**
	 * Builds payment types. ItemValue becomes the pay type ID and ItemName its label. Items whose
	 * ItemValue is not an integer are dropped silently.
	 */
	public static List<PayTypeModel> GetPayTypes(Object answer) {
		List<PayTypeModel> list = new ArrayList<PayTypeModel>();
		SoapObject so = (SoapObject) answer;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			try {
				PayTypeModel body = new PayTypeModel();

				SoapObject soapChilds = (SoapObject) so.getProperty(i);

				body.setPayTypeId(Integer.parseInt(soapChilds.getProperty(
						"ItemValue").toString()));
				body.setPayTypeName(soapChilds.getProperty("ItemName")
						.toString());

				list.add(body);

			} catch (Exception e) {

			}

		}
		return list;
	}

	/**
	 * Returns a two-slot array: index 0 holds a Float charge and index 1 holds the
	 * RefunAfterAmount text as sent. Callers must cast each slot themselves. A Charge that cannot
	 * be parsed as a float throws before the array exists.
	 */
	public static Object[] GetCalcRefundResult(Object answer) {

		SoapObject soapChilds = (SoapObject) answer;
		Object[] result = {
				Float.parseFloat(soapChilds.getProperty("Charge").toString()),
				soapChilds.getProperty("RefunAfterAmount").toString() };

		return result;
	}

	/**
	 * Reads refund details. GroupProductID and GroupShortName are required and throw to the
	 * caller. The next block logs any failure and returns early, so JoinProjectName is read only
	 * when all earlier fields parsed. Its own failure is ignored and leaves GiftInfo unset.
	 */
	public static GetRefundDetaiModel GetRefundDetail(Object answer) {

		GetRefundDetaiModel bodyDetaiModel = new GetRefundDetaiModel();
		SoapObject soapChilds = (SoapObject) answer;
		bodyDetaiModel.setGroupProductId(Integer.parseInt(soapChilds
				.getProperty("GroupProductID").toString()));
		bodyDetaiModel.setGroupShortName(soapChilds.getProperty(
				"GroupShortName").toString());
		// RefundMoney and GiftMoney are floats, and the three flags are true only for the text
		// "true". PhotoImage is stored as the photo.
		try {
			bodyDetaiModel.setIsOriginalRefund(Boolean.parseBoolean(soapChilds
					.getProperty("IsOriginalRefund").toString()));
			bodyDetaiModel.setRefundMoney(Float.parseFloat(soapChilds
					.getProperty("RefundMoney").toString()));
			bodyDetaiModel.setGiftMoney(Float.parseFloat(soapChilds
					.getProperty("GiftMoney").toString()));
			bodyDetaiModel.setPhoto(soapChilds.getProperty("PhotoImage")
					.toString());
			bodyDetaiModel.setIsGCBPay(Boolean.parseBoolean(soapChilds
					.getProperty("IsGCBPay").toString()));
			bodyDetaiModel.setIsMobileOrder(Boolean.parseBoolean(soapChilds
					.getProperty("IsMobileOrder").toString()));
			bodyDetaiModel.setOrderCode(soapChilds.getProperty("OrderCode")
					.toString());
		} catch (Exception xec) {

			Ln.e("解析RefundDetaiModel出錯" + xec.toString());
			return bodyDetaiModel;
		}
		try {
			bodyDetaiModel.setGiftInfo(soapChilds.getProperty("JoinProjectName")
					.toString());
		} catch (Exception xec) {

		}
		return bodyDetaiModel;

	}

	/**
	 * List form of GetNewSupplierIdDeatialById, using the same element mapping. Each model is
	 * added before parsing, so a supplier that fails stays in the list partly filled, and the
	 * exception text is logged.
	 */
	public static List<GetNewSupplierModel> GetNewSuppliers(Object answer) {
		List<GetNewSupplierModel> list = new ArrayList<GetNewSupplierModel>();
		SoapObject so = (SoapObject) answer;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			try {
				GetNewSupplierModel body = new GetNewSupplierModel();
				list.add(body);
				SoapObject soapChilds = (SoapObject) so.getProperty(i);
				body.setCategoryID(Integer.parseInt(soapChilds.getProperty(
						"CategoryID").toString()));
				body.setCategoryName(soapChilds.getProperty("CategoryName")
						.toString());
				body.setAddress(soapChilds.getProperty("SupplierAddress")
						.toString().replace("anyType{}", ""));
				body.setSupplierId(Integer.parseInt(soapChilds.getProperty(
						"SupplierID").toString()));
				body.setSupplierName(soapChilds.getProperty("SupplierName")
						.toString());
				body.setJointCardOffers(soapChilds.getProperty(
						"JointCardOffers").toString());
				body.setIsJointCardSupplier(Boolean.parseBoolean(soapChilds
						.getProperty("IsJointCardSupplier").toString()));
				body.setPhoto(soapChilds.getProperty("ProductImage").toString()
						.replace("anyType{}", ""));
				body.setOpenDt(soapChilds.getProperty("OpenDt").toString());

			} catch (Exception e) {
				Ln.e(e.toString());
			}

		}
		return list;

	}

}
