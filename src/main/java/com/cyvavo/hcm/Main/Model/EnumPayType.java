/*
 * Maps pay outcomes to integer codes 0, 11 and 12 through getValue.
 */
package com.cyvavo.hcm.Main.Model;

public enum EnumPayType
{
	PaySuccess(0), EnoughPay(11), NotEnoughPay(12);

	private final Integer svalue;

	public Integer getValue()
	{
		return svalue;
	}

	private EnumPayType(Integer value)
	{
		svalue = value;
	}
}
