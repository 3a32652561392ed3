/*
 * Maps third-party login providers to integer codes 1 to 5 through getValue.
 */
package com.cyvavo.hcm.Main.Model;

public enum EnumThirdLoginType
{
	QQ(1), Sina(2), Baidu(3), Weixin(4), Alipay(5);

	private final Integer svalue;

	public Integer getValue()
	{
		return svalue;
	}

	private EnumThirdLoginType(Integer value)
	{
		svalue = value;
	}
}
