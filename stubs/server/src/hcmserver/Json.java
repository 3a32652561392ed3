// Stands in for the app's backend: the JSON handler /AppHandler.ashx (action=…) and the WeChat prepay parameters.
package hcmserver;

import static hcmserver.Soap.m;
import static hcmserver.Store.money;
import static java.util.stream.Collectors.toList;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/** Every answer is the envelope {Code, TotalCount, MessageInfo, Result}. */
final class Json {
	private final Store db;
	private final Server.Req q;

	Json(Store db, Server.Req q) {
		this.db = db;
		this.q = q;
	}

	static Map<String, Object> env(int code, int total, String message, Object result) {
		Map<String, Object> r = m("Code", code, "TotalCount", total, "MessageInfo", message);
		if (result != null) r.put("Result", result);
		return r;
	}

	static Map<String, Object> ok(List<?> l, int total) {
		return env(0, total, "", l);
	}

	Object action() {
		switch (q.s("action")) {
		case "Get_App_AD": return ok(ads(q.i("CityId", 201), q.s("position")), 0);
		case "Get_App_Banner": return ok(ads(q.i("cityId", 201), "banner"), 0);
		case "Get_App_AD_MainPage": return mainPageAds();
		case "GetListTitleByCityId": return listTitle();
		case "QuickLoginByOpenId": return openIdLogin();
		case "GetCommentListByProductId": return comments(q.i("pageindex", 1), q.i("pagesize", 10));
		case "GetNewSupplierComment": return comments(q.i("pageIndex", 1), q.i("pageSize", 10));
		case "GetNewSupplierList": return suppliers();
		case "GetNewSupplierDetails": return supplierDetail();
		case "AddNewSupplierComment": return addSupplierComment();
		case "GetSurBranchList": return branches();
		case "GetPaymentTypeList": return payTypes();
		case "GetGiftInfoByProductCategoryId": return gifts();
		case "GetCouponList": return coupons(1, 2);
		case "GetRefundListForApp": return coupons(13, 12);
		case "CancelRefund": return cancelRefund();
		case "GetDailyRecommendProducts": return daily();
		case "V3_AddUserComment": return addOrderComment();
		case "GetCommentDetails": return commentDetail();
		default: return env(-1, 0, "未知的action: " + q.s("action"), null);
		}
	}

	private Row auth() {
		return db.user(q.i("userId", 0), q.s("sessionKey"));
	}

	// ---- ads, home

	private Map<String, Object> ad(Row a) {
		Row p = db.product(a.i("ProductId"));
		return m("ImageUrl", q.img("ad" + a.s("Id")), "LinkUrl", a.i("Type") == 1 ? q.url("/Promotion.aspx?id=" + a.s("Id")) : "",
				"IsEnable", true, "Type", a.i("Type"), "GroupProductId", a.i("ProductId"), "CategoryId", a.i("CategoryId"),
				"TagStr", a.s("TagStr"), "adName", a.s("Name"), "BannerName", a.s("Name"), "Position", a.s("Position"),
				"Keyword", a.s("Keyword"), "IsTravelProduct", p != null && p.i("ProductType") == 2 ? 1 : 0);
	}

	private List<Object> ads(int city, String position) {
		return db.t("ads").stream().filter(a -> a.i("CityID") == city && a.s("Position").equals(position) && a.b("Enable"))
				.map(this::ad).collect(toList());
	}

	private Object mainPageAds() {
		int city = q.i("cityId", 201);
		Row c = db.find("cities", "CityID", city);
		if (c == null) return env(-1, 0, "城市不存在", null);
		return ok(Stream.of("top", "middle", "bottom").map(pos -> m("Position", pos,
				"PromotionTitle", pos.equals("bottom") ? c.s("BottomTitle") : "", "List", ads(city, pos))).collect(toList()), 3);
	}

	private Object listTitle() {
		Row c = db.find("cities", "CityID", q.i("cityId", 201));
		return c == null ? env(-1, 0, "城市不存在", "") : env(0, 0, c.s("ListTitle"), "");
	}

	/** WeChat sign-in: the user with that open id, or a new one named after the nick name. */
	private Object openIdLogin() {
		String openId = q.s("openId");
		if (openId.isEmpty()) return env(-1, 0, "授权失败", Soap.loginModel(-1, "授权失败", "", 0));
		Row u = db.find("users", "OpenId", openId);
		if (u == null) {
			u = db.newUser("wx" + db.digits(8), db.digits(8), "").set("OpenId", openId).set("NickName", q.s("nickName"));
		}
		return env(0, 0, "", Soap.loginModel(0, "登录成功", db.login(u), u.i("UserId")));
	}

	// ---- comments

	private Map<String, Object> comment(Row c) {
		Row p = db.product(c.i("ProductId"));
		List<String> names = Arrays.stream(c.s("Photos").split(",")).filter(n -> !n.isEmpty()).collect(toList());
		return m("UserName", c.s("UserName"), "CommentTime", c.s("CommentTime"), "GroupProductId", c.i("ProductId"),
				"ProductTitle", p == null ? "" : p.s("GroupName"), "Score", c.i("Score"), "CommentContent", c.s("CommentContent"),
				"PhotoList80_50", names.stream().map(n -> q.img(n + "_s")).collect(toList()),
				"PhotoList440_280", names.stream().map(q::img).collect(toList()), "UserID", c.i("UserId"));
	}

	private Object comments(int index, int size) {
		List<Row> l = db.comments(q.i("productId", 0));
		return ok(Store.page(l, index, size).stream().map(this::comment).collect(toList()), l.size());
	}

	private Row addComment(Row u, Row p, String orderCode) {
		return db.add("comments", "CommentId", db.nextId("comments", "CommentId"), "ProductId", p.s("GroupProductId"),
				"UserId", u.s("UserId"), "UserName", u.s("UserName"), "Score", q.i("totalPoint", 0), "CommentContent", q.s("commentText"),
				"CommentTime", Store.now(), "OrderCode", orderCode, "Photos", "");
	}

	private String commentProblem(Row u) {
		if (u == null) return "请先登录";
		if (q.s("commentText").isEmpty() || q.s("commentText").length() > 200) return "评价内容为1到200字";
		if (q.i("totalPoint", 0) < 1 || q.i("totalPoint", 0) > 5) return "评分为1到5分";
		return null;
	}

	private Object addSupplierComment() {
		Row u = auth(), p = db.product(q.i("productId", 0));
		String problem = p == null ? "商家不存在" : commentProblem(u);
		if (problem != null) return env(-1, 0, problem, 0);
		return env(0, 0, "感谢您的点评", addComment(u, p, "").i("CommentId"));
	}

	/** A review of a paid order of the user, once per order; Result = the new comment id. */
	private Object addOrderComment() {
		Row u = auth(), o = db.find("orders", "OrderCode", q.s("orderCode"));
		String problem = commentProblem(u);
		if (problem == null && (o == null || o.i("UserId") != u.i("UserId") || !Soap.paid(o))) problem = "订单不存在或未付款";
		if (problem == null && db.find("comments", "OrderCode", o.s("OrderCode")) != null) problem = "该订单已点评";
		if (problem != null) return env(-1, 0, problem, 0);
		return env(0, 0, "点评成功", addComment(u, db.product(o.i("ProductId")), o.s("OrderCode")).i("CommentId"));
	}

	private Object commentDetail() {
		Row c = db.find("comments", "CommentId", q.i("commentId", 0));
		if (c == null || (!q.s("ordercode").isEmpty() && !q.s("ordercode").equals(c.s("OrderCode")))) return env(-1, 0, "点评不存在", null);
		Map<String, Object> x = comment(c);
		return env(0, 0, "", m("TotalPoint", c.i("Score"), "CommentText", c.s("CommentContent"),
				"PhotoList80_50", x.get("PhotoList80_50"), "PhotoList440_280", x.get("PhotoList440_280")));
	}

	// ---- new (joint-card) suppliers and branches

	/** sortType 13/12 opening date desc/asc, 7 distance, 10/11 popularity asc/desc, 15 rating. */
	private Object suppliers() {
		double lng = q.d("coordinateX"), lat = q.d("coordinateY");
		int city = q.i("cityId", 201), cat = q.i("categoryID", -1), landmark = q.i("landmark", 0);
		boolean jointOnly = q.i("isJointCardSupplier", 0) == 1;
		List<Row> l = db.t("products").stream().filter(p -> p.i("ProductType") == 3 && p.i("CityID") == city && !p.b("Hide")
				&& db.inCategory(p, cat) && db.hasTags(p, q.s("tagIDs")) && db.nearLandmark(p, landmark)
				&& (!jointOnly || db.supplier(p).b("JointCard"))).collect(toList());
		Comparator<Row> open = Comparator.comparing(p -> db.supplier(p).s("OpenDt"));
		switch (q.i("sortType", 13)) {
		case 12: l.sort(open); break;
		case 7: l.sort(Comparator.comparingInt(p -> db.distance(p, lat, lng))); break;
		case 10: l.sort(Comparator.comparingInt(p -> db.comments(p.i("GroupProductId")).size())); break;
		case 11: l.sort(Comparator.comparingInt((Row p) -> db.comments(p.i("GroupProductId")).size()).reversed()); break;
		case 15: l.sort(Comparator.comparingDouble((Row p) -> db.score(p.i("GroupProductId"))).reversed()); break;
		default: l.sort(open.reversed());
		}
		return ok(Store.page(l, q.i("pageIndex", 1), q.i("pageSize", 10)).stream().map(p -> {
			Row s = db.supplier(p), c = db.category(p.i("CategoryID"));
			return m("SupplierId", s.i("SupplierID"), "ProductImage", q.img("p" + p.s("GroupProductId")), "SupplierName", s.s("SupplierName"),
					"GroupProductID", p.i("GroupProductId"), "SupplierAddress", s.s("Address"), "AvgScore", db.score(p.i("GroupProductId")),
					"CategoryID", p.i("CategoryID"), "CategoryName", c == null ? "" : c.s("CategoryName"),
					"Distance", db.distance(p, lat, lng), "IsJointCardSupplier", s.b("JointCard"), "JointCardOffers", s.s("Offers"),
					"OpenDt", s.s("OpenDt"));
		}).collect(toList()), l.size());
	}

	private Map<String, Object> product(Row p) {
		int id = p.i("GroupProductId");
		return m("CategoryId", p.i("CategoryID"), "GroupProductId", id, "GroupName", p.s("GroupName"),
				"OriginalPrice", money(p.d("OriginalPrice")), "MobilePrice", money(p.d("MobilePrice")), "SaleCount", p.i("SaleCount"),
				"IsTodayNew", p.s("StartDt").startsWith(LocalDateTime.now().toLocalDate().toString()), "Price", money(p.d("Price")),
				"IsNotNeedOrder", p.b("NotNeedOrder"), "IsTravelProduct", p.i("ProductType") == 2, "ProductType", p.i("ProductType"),
				"StartDt", Store.spaced(p.s("StartDt")), "Photo", q.img("p" + id), "BigPhoto", q.img("p" + id + "_big"));
	}

	private Stream<Row> onSale(int city) {
		return db.t("products").stream().filter(p -> p.i("CityID") == city && !p.b("Hide") && Store.state(p) != 2);
	}

	private Object supplierDetail() {
		Row p = db.product(q.i("productId", 0));
		if (p == null || p.i("ProductType") != 3) return env(-1, 0, "商家不存在", null);
		Row s = db.supplier(p);
		int id = p.i("GroupProductId");
		List<Row> rec = onSale(p.i("CityID")).filter(x -> x != p && (x.s("SupplierID").equals(s.s("SupplierID"))
				|| db.inCategory(x, p.i("CategoryID")))).sorted(Comparator.comparingInt(x -> x.s("SupplierID").equals(s.s("SupplierID")) ? 0 : 1))
				.limit(5).collect(toList());
		List<Object> tags = Arrays.stream(p.s("Tags").split(",")).map(t -> db.find("tags", "TagId", t)).filter(t -> t != null)
				.map(t -> m("Type", t.i("TagCatetoryID"), "ItemValue", t.i("TagId"), "ItemName", t.s("TagName"))).collect(toList());
		return env(0, 0, "", m("GroupProductID", id, "GroupShortName", s.s("SupplierName"), "ProductImage", q.img("p" + id + "_big"),
				"SupplierId", s.i("SupplierID"), "SupplierName", s.s("SupplierName"), "SupplierAddress", s.s("Address"),
				"SupplierTel", s.s("Tel"), "Details", p.s("Details"), "AvgScore", db.score(id), "IsJointCardSupplier", s.b("JointCard"),
				"JointCardOffers", s.s("Offers"), "OpenDt", s.s("OpenDt"),
				"CommentList", db.comments(id).stream().map(this::comment).collect(toList()), // all: the app shows 3, more behind "查看更多评价"
				"PicURLs", Arrays.asList(q.img("p" + id + "_2"), q.img("p" + id + "_3"), q.img("p" + id + "_4")), "TagList", tags,
				"RecommendProducts", rec.stream().map(this::product).collect(toList())));
	}

	/** The branches of the product's supplier, nearest first; Distance in km. */
	private Object branches() {
		Row p = db.product(q.i("productId", 0));
		double lng = q.d("coordinateX"), lat = q.d("coordinateY");
		List<Row> l = p == null ? new ArrayList<>() : db.where("branches", "SupplierID", p.s("SupplierID"));
		l.sort(Comparator.comparingInt(b -> Store.distance(lat, lng, b.d("Lat"), b.d("Lng"))));
		return ok(Store.page(l, q.i("pageIndex", 1), q.i("pageSize", 10)).stream().map(b -> m("Id", b.i("Id"), "Phone", b.s("Phone"),
				"CoordinateX", b.d("Lng"), "CoordinateY", b.d("Lat"), "Distance", Store.distance(lat, lng, b.d("Lat"), b.d("Lng")) / 1000.0,
				"SupplierId", b.i("SupplierID"), "BranchName", b.s("BranchName"), "Address", b.s("Address"))).collect(toList()), l.size());
	}

	// ---- payment, gifts, coupons

	private Object payTypes() {
		List<Object> l = db.where("paytypes", "Type", q.i("type", 1)).stream().map(t -> m("FileName", q.img("pay" + t.s("Code")),
				"Code", t.s("Code"), "Description", t.s("Description"), "PaymentName", t.s("PaymentName"), "PaymentEn", t.s("PaymentEn"),
				"IsEnable", t.b("IsEnable"))).collect(toList());
		return ok(l, l.size());
	}

	/** The user's unused, unexpired gifts that fit the category, smallest threshold first. */
	private Object gifts() {
		Row u = auth(), c = db.category(q.i("categoryId", -1));
		if (u == null) return env(-1, 0, "请先登录", new ArrayList<>());
		List<String> fits = Arrays.asList("-1", q.s("categoryId"), c == null ? "-1" : c.s("ParentID"));
		List<Object> l = db.where("gifts", "UserId", u.s("UserId")).stream().filter(g -> g.i("State") == 0 && !Store.past(g.s("ExpireDate"))
				&& fits.contains(g.s("CategoryId"))).sorted(Comparator.comparingInt(g -> g.i("MinConsumption")))
				.map(g -> m("Id", g.i("Id"), "GiftName", g.s("GiftName"), "Money", g.i("Money"), "MinConsumption", g.i("MinConsumption"),
						"ExpireDate", g.s("ExpireDate"), "GiftUseState", g.i("State"))).collect(toList());
		return ok(l, l.size());
	}

	private Map<String, Object> coupon(Row c) {
		Row p = db.product(c.i("ProductId")), o = db.find("orders", "OrderCode", c.s("OrderCode"));
		int state = c.i("State");
		String refund = state == 13 ? "退款申请已提交，" + c.s("RefundMoney") + "元将" + (c.i("RefundType") == 0 ? "退至账户余额" : "原路退回")
				: state == 12 ? c.s("RefundMoney") + "元已退至" + (c.i("RefundType") == 0 ? "账户余额" : "原支付账户") : "";
		return m("GroupProductId", p.i("GroupProductId"), "DetailsId", c.s("DetailsId"), "GroupName", p.s("GroupName"),
				"CouponCode", c.s("CouponCode"), "MsgPwd", c.s("MsgPwd"), "OrderDt", o.s("OrderDt"), "ExpireDt", c.s("ExpireDt"),
				"OrderCode", c.s("OrderCode"), "Photo", q.img("p" + p.s("GroupProductId")), "RefundDt", c.s("RefundDt"),
				"IsShowCancelRefund", state == 13, "RefundMessage", refund, "CouponState", Soap.COUPON_STATES.getOrDefault(state, ""),
				"CouponUsedDt", c.s("UsedDt"), "AllowRefund", p.b("AllowRefund"), "IsInform", !c.s("Inform").isEmpty(),
				"InformContent", c.s("Inform"));
	}

	/** The user's coupons in either state, newest order first. */
	private Object coupons(int state1, int state2) {
		Row u = auth();
		if (u == null) return env(-1, 0, "请先登录", new ArrayList<>());
		List<Row> l = db.where("coupons", "UserId", u.s("UserId")).stream().filter(c -> c.i("State") == state1 || c.i("State") == state2)
				.sorted(Comparator.comparing((Row c) -> db.find("orders", "OrderCode", c.s("OrderCode")).s("OrderDt")).reversed()).collect(toList());
		return ok(Store.page(l, q.i("pageIndex", 1), q.i("pageSize", 10)).stream().map(this::coupon).collect(toList()), l.size());
	}

	private Object cancelRefund() {
		Row u = auth(), c = db.find("coupons", "DetailsId", q.s("detailsId"));
		if (u == null || c == null || c.i("UserId") != u.i("UserId") || c.i("State") != 13) return env(-1, 0, "该退款不能取消", "");
		c.set("State", 2).set("RefundDt", "").set("RefundMoney", "").set("RefundType", "");
		return env(0, 0, "已取消退款", "");
	}

	/** Products of the city that started within the last `days` days, newest first. */
	private Object daily() {
		LocalDateTime since = LocalDateTime.now().minusDays(q.i("days", 7));
		List<Row> l = onSale(q.i("cityID", 201)).filter(p -> p.i("ProductType") != 3 && Store.past(p.s("StartDt"))
				&& Store.time(p.s("StartDt")).isAfter(since)).sorted(Comparator.comparing((Row p) -> p.s("StartDt")).reversed()).collect(toList());
		return env(1, l.size(), "", Store.page(l, q.i("pageIndex", 1), q.i("pageSize", 100)).stream().map(this::product).collect(toList()));
	}

	// ---- WeChat prepay (/WeixinPay.aspx?ordercode=…)

	Object weixinPay() {
		Row o = db.find("orders", "OrderCode", q.s("ordercode"));
		if (o == null || o.i("State") != 0) return env(-1, 0, "订单不存在或已支付", null);
		if (o.s("PrepayId").isEmpty()) o.set("PrepayId", "wx" + db.digits(28));
		Map<String, Object> r = m("appid", "wx0000000000hcm", "partnerid", "1000000001", "prepayid", o.s("PrepayId"),
				"noncestr", db.digits(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder sign = new StringBuilder();
		new TreeMap<>(r).forEach((k, v) -> sign.append(k).append('=').append(v).append('&'));
		r.put("sign", md5(sign.append("package=Sign=WXPay").toString()));
		return env(0, 0, "", r);
	}

	private static String md5(String s) {
		try {
			return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- writer

	static String write(Object v) {
		StringBuilder sb = new StringBuilder();
		write(sb, v);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) sb.append("null");
		else if (v instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sep);
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (v instanceof List) {
			sb.append('[');
			String sep = "";
			for (Object x : (List<?>) v) {
				sb.append(sep);
				write(sb, x);
				sep = ",";
			}
			sb.append(']');
		} else if (v instanceof Number || v instanceof Boolean) sb.append(v);
		else {
			sb.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\') sb.append('\\').append(c);
				else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
			sb.append('"');
		}
	}
}
