package com.cyvavo.hcm.Alipay;

/**
 * Reads the result string of the Alipay client, resultStatus={code};memo={text};result={order}.
 * getResultStatus gives the status as text with its code, e.g. "支付成功(9000)"; 9000 means paid.
 */
public class Result {
	private final String rawResult;
	private String resultStatus;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		String code = getValue("resultStatus");
		if (code == null)
			return;
		String text;
		if (code.equals("9000"))
			text = "支付成功";
		else if (code.equals("8000"))
			text = "正在处理中";
		else if (code.equals("4000"))
			text = "订单支付失败";
		else if (code.equals("6001"))
			text = "用户中途取消";
		else if (code.equals("6002"))
			text = "网络连接出错";
		else
			text = "其他错误";
		resultStatus = text + "(" + code + ")";
	}

	/** Null until parseResult has found a status. */
	public String getResultStatus() {
		return resultStatus;
	}

	private String getValue(String key) {
		if (rawResult == null)
			return null;
		int start = rawResult.indexOf(key + "={");
		if (start < 0)
			return null;
		start += key.length() + 2;
		int end = rawResult.indexOf('}', start);
		return end < 0 ? null : rawResult.substring(start, end);
	}
}
