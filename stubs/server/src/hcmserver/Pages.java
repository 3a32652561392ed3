// Stands in for the app's backend: its web pages (pay page, third-party sign-in pages, promotions) and the photo upload.
package hcmserver;

import static hcmserver.Store.money;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class Pages {
	private Pages() {
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return Soap.esc(s).replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * /WapPayOrder.aspx?ordercode=&paytype=[&bankcode=][&giftDetailId=]: pay type 103 pays from the user's balance; other
	 * pay types are outside billing, which is not available here, so the order stays unpaid. Answers where to go next.
	 */
	static String pay(Store db, Server.Req q) {
		Row o = db.find("orders", "OrderCode", q.s("ordercode"));
		String back = "/WapPaymentFaild.aspx?ordercode=" + q.s("ordercode") + "&paytype=" + q.s("paytype") + "&reason=";
		if (o == null) return q.url(back + "notfound");
		if (o.i("State") != 0) return q.url(back + "paid");
		if (!q.s("paytype").equals("103")) return q.url(back + "unpaid");
		if (!db.pay(o, "103")) return q.url(back + "balance");
		return q.url("/WapPaymentSuccess.aspx?ordercode=" + o.s("OrderCode") + "&result=success");
	}

	static String payResult(Store db, Server.Req q, boolean success) {
		Row o = db.find("orders", "OrderCode", q.s("ordercode"));
		if (o == null) return page("支付失败", "<p>订单不存在：" + esc(q.s("ordercode")) + "</p>");
		Row p = db.product(o.i("ProductId")), u = db.find("users", "UserId", o.s("UserId"));
		String order = "<p>订单号：" + o.s("OrderCode") + "<br/>商品：" + esc(p.s("GroupName")) + "<br/>金额：" + o.s("PayMoney") + "元</p>";
		if (success && Soap.paid(o))
			return page("支付成功", order + "<p>已从账户余额支付，余额 " + money(u.d("Balance")) + " 元。消费券已发送至 " + esc(o.s("Mobile")) + "。</p>");
		String reason;
		switch (q.s("reason")) {
		case "balance": reason = "账户余额不足（余额 " + money(u.d("Balance")) + " 元）"; break;
		case "paid": reason = "该订单已支付或已取消"; break;
		default: reason = "该支付方式暂时无法完成支付，订单未付款";
		}
		return page("支付失败", order + "<p>" + reason + "</p>");
	}

	/** Sign-in stand-in of the QQ / Sina / Alipay login page: a user of this server signs in and the page calls the app's bridge. */
	static String thirdLogin(Store db, Server.Req q, String provider, String path) {
		String name = provider.equals("qq") ? "QQ" : provider.equals("sina") ? "新浪微博" : "支付宝";
		String cancel = "<p><button onclick=\"window.Android.CancelCallBack('用户取消了" + name + "登录', false)\">取消</button></p>";
		String error = "";
		if (!q.s("userName").isEmpty()) {
			Row u = db.find("users", "UserName", q.s("userName"));
			if (u != null && u.s("Password").equals(q.s("password"))) {
				String call = "window.Android.OKCallBack('" + db.login(u) + "','" + u.s("UserId") + "','" + esc(u.s("UserName")) + "','"
						+ provider + db.digits(12) + "');";
				return page(name + "授权登录", "<p>已授权，正在返回…</p><script>" + call + "</script>");
			}
			error = "<p style=\"color:red\">帐号或密码错误</p>";
		}
		return page(name + "授权登录", error + "<form method=\"get\" action=\"" + esc(path) + "\"><p>帐号 <input name=\"userName\" value=\""
				+ esc(q.s("userName")) + "\"/></p><p>密码 <input type=\"password\" name=\"password\"/></p>"
				+ "<p><button type=\"submit\">授权并登录</button></p></form>" + cancel);
	}

	/** The page of an ad of type 1. */
	static String promotion(Store db, Server.Req q) {
		Row a = db.find("ads", "Id", q.s("id"));
		if (a == null) return page("活动已结束", "");
		StringBuilder b = new StringBuilder("<p><img src=\"" + q.img("ad" + a.s("Id")) + "\" width=\"100%\"/></p><ul>");
		db.t("products").stream().filter(p -> p.i("CityID") == a.i("CityID") && !p.s("PromotionStr").isEmpty() && Store.state(p) == 1)
				.forEach(p -> b.append("<li>").append(esc(p.s("GroupName"))).append(" ").append(money(p.d("Price"))).append("元</li>"));
		return page(esc(a.s("Name")), b.append("</ul>").toString());
	}

	/** /CommentPicUpload.aspx: photoData0… ("0" + base64) of a comment of that user; the reply contains 错误 on failure. */
	static String upload(Store db, Server.Req q) {
		Row c = db.find("comments", "CommentId", q.s("commentId"));
		if (c == null || !c.s("UserId").equals(q.s("userId"))) return "错误：点评不存在";
		List<String> names = new ArrayList<>();
		int had = c.s("Photos").isEmpty() ? 0 : c.s("Photos").split(",").length;
		for (int i = 0; !q.s("photoData" + i).isEmpty(); i++) {
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(q.s("photoData" + i).substring(1));
			} catch (IllegalArgumentException e) {
				return "错误：第" + (i + 1) + "张照片数据无效";
			}
			String name = "c" + c.s("CommentId") + "_" + (had + i);
			db.uploads.put(name, img);
			names.add(name);
		}
		if (names.isEmpty()) return "错误：没有照片";
		c.set("Photos", (c.s("Photos").isEmpty() ? "" : c.s("Photos") + ",") + String.join(",", names));
		return "上传成功" + names.size() + "张";
	}
}
