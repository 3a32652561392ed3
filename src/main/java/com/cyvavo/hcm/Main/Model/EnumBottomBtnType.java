/*
 * Maps the bottom buttons to integer codes 1 to 4 through getValue.
 */
package com.cyvavo.hcm.Main.Model;

public enum EnumBottomBtnType
{
	Group(1), Card(2), User(3), Setting(4);

	private final Integer svalue;

	public Integer getValue()
	{
		return svalue;
	}

	private EnumBottomBtnType(Integer value)
	{
		svalue = value;
	}
}
