/*
 * Empty model on top of HCMBaseModel. All instances compare equal and share hash code 1, and
 * inherited fields are ignored by both.
 */
package com.cyvavo.hcm.Main.Model;

import java.io.Serializable;

public class BankTypeModel extends HCMBaseModel implements Serializable
{

	@Override
	public boolean canEqual(final Object other) {
		return other instanceof BankTypeModel;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof BankTypeModel)) return false;
		final BankTypeModel other = (BankTypeModel) o;
		// No fields of its own, so any BankTypeModel that passes canEqual is equal.
		if (!other.canEqual((Object)this)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		return result;
	}

	@Override
	public String toString() {
		return "BankTypeModel()";
	}
}
