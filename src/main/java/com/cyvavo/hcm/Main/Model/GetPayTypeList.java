/*
 * Wraps a list of GetPayTypeModel entries under ls on top of BaseJsonModel. equals and hashCode
 * depend only on that list.
 */
package com.cyvavo.hcm.Main.Model;

import com.cyvavo.hcm.Model.BaseJsonModel;

import java.util.ArrayList;
import java.util.List;

public class GetPayTypeList extends BaseJsonModel {
	/**
	 * Starts empty. setLs stores the caller's reference, and getLs returns it uncopied.
	 */
	private List<GetPayTypeModel> ls = new ArrayList<GetPayTypeModel>();

	@Override
	public boolean canEqual(final Object other) {
		return other instanceof GetPayTypeList;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof GetPayTypeList)) return false;
		final GetPayTypeList other = (GetPayTypeList) o;
		if (!other.canEqual((Object)this)) return false;
		// Two null lists are equal. Inherited fields are not compared.
		final Object this$ls = this.getLs();
		final Object other$ls = other.getLs();
		if (this$ls == null ? other$ls != null : !this$ls.equals(other$ls)) return false;
		return true;
	}

	public List<GetPayTypeModel> getLs() {
		return this.ls;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $ls = this.getLs();
		// An empty list hashes to 1, giving 1*59+1 = 60.
		result = result * PRIME + ($ls == null ? 0 : $ls.hashCode());
		return result;
	}

	public void setLs(final List<GetPayTypeModel> ls) {
		this.ls = ls;
	}

	@Override
	public String toString() {
		return "GetPayTypeList(ls=" + this.getLs() + ")";
	}
}
