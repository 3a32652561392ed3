// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request (its type and error code, 0 = done).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
