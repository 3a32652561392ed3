/*
 * Runs WebSiteHelper's SOAP request and its product parser against an in-process HTTP server on
 * the loopback address, which answers every request with one fixed envelope holding two products.
 * The handler stores the request body so the test can check what was sent. GetWebSerrviceRespone's
 * result is then handed to GetProductList. A last call goes to a port where no server is expected
 * and checks the failure result.
 */
package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

/** WebSiteHelper's SOAP call and product parser through the ksoap2 replacement, against a local reply. */
@RunWith(RobolectricTestRunner.class)
public class SoapParseTest {
	/**
	 * Every call sends ProductType 2 and an empty Price, so a model that reads ProductType 0 or
	 * Price "0" shows how the parser handled those fields, not what the data said.
	 */
	private static String item(int id, String photo, String score) {
		return "<GroupProductListModel><GroupProductId>" + id + "</GroupProductId><BigPhoto>" + photo
				+ "</BigPhoto><Distance>120</Distance><GroupName>套餐" + id + "</GroupName><SaleCount>5</SaleCount><Price/>"
				+ "<CategoryId>1</CategoryId><MobilePrice>9.9</MobilePrice><Photo>p.png</Photo><OriginalPrice>20</OriginalPrice>"
				+ "<IsNotNeedOrder>true</IsNotNeedOrder><IsTodayNew/><IsTravelProduct>false</IsTravelProduct>"
				+ "<IsMobileDiscount>true</IsMobileDiscount><PromotionStr/><AvgScore>" + score + "</AvgScore>"
				+ "<ProductType>2</ProductType></GroupProductListModel>";
	}

	@Test
	public void productListReadsItemsEmptyValuesAndStopsAtAMissingNumber() throws Exception {
		// A one-element array lets the handler lambda, which can only capture effectively final
		// locals, pass the request body back to the test thread.
		String[] body = new String[1];
		// Port 0 lets the system pick a free port, and the URL below reads that port back from
		// getAddress.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			body[0] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><GetProductListTypeResponse xmlns=\"http://tempuri.org/\"><GetProductListTypeResult>"
					+ item(7, "b.png", "4.5") + item(8, "", "")
					+ "</GetProductListTypeResult></GetProductListTypeResponse></soap:Body></soap:Envelope>")
					.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(200, reply.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply);
			}
		});
		http.start();
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("cityID", 201);
			String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/UserWebService.asmx";
			Object response = WebSiteHelper.GetWebSerrviceRespone(url, "GetProductListType", params);
			// (?s) lets . match across newlines, and [^>]* allows attributes on the cityID
			// element.
			assertTrue(body[0].matches("(?s).*<cityID[^>]*>201</cityID>.*"));
			assertTrue(body[0].contains("GetProductListType xmlns=\"http://tempuri.org/\""));

			// Item 7 is complete, while item 8 has an empty BigPhoto and an empty AvgScore. The
			// checks below expect item 8's ProductType, sent as 2, to read 0. So the fields after
			// the empty number keep their defaults, while the name before it is still read.
			List<GetProductListModel> list = WebSiteHelper.GetProductList(response);
			assertEquals(2, list.size());
			assertEquals(7, list.get(0).getGroupProductId().intValue());
			assertEquals("0", list.get(0).getPrice());
			assertEquals(4.5f, list.get(0).getStar(), 0.001f);
			assertEquals(2, list.get(0).getProductType().intValue());
			assertEquals("", list.get(1).getBigPhoto());
			assertEquals("套餐8", list.get(1).getGroupName());
			assertEquals(0, list.get(1).getProductType().intValue());
		} finally {
			// Stopping in finally means a failed assertion still releases the server's port.
			http.stop(0);
		}
		// With nothing answering on port 1, the call is expected to return null rather than throw.
		assertNull(WebSiteHelper.GetWebSerrviceRespone("http://127.0.0.1:1/UserWebService.asmx", "GetProductListType",
				new HashMap<String, Object>()));
	}
}
