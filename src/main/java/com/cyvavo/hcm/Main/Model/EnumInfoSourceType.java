/*
 * Maps info sources to integer codes 0 to 4, which are read through getValue.
 */
package com.cyvavo.hcm.Main.Model;

public enum EnumInfoSourceType
{
	Wap(0), IPhone(1), Android(2), Symbian(3), WinPhone(4);

	private final Integer svalue;

	public Integer getValue()
	{
		return svalue;
	}

	private EnumInfoSourceType(Integer value)
	{
		svalue = value;
	}
}
