// Stands in for the app's backend: the shop's data (seed files under stubs/server/data, kept in memory and changed by requests).
package hcmserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The tables, sessions, SMS codes and uploaded photos. Seed files are "|"-separated text, the first line names the
 * columns, "#" starts a comment line. A cell "@N" or "@N HH:mm" is a date N days from today (";" joins several).
 */
final class Store {
	static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final DateTimeFormatter SPACE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final Map<String, List<Row>> tables = new HashMap<>();
	final Map<String, Integer> sessions = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final Random random = new Random();

	Store(Path dir) throws IOException {
		LocalDate today = LocalDate.now();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.txt")) {
			for (Path f : files) {
				String[] head = null;
				List<Row> rows = new ArrayList<>();
				for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
					if (line.isBlank() || line.startsWith("#")) continue;
					String[] cells = line.split("\\|", -1);
					if (head == null) {
						head = cells;
						continue;
					}
					Row r = new Row();
					for (int i = 0; i < head.length; i++)
						r.put(head[i].trim(), i < cells.length ? seedValue(cells[i].trim(), today) : "");
					rows.add(r);
				}
				tables.put(f.getFileName().toString().replace(".txt", ""), rows);
			}
		}
	}

	private static String seedValue(String v, LocalDate today) {
		if (!v.startsWith("@")) return v;
		List<String> out = new ArrayList<>();
		for (String part : v.split(";")) {
			String[] p = part.trim().substring(1).split(" ");
			LocalTime t = p.length > 1 ? LocalTime.parse(p[1]) : LocalTime.of(10, 0);
			out.add(today.plusDays(Integer.parseInt(p[0])).atTime(t).format(ISO));
		}
		return String.join(";", out);
	}

	List<Row> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	List<Row> where(String table, String col, Object val) {
		String v = String.valueOf(val);
		return t(table).stream().filter(r -> r.s(col).equals(v)).collect(Collectors.toList());
	}

	Row find(String table, String col, Object val) {
		List<Row> l = where(table, col, val);
		return l.isEmpty() ? null : l.get(0);
	}

	int nextId(String table, String col) {
		return t(table).stream().mapToInt(r -> r.i(col)).max().orElse(0) + 1;
	}

	Row add(String table, Object... kv) {
		Row r = new Row();
		for (int i = 0; i < kv.length; i += 2) r.set((String) kv[i], kv[i + 1]);
		t(table).add(r);
		return r;
	}

	// ---- time and money

	static String now() {
		return LocalDateTime.now().withNano(0).format(ISO);
	}

	static LocalDateTime time(String iso) {
		return iso.isEmpty() ? null : LocalDateTime.parse(iso, ISO);
	}

	static boolean past(String iso) {
		return !iso.isEmpty() && time(iso).isBefore(LocalDateTime.now());
	}

	static String spaced(String iso) {
		return iso.isEmpty() ? "" : time(iso).format(SPACE);
	}

	static String money(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static double round2(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	// ---- users, sessions, SMS codes

	String login(Row user) {
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, user.i("UserId"));
		return key;
	}

	/** The user named by userId, when sessionKey is one of that user's sessions; else null. */
	Row user(int userId, String sessionKey) {
		Integer owner = sessions.get(sessionKey);
		return owner != null && owner == userId ? find("users", "UserId", userId) : null;
	}

	Row newUser(String name, String password, String mobile) {
		return add("users", "UserId", nextId("users", "UserId"), "UserName", name, "Password", password, "Mobile", mobile,
				"Balance", "0.00", "PayPassword", "", "Email", "", "Address", "", "OpenId", "", "RegisterDt", now());
	}

	static boolean isMobile(String m) {
		return m.matches("1\\d{10}");
	}

	String sendCode(String mobile) {
		String code = String.format("%04d", random.nextInt(10000));
		smsCodes.put(mobile, code);
		System.out.println("[hcmserver] SMS to " + mobile + ": " + code);
		return code;
	}

	boolean codeOk(String mobile, String code, boolean consume) {
		boolean ok = !code.isEmpty() && code.equals(smsCodes.get(mobile));
		if (ok && consume) smsCodes.remove(mobile);
		return ok;
	}

	// ---- orders

	/** Marks an order paid and issues one coupon per portion; pay type 103 takes the money from the balance (false when short). */
	boolean pay(Row o, String payType) {
		Row u = find("users", "UserId", o.s("UserId")), p = product(o.i("ProductId"));
		if (payType.equals("103")) {
			if (u.d("Balance") < o.d("PayMoney")) return false;
			u.set("Balance", money(u.d("Balance") - o.d("PayMoney")));
		}
		o.set("State", 1).set("PayType", payType).set("PayDt", now());
		p.set("SaleCount", p.i("SaleCount") + o.i("Quantity"));
		String expire = time(p.s("CloseDt")).plusDays(30).format(ISO);
		for (int i = 0; i < o.i("Quantity"); i++)
			add("coupons", "DetailsId", nextId("coupons", "DetailsId"), "OrderCode", o.s("OrderCode"), "UserId", o.s("UserId"),
					"ProductId", p.s("GroupProductId"), "CouponCode", digits(10), "MsgPwd", digits(6), "State", 2, "ExpireDt", expire,
					"UsedDt", "", "RefundDt", "", "RefundMoney", "", "RefundType", "", "Inform", "");
		return true;
	}

	String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
		return sb.toString();
	}

	/** Paid from outside (not the balance, not fully by a gift): may go back the way it came. */
	static boolean originalRefund(Row o) {
		return !o.s("PayType").isEmpty() && !o.s("PayType").equals("103") && !o.s("PayType").equals("0");
	}

	/** What one coupon of the order cost. */
	double refundMoney(Row coupon) {
		Row o = find("orders", "OrderCode", coupon.s("OrderCode"));
		return round2(o.d("PayMoney") / Math.max(1, o.i("Quantity")));
	}

	// ---- products, categories, places

	Row product(int id) {
		return find("products", "GroupProductId", id);
	}

	Row supplier(Row p) {
		return find("suppliers", "SupplierID", p.s("SupplierID"));
	}

	Row category(int id) {
		return find("categories", "CategoryID", id);
	}

	/** Category -1 is every category, 1000 is the cash coupons; a parent category holds its children's products. */
	boolean inCategory(Row p, int cat) {
		if (cat == -1 || cat == 0) return true; // 0: a keyword search names no category
		if (cat == 1000) return p.i("ProductClass") == 1;
		if (p.i("CategoryID") == cat) return true;
		Row c = category(p.i("CategoryID"));
		return c != null && c.i("ParentID") == cat;
	}

	/** 1 on sale, 2 ended, 4 paused, 5 not purchasable (seed state, ended once CloseDt is past). */
	static int state(Row p) {
		return past(p.s("CloseDt")) ? 2 : p.i("ProductState");
	}

	static int unstarted(Row p) {
		return past(p.s("StartDt")) ? 0 : 1;
	}

	List<Row> comments(int productId) {
		List<Row> l = where("comments", "ProductId", productId);
		l.sort((a, b) -> b.s("CommentTime").compareTo(a.s("CommentTime")));
		return l;
	}

	/** Mean comment score, 0 to 5. */
	double score(int productId) {
		return comments(productId).stream().mapToInt(c -> c.i("Score")).average().orElse(0);
	}

	/** Metres between two points; 0 when the first point is unknown (0,0). */
	static int distance(double lat, double lng, double lat2, double lng2) {
		if (lat == 0 && lng == 0) return 0;
		double r = Math.PI / 180, dLat = (lat2 - lat) * r, dLng = (lng2 - lng) * r;
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat * r) * Math.cos(lat2 * r) * Math.pow(Math.sin(dLng / 2), 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	int distance(Row p, double lat, double lng) {
		Row s = supplier(p);
		return s == null ? 0 : distance(lat, lng, s.d("Lat"), s.d("Lng"));
	}

	/** Chosen tags: within one tag category any may match, across tag categories all must. */
	boolean hasTags(Row p, String tagIds) {
		Map<String, List<String>> byCategory = new HashMap<>();
		for (String t : tagIds.split(",")) {
			if (t.trim().isEmpty()) continue;
			Row tag = find("tags", "TagId", t.trim());
			// the filter's check box of a multi-select tag category sends the category id: any of its tags
			List<Row> tags = tag != null ? Arrays.asList(tag) : where("tags", "TagCatetoryID", t.trim());
			if (tags.isEmpty()) byCategory.computeIfAbsent(t.trim(), k -> new ArrayList<>()).add(t.trim());
			for (Row x : tags) byCategory.computeIfAbsent(x.s("TagCatetoryID"), k -> new ArrayList<>()).add(x.s("TagId"));
		}
		List<String> own = Arrays.asList(p.s("Tags").split(","));
		return byCategory.values().stream().allMatch(l -> l.stream().anyMatch(own::contains));
	}

	/** Within 1 km of the landmark (0 = anywhere). */
	boolean nearLandmark(Row p, int landmark) {
		Row lm = landmark > 0 ? find("landmarks", "LandmarksID", landmark) : null;
		return lm == null || distance(p, lm.d("CoordinateY"), lm.d("CoordinateX")) <= 1000;
	}

	String regionName(int id) {
		Row r = find("regions", "Id", id);
		return r == null ? "" : r.s("Name");
	}

	static <T> List<T> page(List<T> l, int index, int size) {
		int from = Math.max(0, (index - 1) * size);
		return from >= l.size() || size <= 0 ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
	}
}
