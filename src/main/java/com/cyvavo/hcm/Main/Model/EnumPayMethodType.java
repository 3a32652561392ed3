/*
 * Maps pay methods to integer codes through getValue. fromId maps a code back to its constant.
 */
package com.cyvavo.hcm.Main.Model;

public enum EnumPayMethodType
{
	HCMCash(104), UserAccount(103), Jd(108), WeiXing(109), ZhiFuBao(101), ZhiFuBao2(1012), CaiFuTong(102), BCM(202), UnionPay(105), ChuXuKa(
			10), XingYongKa(11);

	private Integer svalue;

	public Integer getValue()
	{
		return svalue;
	}

	private EnumPayMethodType(Integer value)
	{
		svalue = value;
	}

	/**
	 * Scans the constants in declaration order. The Integer is unboxed, so values are compared,
	 * not references. For example, fromId(1012) returns ZhiFuBao2, while a code with no match,
	 * such as 1, throws IllegalArgumentException.
	 */
	static EnumPayMethodType fromId(int id)
	{
		for (EnumPayMethodType d : EnumPayMethodType.values())
		{
			if (d.getValue() == id)
			{
				return d;
			}
		}

		throw new IllegalArgumentException();
	}

}
