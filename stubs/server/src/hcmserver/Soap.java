// Stands in for the app's backend: the SOAP methods of /UserWebService.asmx and /PublicWebService.asmx.
package hcmserver;

import static hcmserver.Store.money;
import static java.util.stream.Collectors.toList;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a SOAP 1.1 request (method = the Body's element, parameters = its children by name), computes the answer from
 * the store and writes it the ASMX way: one XResult element, lists as repeated children, empty values as empty elements.
 */
final class Soap {
	static final class Reply {
		final int status;
		final String xml;

		Reply(int status, String xml) {
			this.status = status;
			this.xml = xml;
		}
	}

	/** Answered as a SOAP fault (the app's helper then returns null). */
	static final class Fault extends RuntimeException {
		Fault(String m) {
			super(m);
		}
	}

	static final String[] ORDER_STATES = { "未付", "成功", "取消", "申述中", "已出游" };

	private final Store db;
	private final Server.Req q;

	Soap(Store db, Server.Req q) {
		this.db = db;
		this.q = q;
	}

	Reply call(byte[] body, String action) {
		String method = null;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
			Element call = firstChild(firstChild(env, "Body"), null);
			method = call.getLocalName().trim();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element) q.params.put(n.getLocalName(), n.getTextContent());
		} catch (Exception e) {
			if (action != null) method = action.replace("\"", "").substring(action.replace("\"", "").lastIndexOf('/') + 1).trim();
		}
		String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
		String tail = "</soap:Body></soap:Envelope>";
		try {
			if (method == null) throw new Fault("No method in the request");
			StringBuilder sb = new StringBuilder(head).append('<').append(method).append("Response xmlns=\"http://tempuri.org/\">");
			xml(sb, method + "Result", dispatch(method));
			return new Reply(200, sb.append("</").append(method).append("Response>").append(tail).toString());
		} catch (Fault e) {
			StringBuilder sb = new StringBuilder(head).append("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>");
			return new Reply(500, sb.append(esc(e.getMessage())).append("</faultstring></soap:Fault>").append(tail).toString());
		}
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
		throw new Fault("Bad SOAP request");
	}

	static void xml(StringBuilder sb, String name, Object v) {
		if (v instanceof Map) {
			sb.append('<').append(name).append('>');
			((Map<?, ?>) v).forEach((k, x) -> xml(sb, (String) k, x));
			sb.append("</").append(name).append('>');
		} else if (v instanceof List) {
			List<?> l = (List<?>) v;
			if (l.isEmpty()) sb.append('<').append(name).append(" />");
			else {
				sb.append('<').append(name).append('>');
				for (Object x : l) xml(sb, x instanceof Map ? "Item" : "string", x);
				sb.append("</").append(name).append('>');
			}
		} else if (v == null || String.valueOf(v).isBlank()) {
			sb.append('<').append(name).append(" />");
		} else {
			sb.append('<').append(name).append('>').append(esc(String.valueOf(v))).append("</").append(name).append('>');
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	/** PublicResultModel / ReturnResultModel. */
	static Map<String, Object> result(int code, String message) {
		return m("Result", code >= 0, "Message", message, "Code", code);
	}

	private Object dispatch(String method) {
		switch (method) {
		// products, categories, search
		case "GetProductListType": return productList();
		case "V3_GetRadarProductsByCatelog": return radarProducts();
		case "V3_GetRadarCatelogForApp": return radarCounts();
		case "V3_GetTopMenu": return topMenu();
		case "V3_GetMoreProductCategory": return topCategories(q.i("cityId", 201), true, 0);
		case "V3_GetTagByCategoryID": return tagCategories();
		case "V3_GetHotTags": return hotTags();
		case "V3_GetHotLandMarks": return landmarks();
		case "GetProductDetailByIdForApp": return detail();
		case "GetProductContentById": return content();
		case "Travel_GetScheduleAllDetails": return schedule();
		case "Travel_GetProductDetail": return travelDetail();
		case "V3_GetRecommendProductList": return recommend();
		case "ChangeUserCollection": return collect();
		case "GetDiscountProductListWithCity": return discounts();
		// user, login, register
		case "Login": return login();
		case "QuickLogin": return quickLogin();
		case "QuickRegister":
		case "GetVerificationCode": return sendCode();
		case "CheckRegisterCode": return checkRegisterCode();
		case "UserRegeister": return register();
		case "GetUserPassWord": return findPassword();
		case "ReSetUserPassword": return resetPassword();
		case "GetUserDetailsForApp": return userDetails();
		case "V3_BindMobile": return bindMobile();
		case "V3_ChangePayPassword": return payPassword();
		case "V3_GetMessageNum": return messageNum();
		case "AddGuestBook": return guestBook();
		case "V3_GetUserNoticeList": return notices();
		case "GetCustomerServiceTel": return setting("ServiceTel");
		case "GetWorkDateTime": return setting("WorkTime");
		case "V3_GetVersionsList": return versions();
		// orders, payment, addresses
		case "AddUserOrderForApp":
		case "AddUserOrder": return addOrder();
		case "GetUserAccountByUserId": return account();
		case "GetUserMobileByUserId": return userMobile();
		case "V3_GetUserOrderListByType": return orders();
		case "DeleteUserOrder": return deleteOrder();
		case "Travel_UserComplaint": return complaint();
		case "V3_GetUserContactByUserID": return contacts();
		case "V3_AddUserContact": return saveContact();
		case "V3_DeleteUserContact": return deleteContact();
		case "GetProvinceListForApp": return regions(0, "ProvinceId", "ProvinceName", null);
		case "GetCityByProvinceIdForApp": return regions(q.i("provinceId", 0), "CityId", "CityName", "ProvinceId");
		case "GetDistriceByCityIdForApp": return regions(q.i("cityId", 0), "DistrictId", "DistrictName", "CityId");
		case "GetAllOpenCitys": return cities();
		// coupons, refunds, gifts, withdrawal
		case "GetCouponListByOrderCode": return couponsOfOrder();
		case "GetRefundListForApp": return refundList();
		case "V3_GetRefundInfoByDetailId": return refundInfo();
		case "V3_RefundUserCoupon": return refund();
		case "V3_GetUserGiftInfoListByUserId": return gifts();
		case "GetPayTypeDesc": return withdrawTypes();
		case "CalcRefund": return calcWithdraw();
		case "AddUserRefundOrder": return withdraw();
		// comments, collections
		case "V3_GetUserCommentListByState": return commentOrders();
		case "GetUserCollection": return collection();
		default: throw new Fault("Unknown method " + method);
		}
	}

	// ================= products

	/** Group-buy products that lists show: not hidden, not ended, not a new-supplier page. */
	private Stream<Row> listed(int city) {
		return db.t("products").stream().filter(p -> (city == -1 || p.i("CityID") == city) && p.i("ProductType") != 3
				&& !p.b("Hide") && Store.state(p) != 2);
	}

	private boolean matches(Row p, String keyword) {
		if (keyword.isEmpty()) return true;
		Row s = db.supplier(p), c = db.category(p.i("CategoryID"));
		return p.s("GroupName").contains(keyword) || (s != null && s.s("SupplierName").contains(keyword))
				|| (c != null && c.s("CategoryName").contains(keyword));
	}

	/** orderBy: 0 default (promotion groups, then seed order), 3/4 sales, 5/6 price, 7 distance, 15 rating. */
	List<Row> sort(List<Row> l, int orderBy, double lat, double lng) {
		List<String> promos = l.stream().map(p -> p.s("PromotionStr")).distinct().collect(toList());
		Comparator<Row> c;
		switch (orderBy) {
		case 3: c = Comparator.comparingInt(p -> p.i("SaleCount")); break;
		case 4: c = Comparator.comparingInt((Row p) -> p.i("SaleCount")).reversed(); break;
		case 5: c = Comparator.comparingDouble(p -> p.d("Price")); break;
		case 6: c = Comparator.comparingDouble((Row p) -> p.d("Price")).reversed(); break;
		case 7: c = Comparator.comparingInt(p -> db.distance(p, lat, lng)); break;
		case 15: c = Comparator.comparingDouble((Row p) -> db.score(p.i("GroupProductId"))).reversed(); break;
		default: c = Comparator.comparingInt(p -> p.s("PromotionStr").isEmpty() ? 1 : 0);
			c = c.thenComparingInt(p -> promos.indexOf(p.s("PromotionStr")));
		}
		l.sort(c);
		return l;
	}

	private Map<String, Object> listItem(Row p, double lat, double lng) {
		int id = p.i("GroupProductId");
		return m("GroupProductId", id, "BigPhoto", q.img("p" + id + "_big"), "Distance", db.distance(p, lat, lng),
				"GroupName", p.s("GroupName"), "SaleCount", p.i("SaleCount"), "Price", money(p.d("Price")),
				"CategoryId", p.i("CategoryID"), "MobilePrice", money(p.d("MobilePrice")), "Photo", q.img("p" + id),
				"OriginalPrice", money(p.d("OriginalPrice")), "IsNotNeedOrder", p.b("NotNeedOrder"),
				"IsTodayNew", p.s("StartDt").startsWith(LocalDate.now().toString()), "IsTravelProduct", p.i("ProductType") == 2,
				"IsMobileDiscount", p.d("MobilePrice") > 0, "PromotionStr", p.s("PromotionStr"),
				"AvgScore", Math.round(db.score(id) * 20), "ProductType", p.i("ProductType"),
				"IsPreheat_Stoped", p.i("IsPreheat_Stoped"), "IsPreheat_UnStart", Store.unstarted(p));
	}

	private List<Object> items(List<Row> l, double lat, double lng, int index, int size) {
		return Store.page(l, index, size).stream().map(p -> listItem(p, lat, lng)).collect(toList());
	}

	private Object productList() {
		double lng = q.d("coordinateX"), lat = q.d("coordinateY");
		boolean home = q.i("type", 1) == 0;
		List<Row> l = listed(q.i("cityID", -1)).filter(p -> db.inCategory(p, q.i("categoryID", -1)) && db.hasTags(p, q.s("tagIDs"))
				&& matches(p, q.s("productName")) && db.nearLandmark(p, q.i("landmark", 0))
				&& (!home || !p.s("PromotionStr").isEmpty())).collect(toList());
		return items(sort(l, q.i("orderBy", 0), lat, lng), lat, lng, q.i("pageIndex", 1), q.i("pageSize", 10));
	}

	/** Everything on sale within radius metres of the point (all cities). */
	private Stream<Row> around(double lat, double lng) {
		int radius = q.i("radius", 3000);
		return db.t("products").stream().filter(p -> !p.b("Hide") && Store.state(p) != 2 && db.distance(p, lat, lng) <= radius);
	}

	private Object radarProducts() {
		double lng = q.d("coordinateX"), lat = q.d("coordinateY");
		int cat = q.i("catelog", -1), cls = q.i("productClassId", 0);
		List<Row> l = around(lat, lng).filter(p -> p.i("ProductType") != 3 && db.inCategory(p, cat) && (cls != 1 || p.i("ProductClass") == 1))
				.collect(toList());
		return items(sort(l, 7, lat, lng), lat, lng, q.i("pageindex", 1), q.i("pagesize", 10));
	}

	/** One row per radar icon, in the icon order the app draws; the last row counts the cash coupons of category 45. */
	private Object radarCounts() {
		double lng = q.d("coordinateX"), lat = q.d("coordinateY");
		List<Object> rows = new ArrayList<>();
		for (int cat : new int[] { 45, 68, 71, 69, 235, 78, 66, 999, 44 }) {
			long n = around(lat, lng).filter(p -> cat == 999 ? p.i("ProductType") == 3 : p.i("ProductType") != 3 && db.inCategory(p, cat)).count();
			rows.add(m("ProductClassId", 0, "CatelogID", cat, "Num", n));
		}
		long cash = around(lat, lng).filter(p -> p.i("ProductClass") == 1 && db.inCategory(p, 45)).count();
		rows.add(m("ProductClassId", 1, "CatelogID", 45, "Num", cash));
		return rows;
	}

	private Map<String, Object> category(Row c, int city, boolean count, int imageType, boolean children) {
		int id = c.i("CategoryID");
		Map<String, Object> r = m("CategoryID", id, "CategoryName", c.s("CategoryName"), "DisplayOrder", c.i("DisplayOrder"),
				"CityID", city, "ProductCount", count ? listed(city).filter(p -> db.inCategory(p, id)).count() : 0,
				"ImageName", q.img("cat" + id), "ImageName2", q.img("cat" + id + "_" + imageType));
		if (children) r.put("ChildList", db.where("categories", "ParentID", id).stream()
				.sorted(Comparator.comparingInt(x -> x.i("DisplayOrder"))).map(x -> category(x, city, count, imageType, false)).collect(toList()));
		return r;
	}

	private List<Object> topCategories(int city, boolean count, int imageType) {
		return db.where("categories", "ParentID", 0).stream().sorted(Comparator.comparingInt(x -> x.i("DisplayOrder")))
				.map(c -> category(c, city, count, imageType, true)).collect(toList());
	}

	/** With children: the category tree; without: the home menu (column Menu gives the position), then "更多分类". */
	private Object topMenu() {
		int city = q.i("cityId", 201), imageType = q.i("imageType", 0);
		boolean count = q.b("isCalculateProductCount");
		if (q.b("isHaveChild")) return topCategories(city, count, imageType);
		List<Object> l = db.t("categories").stream().filter(c -> c.i("Menu") > 0).sorted(Comparator.comparingInt(c -> c.i("Menu")))
				.map(c -> category(c, city, count, imageType, false)).collect(toList());
		if (q.b("isShowMoreCategory")) l.add(m("CategoryID", 0, "CategoryName", "更多分类", "DisplayOrder", l.size() + 1, "CityID", city,
				"ProductCount", count ? listed(city).count() : 0, "ImageName", q.img("cat_more"), "ImageName2", q.img("cat_more_" + imageType)));
		return l;
	}

	/** Tag categories for every category (ForCategory 0), for this category or for its parent. */
	private Object tagCategories() {
		int id = q.i("categoryID", -1);
		Row c = db.category(id);
		List<String> fits = Arrays.asList("0", String.valueOf(id), c == null ? "0" : c.s("ParentID"));
		Map<String, Map<String, Object>> cats = new LinkedHashMap<>();
		for (Row t : db.t("tags")) {
			if (!fits.contains(t.s("ForCategory"))) continue;
			Map<String, Object> tc = cats.computeIfAbsent(t.s("TagCatetoryID"), k -> m("MultiSelected", t.b("MultiSelected"),
					"DisplayOrder", cats.size() + 1, "TagCategoryName", t.s("TagCategoryName"), "TagCatetoryID", t.i("TagCatetoryID"),
					"TagList", new ArrayList<>()));
			@SuppressWarnings("unchecked")
			List<Object> tags = (List<Object>) tc.get("TagList");
			tags.add(m("DisplayOrder", tags.size() + 1, "Status", 1, "TagId", t.i("TagId"), "TagName", t.s("TagName")));
		}
		return new ArrayList<>(cats.values());
	}

	private Object hotTags() {
		int city = q.i("cityid", 201);
		return db.where("hottags", "CityID", city).stream().map(t -> m("TagID", t.i("TagID"), "TagName", t.s("TagName"),
				"TagValue", t.s("TagValue"), "TagCounter",
				listed(city).filter(p -> db.inCategory(p, t.i("TagID")) && matches(p, t.s("TagValue"))).count())).collect(toList());
	}

	private Object landmarks() {
		int city = q.i("cityID", 201);
		boolean hot = q.b("ishot");
		return db.where("landmarks", "CityID", city).stream().filter(l -> !hot || l.b("IsHighLight"))
				.map(l -> m("CityID", city, "LandmarksName", l.s("LandmarksName"), "CoordinateX", l.d("CoordinateX"),
						"CoordinateY", l.d("CoordinateY"), "Counter", listed(city).filter(p -> db.nearLandmark(p, l.i("LandmarksID"))).count(),
						"DisplayOrder", l.i("DisplayOrder"), "IsHighLight", l.b("IsHighLight"), "LandmarksID", l.i("LandmarksID")))
				.collect(toList());
	}

	Row productOrFault(int id) {
		Row p = db.product(id);
		if (p == null) throw new Fault("没有该商品: " + id);
		return p;
	}

	static String tipHtml(Row p) {
		return p.s("Tip").isEmpty() ? "" : "<div>" + String.join("<br/>", p.s("Tip").split("；")) + "</div>";
	}

	private List<Object> pictures(Row p) {
		int id = p.i("GroupProductId"), n = p.s("Pictures").isEmpty() ? 3 : p.i("Pictures");
		return Arrays.<Object>asList(q.img("p" + id + "_big"), q.img("p" + id + "_2"), q.img("p" + id + "_3")).subList(0, n);
	}

	private Object detail() {
		Row p = productOrFault(q.i("productId", 0)), s = db.supplier(p), c = db.category(p.i("CategoryID"));
		int id = p.i("GroupProductId"), userId = q.i("userId", 0);
		boolean collected = db.t("collects").stream().anyMatch(x -> x.i("UserId") == userId && x.i("ProductId") == id);
		String pack = p.i("ProductType") == 1 && p.i("ProductClass") == 0 ? "<table><tr><th>内容</th><th>数量</th><th>原价</th></tr><tr><td>"
				+ p.s("GroupName") + "</td><td>1份</td><td>" + money(p.d("OriginalPrice")) + "元</td></tr></table>" : "";
		return m("GroupProductId", id, "GroupTypeID", p.i("GroupTypeID"), "SupplierID", p.i("SupplierID"), "BuyMode", p.i("BuyMode"),
				"StartDt", p.s("StartDt"), "CloseDt", p.s("CloseDt"), "BigPhoto", q.img("p" + id + "_big"), "GroupName", p.s("GroupName"),
				"OriginalPrice", money(p.d("OriginalPrice")), "Price", money(p.d("Price")), "CategoryName", c == null ? "" : c.s("CategoryName"),
				"Details", p.s("Details"), "AllowRefund", p.b("AllowRefund"), "MapId", s.s("Lng") + "," + s.s("Lat"),
				"UserBuyCount", p.i("SaleCount"), "IsCollect", collected, "SupplierTel", s.s("Tel"),
				"MobilePrice", money(p.d("MobilePrice")), "SupplierName", s.s("SupplierName"), "Average", Math.round(db.score(id)),
				"SupplierAddress", s.s("Address"), "PicURLs", pictures(p), "GroupPackage", pack, "TipHtml", tipHtml(p),
				"Tip", p.s("Tip"), "ProductType", p.i("ProductType"), "IsPreheat_Stoped", p.i("IsPreheat_Stoped"),
				"IsPreheat_UnStart", Store.unstarted(p), "CategoryId", p.i("CategoryID"),
				"SurBranchCount", db.where("branches", "SupplierID", s.s("SupplierID")).size(), "IsCanShowMap", s.i("ShowMap"),
				"IsHide", p.b("Hide"), "IsStop", Store.state(p) == 4, "ProductState", Store.state(p));
	}

	private Object content() {
		Row p = productOrFault(q.i("productId", 0)), s = db.supplier(p);
		StringBuilder h = new StringBuilder("<h3>").append(p.s("GroupName")).append("</h3><p>").append(p.s("Details")).append("</p>");
		for (Object u : pictures(p)) h.append("<p><img src=\"").append(u).append("\" width=\"100%\"/></p>");
		return h.append("<p>").append(s.s("SupplierName")).append("<br/>地址：").append(s.s("Address")).append("<br/>电话：")
				.append(s.s("Tel")).append("</p>").toString();
	}

	private List<Row> scheduleRows(int productId) {
		return db.where("schedule", "ProductId", productId);
	}

	private Object schedule() {
		Row p = productOrFault(q.i("productId", 0));
		StringBuilder h = new StringBuilder("<h3>").append(p.s("GroupName")).append(" 行程安排</h3>");
		for (Row day : scheduleRows(p.i("GroupProductId"))) {
			if (day.i("ParentID") != 0) continue;
			h.append("<h4>").append(day.s("Title").replace("_", " ")).append("</h4><ul>");
			for (Row item : scheduleRows(p.i("GroupProductId")))
				if (item.s("ParentID").equals(day.s("ID"))) h.append("<li>").append(item.s("Title").replace("_", " ")).append("</li>");
			h.append("</ul>");
		}
		return h.toString();
	}

	private Object travelDetail() {
		Row p = productOrFault(q.i("productId", 0)), s = db.supplier(p);
		int id = p.i("GroupProductId");
		List<Object> lines = listed(p.i("CityID")).filter(x -> x.i("ProductType") == 2 && x.i("GroupProductId") != id)
				.map(x -> m("Title", x.s("GroupName"), "OriginalPrice", money(x.d("OriginalPrice")), "SalePrice", money(x.d("Price")),
						"ID", x.i("GroupProductId"))).collect(toList());
		List<Object> dates = Arrays.stream(p.s("TravelDates").split(";")).filter(d -> !d.isEmpty() && !Store.past(d)).collect(toList());
		return m("TipHtml", tipHtml(p), "Tip", p.s("Tip"), "SupplierTel", s.s("Tel"), "CategoryId", p.i("CategoryID"),
				"SupplierName", s.s("SupplierName"), "IsCanShowMap", s.i("ShowMap"), "SupplierAddress", s.s("Address"),
				"ScheduleDetails", scheduleRows(id).stream().map(r -> m("ID", r.s("ID"), "ParentID", r.s("ParentID"), "Title", r.s("Title")))
						.collect(toList()),
				"RecommendedLine", lines, "PicURLs", pictures(p), "DetailDate", dates);
	}

	/** Same top category first, then the rest of the city, best sellers first. */
	private Object recommend() {
		Row p = productOrFault(q.i("groupId", 0));
		Row c = db.category(p.i("CategoryID"));
		int top = c == null || c.i("ParentID") == 0 ? p.i("CategoryID") : c.i("ParentID");
		List<Row> l = listed(q.i("cityId", p.i("CityID"))).filter(x -> x != p).collect(toList());
		l.sort(Comparator.comparingInt((Row x) -> db.inCategory(x, top) ? 0 : 1).thenComparing(Comparator.comparingInt((Row x) -> x.i("SaleCount")).reversed()));
		return Store.page(l, q.i("pageindex", 1), q.i("pagesize", 10)).stream().map(x -> m("ProductId", x.i("GroupProductId"),
				"ProductName", x.s("GroupName"), "ProductSalePrice", money(x.d("Price")), "ProductOriginalPrice", money(x.d("OriginalPrice")),
				"ProductType", x.i("ProductType"))).collect(toList());
	}

	/** Code 1 now collected, 2 now not collected, 3/4 nothing to change. */
	private Object collect() {
		Row u = auth();
		if (u == null) return result(-1, "请先登录");
		int pid = productOrFault(q.i("productId", 0)).i("GroupProductId");
		Row have = db.t("collects").stream().filter(x -> x.i("UserId") == u.i("UserId") && x.i("ProductId") == pid).findFirst().orElse(null);
		if (q.b("collect")) {
			if (have != null) return result(3, "您已经收藏过该商品");
			db.add("collects", "UserId", u.s("UserId"), "ProductId", pid, "CollectDt", Store.now());
			return result(1, "收藏成功");
		}
		if (have == null) return result(4, "您没有收藏该商品");
		db.t("collects").remove(have);
		return result(2, "已取消收藏");
	}

	/** The cash coupons (ProductClass 1) of the city. */
	private Object discounts() {
		int cat = q.i("categoryId", -1);
		List<Row> l = listed(q.i("cityID", 201)).filter(p -> p.i("ProductClass") == 1 && db.inCategory(p, cat)
				&& matches(p, q.s("productName"))).collect(toList());
		return Store.page(sort(l, q.i("orderType", 0), 0, 0), q.i("pageIndex", 1), q.i("pageSize", 10)).stream().map(p -> {
			Row c = db.category(p.i("CategoryID"));
			int id = p.i("GroupProductId");
			return m("GroupProductId", id, "BigPhoto", q.img("p" + id + "_big"), "CategoryName", c == null ? "" : c.s("CategoryName"),
					"Distance", 0, "GroupName", p.s("GroupName"), "SaleCount", p.i("SaleCount"), "Price", money(p.d("Price")),
					"CategoryId", p.i("CategoryID"), "Photo", q.img("p" + id), "OriginalPrice", money(p.d("OriginalPrice")));
		}).collect(toList());
	}

	// ================= users

	private Row auth() {
		return db.user(q.i("userId", 0), q.s("sessionKey"));
	}

	static Map<String, Object> loginModel(int code, String message, String sessionKey, int userId) {
		return m("Code", code, "Message", message, "SessionKey", sessionKey, "UserId", userId);
	}

	/** The user whose name, or else mobile, is the request's userName (the login panel takes either). */
	private Row userByNameOrMobile() {
		String name = q.s("userName");
		return db.t("users").stream().filter(x -> x.s("UserName").equals(name) || (!name.isEmpty() && x.s("Mobile").equals(name)))
				.findFirst().orElse(null);
	}

	private Object login() {
		Row u = userByNameOrMobile();
		if (u == null || !u.s("Password").equals(q.s("password"))) return loginModel(-1, "用户名或密码错误", "", 0);
		return loginModel(0, "登录成功", db.login(u), u.i("UserId"));
	}

	/** Signs in by mobile and SMS code; a new mobile gets a new account. */
	private Object quickLogin() {
		String mobile = q.s("mobile");
		if (!db.codeOk(mobile, q.s("code"), true)) return loginModel(-1, "验证码错误或已过期", "", 0);
		Row u = db.find("users", "Mobile", mobile);
		if (u == null) u = db.newUser("u" + mobile, String.valueOf(100000 + db.random.nextInt(900000)), mobile);
		return loginModel(0, "登录成功", db.login(u), u.i("UserId"));
	}

	private Object sendCode() {
		String mobile = q.s("mobile");
		if (!Store.isMobile(mobile)) return result(-1, "请输入正确的手机号码");
		db.sendCode(mobile);
		return result(0, "验证码已发送至" + mobile + "，请注意查收");
	}

	private Object checkRegisterCode() {
		if (db.find("users", "Mobile", q.s("mobile")) != null) return result(-2, "该手机号码已注册");
		return db.codeOk(q.s("mobile"), q.s("code"), false) ? result(0, "验证成功") : result(-1, "验证码错误");
	}

	private Object register() {
		String name = q.s("userName"), mobile = q.s("mobile");
		if (name.length() < 4 || name.length() > 16) return result(-1, "用户名长度错误");
		if (db.find("users", "UserName", name) != null) return result(-2, "用户名已存在");
		if (q.s("password").length() < 4 || !q.s("password").equals(q.s("rePassword"))) return result(-3, "两次输入密码不一致");
		if (db.find("users", "Mobile", mobile) != null) return result(-4, "该手机号码已注册");
		if (!db.codeOk(mobile, q.s("verificationCode"), true)) return result(-5, "验证码错误");
		db.newUser(name, q.s("password"), mobile).set("Email", q.s("email"));
		return result(0, "注册成功");
	}

	private Object findPassword() {
		Row u = db.find("users", "UserName", q.s("userName"));
		if (u == null || !u.s("Mobile").equals(q.s("mobile"))) return result(-1, "用户名与手机号码不匹配");
		if (q.s("newPassword").length() < 4) return result(-2, "密码长度错误");
		if (!db.codeOk(q.s("mobile"), q.s("verificationCode"), true)) return result(-3, "验证码错误");
		u.set("Password", q.s("newPassword"));
		return result(0, "密码已重置，请用新密码登录");
	}

	private Object resetPassword() {
		Row u = userByNameOrMobile();
		if (u == null || !u.s("Password").equals(q.s("oldPassword"))) return result(-1, "原密码错误");
		if (q.s("newPassword").length() < 4) return result(-2, "新密码长度错误");
		u.set("Password", q.s("newPassword"));
		return result(0, "密码修改成功，请重新登录");
	}

	private Object userDetails() {
		Row u = auth();
		if (u == null) return m();
		return m("Amonut", money(u.d("Balance")), "Mobile", u.s("Mobile"), "PayPassword", u.s("PayPassword").isEmpty() ? "" : "******",
				"IsBindMobile", u.s("Mobile").isEmpty() ? "0" : "1", "Address", u.s("Address"), "Email", u.s("Email"),
				"Photo", q.img("user" + u.s("UserId")));
	}

	private Object bindMobile() {
		Row u = auth();
		String mobile = q.s("mobile");
		if (u == null) return result(-1, "请先登录");
		Row other = db.find("users", "Mobile", mobile);
		if (other != null && other != u) return result(-2, "该手机号码已被其他账号绑定");
		if (!db.codeOk(mobile, q.s("verificationCode"), true)) return result(-3, "验证码错误");
		u.set("Mobile", mobile);
		return result(0, "绑定成功");
	}

	private Object payPassword() {
		Row u = auth();
		if (u == null) return result(-1, "请先登录");
		if (u.s("Mobile").isEmpty() || !u.s("Mobile").equals(q.s("mobile"))) return result(-2, "请使用绑定的手机号码");
		String pw = q.s("password");
		if (pw.length() < 6 || pw.length() > 20 || !pw.equals(q.s("rePassword"))) return result(-3, "提现密码为6到20位且两次输入一致");
		if (!db.codeOk(q.s("mobile"), q.s("verificationCode"), true)) return result(-4, "验证码错误");
		u.set("PayPassword", pw);
		return result(0, "提现密码保存成功");
	}

	/** TotalNum: the user's notices. CateNum, ShareNum, SaleNum (category messages, my shares, my sales) stay 0: this app no longer has them. */
	private Object messageNum() {
		Row u = auth();
		int total = u == null ? 0 : db.where("notices", "UserId", u.s("UserId")).size();
		return m("CateNum", 0, "SaleNum", 0, "ShareNum", 0, "TotalNum", total);
	}

	/** The notices sent to the user, newest first; a relative TargetUrl is on this server. */
	private Object notices() {
		Row u = auth();
		if (u == null) return new ArrayList<>();
		return db.where("notices", "UserId", u.s("UserId")).stream().sorted(Comparator.comparing((Row n) -> n.s("Date")).reversed())
				.map(n -> m("Title", n.s("Title"), "Content", n.s("Content"), "Date", Store.spaced(n.s("Date")),
						"TargetUrl", n.s("TargetUrl").startsWith("/") ? q.url(n.s("TargetUrl")) : n.s("TargetUrl"))).collect(toList());
	}

	private Object guestBook() {
		if (q.s("content").isEmpty()) return result(-1, "请填写建议和意见");
		db.add("guestbook", "Id", db.nextId("guestbook", "Id"), "UserId", q.i("userId", 0), "Content", q.s("content"),
				"SourceType", q.i("sourceType", 0), "Dt", Store.now());
		return result(0, "感谢您的反馈，我们会尽快处理");
	}

	private Object setting(String key) {
		Row r = db.find("settings", "Key", key);
		return r == null ? "" : r.s("Value");
	}

	/** Versions newer than the one asking, newest first. */
	private Object versions() {
		int current = q.i("currentVersion", 0);
		return db.t("versions").stream().filter(v -> v.i("Versions") > current).sorted(Comparator.comparingInt((Row v) -> v.i("Versions")).reversed())
				.map(v -> m("Versions", v.i("Versions"), "Name", v.s("Name"), "Description", v.s("Description"),
						"DownloadUrl", q.url("/download/hcm_" + v.s("Versions") + ".apk"))).collect(toList());
	}

	// ================= orders

	static boolean paid(Row o) {
		int s = o.i("State");
		return s == 1 || s == 3 || s == 4;
	}

	/** Code 11: the balance covers it, 12: it does not (Message = the order code); 0: nothing left to pay, paid. */
	private Object addOrder() {
		Row u = auth();
		if (u == null) return result(-1, "请先登录");
		Row p = db.product(q.i("productId", 0));
		if (p == null) return result(-2, "商品不存在");
		if (Store.state(p) != 1 || Store.unstarted(p) == 1 || p.i("IsPreheat_Stoped") == 1) return result(-3, "该商品当前不能购买");
		int qty = q.i("quantity", 0);
		if (qty < 1 || (p.i("BuyMode") > 0 && qty > p.i("BuyMode"))) return result(-4, "购买数量错误，每单最多" + p.i("BuyMode") + "份");
		if (!Store.isMobile(q.s("mobile"))) return result(-5, "请输入正确的手机号码");
		double unit = !q.s("mobileprice").equals("-1") && p.d("MobilePrice") > 0 ? p.d("MobilePrice") : p.d("Price");
		double total = unit * qty;
		int giftId = q.i("giftDetailId", -1), contactId = q.i("userContactId", -1);
		Row gift = null;
		if (giftId > 0) {
			gift = db.find("gifts", "Id", giftId);
			if (gift == null || gift.i("UserId") != u.i("UserId") || gift.i("State") != 0 || Store.past(gift.s("ExpireDate"))
					|| gift.d("MinConsumption") > total || !(gift.i("CategoryId") == -1 || db.inCategory(p, gift.i("CategoryId"))))
				return result(-6, "该礼券不能用于本订单");
			total = Math.max(0, total - gift.d("Money"));
		}
		Row contact = db.find("contacts", "UserContactId", contactId);
		if ((p.i("GroupTypeID") == 11 || p.i("GroupTypeID") == 12) && (contact == null || contact.i("UserId") != u.i("UserId")))
			return result(-7, "请输入收货地址");
		if (gift != null) gift.set("State", 1);
		String code = String.valueOf(db.t("orders").stream().mapToLong(o -> Long.parseLong(o.s("OrderCode"))).max().orElse(10000) + 1);
		Row o = db.add("orders", "OrderID", db.nextId("orders", "OrderID"), "OrderCode", code, "UserId", u.s("UserId"),
				"ProductId", p.s("GroupProductId"), "Quantity", qty, "Price", money(unit), "PayMoney", money(total), "OrderDt", Store.now(),
				"State", 0, "PayType", "", "Mobile", q.s("mobile"), "TravelDate", travelDate(q.s("travelDate")),
				"GiftId", gift == null ? "" : giftId, "ContactId", contact == null ? "" : contactId, "Remark", q.s("remark"),
				"InfoSource", q.i("infoSource", 2));
		if (total == 0) {
			db.pay(o, "0");
			return result(0, "购买成功，消费券已发送至" + q.s("mobile"));
		}
		return result(u.d("Balance") >= total ? 11 : 12, code);
	}

	private static String travelDate(String text) {
		String d = text.replaceAll("[^0-9-].*$", "");
		return d.matches("\\d{4}-\\d{2}-\\d{2}") ? d + "T00:00:00" : "";
	}

	private Object account() {
		Row u = auth();
		return u == null ? result(-1, "请先登录") : result(0, money(u.d("Balance")));
	}

	private Object userMobile() {
		Row u = auth();
		if (u == null) return result(-1, "请先登录");
		return u.s("Mobile").isEmpty() ? result(-2, "") : result(0, u.s("Mobile"));
	}

	private Row ownOrder(Row u, String col, String val) {
		Row o = db.find("orders", col, val);
		return o != null && u != null && o.i("UserId") == u.i("UserId") ? o : null;
	}

	private List<Row> couponsOf(Row o) {
		return db.where("coupons", "OrderCode", o.s("OrderCode"));
	}

	/** state -1 all, 0 unpaid, 1 paid; newest first. */
	private Object orders() {
		Row u = auth();
		if (u == null) return new ArrayList<>();
		int state = q.i("state", -1);
		List<Row> l = db.where("orders", "UserId", u.s("UserId")).stream().filter(o -> state == -1 || (state == 0 ? o.i("State") == 0 : paid(o)))
				.sorted(Comparator.comparing((Row o) -> o.s("OrderDt")).thenComparingInt(o -> o.i("OrderID")).reversed()).collect(toList());
		return Store.page(l, q.i("pageIndex", 1), q.i("pageSize", 10)).stream().map(o -> {
			Row p = db.product(o.i("ProductId")), s = db.supplier(p);
			return m("GroupProductId", p.i("GroupProductId"), "GroupName", p.s("GroupName"), "PayMoney", o.s("PayMoney"),
					"Quantity", o.i("Quantity"), "Photo", q.img("p" + p.s("GroupProductId")), "OrderCode", o.s("OrderCode"),
					"OrderDt", o.s("OrderDt"), "OrderState", ORDER_STATES[o.i("State")], "IsTravelProduct", p.i("ProductType") == 2,
					"IsAfterPay", 0, "CounponIsUsed", couponsOf(o).stream().anyMatch(c -> c.i("State") == 1), "OrderID", o.s("OrderID"),
					"Mobile", o.s("Mobile"), "SupplierName", s.s("SupplierName"), "TravelDate", o.s("TravelDate"));
		}).collect(toList());
	}

	/** Only orders not paid (unpaid or cancelled) can be deleted. */
	private Object deleteOrder() {
		Row o = ownOrder(auth(), "OrderID", q.s("userOrderId"));
		if (o == null) return result(-1, "订单不存在");
		if (paid(o)) return result(-2, "已付款的订单不能删除");
		db.t("orders").remove(o);
		return result(0, "删除成功");
	}

	/** A trip taken (已出游) is rated: satisfied → 成功, complaint → 申述中. */
	private Object complaint() {
		Row o = db.find("orders", "OrderID", q.s("orderID"));
		if (o == null) return result(-1, "订单不存在");
		if (o.i("State") != 4) return result(-2, "该订单当前不能评价或申诉");
		boolean complain = q.b("isComplaint");
		o.set("State", complain ? 3 : 1);
		if (complain) o.set("ComplaintContact", q.s("complaintContact")).set("ComplaintMobile", q.s("complaintMobile"))
				.set("ComplaintTravel", q.s("complaintTravel")).set("ComplaintRemark", q.s("complaintRemark"));
		return result(0, "修改成功");
	}

	// ================= addresses and regions

	private Map<String, Object> contact(Row c) {
		Map<String, Object> r = m("UserContactId", c.i("UserContactId"), "UserRealName", c.s("UserRealName"));
		for (String k : new String[] { "Province", "City", "District" }) {
			int id = c.s(k + "Id").isEmpty() ? -1 : c.i(k + "Id");
			r.put(k + "Id", id);
			r.put(k + "Name", id == -1 ? "" : db.regionName(id));
		}
		r.putAll(m("IsDefault", c.b("IsDefault"), "Address", c.s("Address"), "ZipCode", c.s("ZipCode"), "Mobile", c.s("Mobile")));
		return r;
	}

	private Object contacts() {
		Row u = auth();
		return u == null ? new ArrayList<>() : db.where("contacts", "UserId", u.s("UserId")).stream().map(this::contact).collect(toList());
	}

	/** contactId -1 adds, another id edits; the default flag is kept on one address. */
	private Object saveContact() {
		Row u = auth();
		if (u == null) return result(-1, "请先登录");
		if (q.s("contactPersion").isEmpty() || q.s("address").isEmpty() || !Store.isMobile(q.s("mobile"))) return result(-2, "请填写联系人、手机号码和地址");
		List<Row> mine = db.where("contacts", "UserId", u.s("UserId"));
		int id = q.i("contactId", -1);
		Row c = id == -1 ? null : mine.stream().filter(x -> x.i("UserContactId") == id).findFirst().orElse(null);
		if (id != -1 && c == null) return result(-3, "地址不存在");
		if (c == null) c = db.add("contacts", "UserContactId", db.nextId("contacts", "UserContactId"), "UserId", u.s("UserId"));
		boolean isDefault = q.b("isDefault") || mine.isEmpty() || (mine.size() == 1 && mine.get(0) == c);
		if (isDefault) mine.forEach(x -> x.set("IsDefault", 0));
		c.set("UserRealName", q.s("contactPersion")).set("ProvinceId", q.i("provinceId", -1)).set("CityId", q.i("cityId", -1))
				.set("DistrictId", q.i("districtId", -1)).set("Address", q.s("address")).set("ZipCode", q.s("zipCode"))
				.set("Mobile", q.s("mobile")).set("IsDefault", isDefault ? 1 : c.i("IsDefault"));
		return result(0, "保存成功");
	}

	private Object deleteContact() {
		Row u = auth();
		Row c = db.find("contacts", "UserContactId", q.i("contactId", 0));
		if (u == null || c == null || c.i("UserId") != u.i("UserId")) return result(-1, "地址不存在");
		db.t("contacts").remove(c);
		List<Row> rest = db.where("contacts", "UserId", u.s("UserId"));
		if (c.b("IsDefault") && !rest.isEmpty()) rest.get(0).set("IsDefault", 1);
		return result(0, "删除成功");
	}

	private Object regions(int parent, String idKey, String nameKey, String parentKey) {
		return db.where("regions", "ParentId", parent).stream().map(r -> {
			Map<String, Object> x = m(idKey, r.i("Id"), nameKey, r.s("Name"));
			if (parentKey != null) x.put(parentKey, parent);
			return x;
		}).collect(toList());
	}

	private Object cities() {
		return db.t("cities").stream().map(c -> m("CityID", c.i("CityID"), "CityName", c.s("CityName"), "CityCode", c.s("CityCode"),
				"IsOpen", c.b("IsOpen"), "ProvinceID", c.i("ProvinceID"))).collect(toList());
	}

	// ================= coupons, refunds, gifts, withdrawal

	static final Map<Integer, String> COUPON_STATES = Map.of(1, "已消费", 2, "未消费", 12, "已退款", 13, "退款中");

	private Object couponsOfOrder() {
		Row o = ownOrder(auth(), "OrderCode", q.s("orderCode"));
		if (o == null) return new ArrayList<>();
		int state = q.i("couponState", -1);
		Row p = db.product(o.i("ProductId"));
		return Store.page(couponsOf(o).stream().filter(c -> state == -1 || c.i("State") == state).collect(toList()),
				q.i("pageIndex", 1), q.i("pageSize", 100)).stream().map(c -> m("GroupProductID", p.i("GroupProductId"),
						"GroupShortName", p.s("GroupName"), "MsgPwd", c.s("MsgPwd"), "LotteryCode", c.s("CouponCode"),
						"OrderCode", o.s("OrderCode"), "Mobile", o.s("Mobile"), "ExpireDt", c.s("ExpireDt"), "TipHtml", tipHtml(p),
						"ProductTip", p.s("Tip"))).collect(toList());
	}

	/** couponState 2: refundable (unused, product allows refunds), 13: refunding, 12: refunded. */
	private Object refundList() {
		Row u = auth();
		if (u == null) return new ArrayList<>();
		int state = q.i("couponState", 2);
		List<Row> l = db.where("coupons", "UserId", u.s("UserId")).stream().filter(c -> c.i("State") == state
				&& (state != 2 || db.product(c.i("ProductId")).b("AllowRefund"))).sorted(Comparator.comparing((Row c) -> orderOf(c).s("OrderDt")).reversed())
				.collect(toList());
		return Store.page(l, q.i("pageIndex", 1), q.i("pageSize", 10)).stream().map(c -> {
			Row p = db.product(c.i("ProductId")), o = orderOf(c);
			return m("GroupProductId", p.i("GroupProductId"), "DetailsId", c.s("DetailsId"), "AllowRefund", p.b("AllowRefund"),
					"GroupName", p.s("GroupName"), "ExpireDt", c.s("ExpireDt"), "CouponCode", c.s("CouponCode"),
					"Photo", q.img("p" + p.s("GroupProductId")), "OrderCode", o.s("OrderCode"), "OrderDt", o.s("OrderDt"),
					"CouponState", COUPON_STATES.getOrDefault(c.i("State"), ""));
		}).collect(toList());
	}

	Row orderOf(Row coupon) {
		return db.find("orders", "OrderCode", coupon.s("OrderCode"));
	}

	private Row ownCoupon(String detailId) {
		Row u = auth(), c = db.find("coupons", "DetailsId", detailId);
		return u != null && c != null && c.i("UserId") == u.i("UserId") ? c : null;
	}

	private Object refundInfo() {
		Row c = ownCoupon(q.s("detailId"));
		if (c == null) throw new Fault("消费券不存在");
		Row p = db.product(c.i("ProductId")), o = orderOf(c), gift = db.find("gifts", "Id", o.s("GiftId"));
		Map<String, Object> r = m("GroupProductID", p.i("GroupProductId"), "GroupShortName", p.s("GroupName"),
				"IsOriginalRefund", Store.originalRefund(o), "RefundMoney", money(db.refundMoney(c)),
				"GiftMoney", money(gift == null ? 0 : gift.d("Money") / o.i("Quantity")), "PhotoImage", q.img("p" + p.s("GroupProductId")),
				"IsGCBPay", false, "IsMobileOrder", o.i("InfoSource") == 2, "OrderCode", o.s("OrderCode"));
		if (gift != null) r.put("JoinProjectName", gift.s("GiftName") + "（" + money(gift.d("Money")) + "元，退款后不退还）");
		return r;
	}

	/** refundType 0: to the balance at once (已退款); 1: back the way it was paid (退款中). */
	private Object refund() {
		Row c = ownCoupon(q.s("detailId"));
		if (c == null) return result(-1, "消费券不存在");
		if (c.i("State") != 2 || !db.product(c.i("ProductId")).b("AllowRefund")) return result(-2, "该消费券不能退款");
		int type = q.i("refundType", 0);
		if (type == 1 && !Store.originalRefund(orderOf(c))) return result(-3, "该订单不支持原路退回");
		double money = db.refundMoney(c);
		c.set("RefundDt", Store.now()).set("RefundMoney", money(money)).set("RefundType", type).set("RefundRemark", q.s("remark"));
		if (type == 1) {
			c.set("State", 13);
			return result(0, "退款申请已提交，" + money(money) + "元将在3-7个工作日内原路退回");
		}
		Row u = db.find("users", "UserId", c.s("UserId"));
		u.set("Balance", money(u.d("Balance") + money));
		c.set("State", 12);
		return result(0, "退款成功，" + money(money) + "元已退至您的账户余额");
	}

	/** Unused gifts: expiring within 7 days, later; and the expired ones. */
	private Object gifts() {
		Row u = auth();
		if (u == null) return m();
		List<Object> soon = new ArrayList<>(), other = new ArrayList<>(), expired = new ArrayList<>();
		for (Row g : db.where("gifts", "UserId", u.s("UserId"))) {
			if (g.i("State") != 0) continue;
			Map<String, Object> x = m("Id", g.i("Id"), "GiftName", g.s("GiftName"), "Money", g.i("Money"),
					"MinConsumption", g.i("MinConsumption"), "ExpireDate", g.s("ExpireDate"));
			if (Store.past(g.s("ExpireDate"))) expired.add(x);
			else if (Store.time(g.s("ExpireDate")).minusDays(7).isBefore(LocalDateTime.now())) soon.add(x);
			else other.add(x);
		}
		return m("WillExpireList", soon, "OtherlList", other, "ExexpiredList", expired);
	}

	private Object withdrawTypes() {
		return db.t("withdrawtypes").stream().map(w -> m("ItemValue", w.i("ItemValue"), "ItemName", w.s("ItemName"))).collect(toList());
	}

	/** The fee of a withdrawal, or why it cannot be done (a sentence with 对不起). */
	private String withdrawProblem(Row u, Row type, double amount) {
		double min = Double.parseDouble(setting("WithdrawMin").toString());
		if (u == null) return "对不起，请先登录";
		if (type == null) return "对不起，请选择提现方式";
		if (amount < min) return "对不起，提现金额不能少于" + money(min) + "元";
		if (amount > u.d("Balance")) return "对不起，您的余额不足（可提现" + money(u.d("Balance")) + "元）";
		return null;
	}

	private static double fee(Row type, double amount) {
		return Store.round2(Math.max(type.d("MinFee"), amount * type.d("FeeRate")));
	}

	private Object calcWithdraw() {
		Row u = db.find("users", "UserId", q.i("userId", 0)), type = db.find("withdrawtypes", "ItemValue", q.i("payDescId", 0));
		double amount = q.d("refundAmount");
		String problem = withdrawProblem(u, type, amount);
		if (problem != null) return m("Charge", "0", "RefunAfterAmount", problem);
		return m("Charge", money(fee(type, amount)), "RefunAfterAmount", money(amount - fee(type, amount)));
	}

	private Object withdraw() {
		Row u = auth(), type = db.find("withdrawtypes", "ItemValue", q.i("refundType", 0));
		double amount = q.d("refundAmount");
		if (u == null) return result(-1, "请先登录");
		if (u.s("Mobile").isEmpty() || !u.s("Mobile").equals(q.s("mobile"))) return result(-2, "请使用绑定的手机号码");
		if (u.s("PayPassword").isEmpty() || !u.s("PayPassword").equals(q.s("payPassword"))) return result(-3, "提现密码错误");
		String problem = withdrawProblem(u, type, amount);
		if (problem != null) return result(-4, problem);
		if (!db.codeOk(u.s("Mobile"), q.s("verifyCode"), true)) return result(-5, "验证码错误");
		u.set("Balance", money(u.d("Balance") - amount));
		db.add("withdrawals", "Id", db.nextId("withdrawals", "Id"), "UserId", u.s("UserId"), "Amount", money(amount),
				"Fee", money(fee(type, amount)), "Type", type.s("ItemValue"), "BankFullName", q.s("bankFullName"),
				"AccountNumber", q.s("accountNumber"), "ContactPerson", q.s("contactPerson"), "Remark", q.s("remark"),
				"State", "审核中", "Dt", Store.now());
		return result(0, "提现申请已提交，" + money(amount - fee(type, amount)) + "元将在3个工作日内到账");
	}

	// ================= comments, collections

	/** state 0: paid orders without a review; 1: reviewed orders. */
	private Object commentOrders() {
		Row u = auth();
		if (u == null) return new ArrayList<>();
		boolean reviewed = q.i("state", 0) == 1;
		List<Row> l = db.where("orders", "UserId", u.s("UserId")).stream()
				.filter(o -> paid(o) && (db.find("comments", "OrderCode", o.s("OrderCode")) != null) == reviewed)
				.sorted(Comparator.comparing((Row o) -> o.s("OrderDt")).thenComparingInt(o -> o.i("OrderID")).reversed()).collect(toList());
		return Store.page(l, q.i("pageIndex", 1), q.i("pageSize", 10)).stream().map(o -> {
			Row p = db.product(o.i("ProductId")), c = db.find("comments", "OrderCode", o.s("OrderCode"));
			return m("GroupProductId", p.i("GroupProductId"), "CommentId", c == null ? 0 : c.i("CommentId"), "GroupName", p.s("GroupName"),
					"Photo", q.img("p" + p.s("GroupProductId")), "OrderCode", o.s("OrderCode"), "OrderDt", o.s("OrderDt"),
					"CouponState", c == null ? "未评论" : "已评论");
		}).collect(toList());
	}

	private Object collection() {
		Row u = auth();
		if (u == null) return new ArrayList<>();
		List<Row> l = db.where("collects", "UserId", u.s("UserId"));
		return Store.page(l, q.i("pageIndex", 1), q.i("pageSize", 10)).stream().map(x -> {
			Row p = db.product(x.i("ProductId"));
			return m("ProductId", p.i("GroupProductId"), "ProductName", p.s("GroupName"), "ImagePhoto", q.img("p" + p.s("GroupProductId")),
					"Price", money(p.d("Price")), "ExpireDate", Store.spaced(p.s("CloseDt")));
		}).collect(toList());
	}
}
