/*
 * A serializable holder for a status code, a count that starts at zero, a message string and an
 * untyped result object, read and written through plain getters and setters. Equality and hashing
 * both go through the getters over all four fields, and two nulls count as equal. toString prints
 * the fields in the same order.
 */
package com.cyvavo.hcm.Model;

import java.io.Serializable;

public class BaseJsonModel implements Serializable {

	/**
	 * Fixed so that serialized instances keep matching this class; changing it makes earlier
	 * serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 13543252343L;

	private Integer Code;
	/**
	 * Starts at 0 instead of null, so a fresh instance reports 0 until a setter replaces it, and
	 * the setter may still store null.
	 */
	private Integer TotalCout=0;
	private String MessageInfo;
	/**
	 * Typed as Object, so equals and hashCode here depend on whatever equals and hashCode the
	 * stored object implements.
	 */
	private Object Result;

	/**
	 * A subclass that overrides this to accept only its own type keeps equals symmetric with base
	 * instances.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof BaseJsonModel;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof BaseJsonModel)) return false;
		final BaseJsonModel other = (BaseJsonModel) o;
		// Asks the other object whether it accepts this one, so a subclass that narrows canEqual
		// never equals a plain instance even though the instanceof check passed.
		if (!other.canEqual(this)) return false;
		final Object this$Code = this.getCode();
		final Object other$Code = other.getCode();
		if (this$Code == null ? other$Code != null : !this$Code.equals(other$Code)) return false;
		final Object this$TotalCout = this.getTotalCout();
		final Object other$TotalCout = other.getTotalCout();
		if (this$TotalCout == null ? other$TotalCout != null : !this$TotalCout.equals(other$TotalCout)) return false;
		final Object this$MessageInfo = this.getMessageInfo();
		final Object other$MessageInfo = other.getMessageInfo();
		if (this$MessageInfo == null ? other$MessageInfo != null : !this$MessageInfo.equals(other$MessageInfo))
			return false;
		final Object this$Result = this.getResult();
		final Object other$Result = other.getResult();
		if (this$Result == null ? other$Result != null : !this$Result.equals(other$Result)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Folds each field's hash in with multiplier 59 and counts null as 0, so int overflow
		// simply wraps; a fresh instance gives 1 → 59 → 3481 (TotalCout 0 hashes to 0) → 205379 →
		// 12117361.
		final int PRIME = 59;
		int result = 1;
		final Object $Code = this.getCode();
		result = result * PRIME + ($Code == null ? 0 : $Code.hashCode());
		final Object $TotalCout = this.getTotalCout();
		result = result * PRIME + ($TotalCout == null ? 0 : $TotalCout.hashCode());
		final Object $MessageInfo = this.getMessageInfo();
		result = result * PRIME + ($MessageInfo == null ? 0 : $MessageInfo.hashCode());
		final Object $Result = this.getResult();
		result = result * PRIME + ($Result == null ? 0 : $Result.hashCode());
		return result;
	}

    public Integer getCode() {
        return this.Code;
    }

    public Integer getTotalCout() {
        return this.TotalCout;
    }

    public String getMessageInfo() {
        return this.MessageInfo;
    }

    public Object getResult() {
        return this.Result;
    }

    public void setCode(Integer Code) {
        this.Code = Code;
    }

    public void setTotalCout(Integer TotalCout) {
        this.TotalCout = TotalCout;
    }

    public void setMessageInfo(String MessageInfo) {
        this.MessageInfo = MessageInfo;
    }

    public void setResult(Object Result) {
        this.Result = Result;
    }

    @Override
    public String toString() {
        return "BaseJsonModel(Code=" + this.getCode() + ", TotalCout=" + this.getTotalCout() + ", MessageInfo=" + this.getMessageInfo() + ", Result=" + this.getResult() + ")";
    }
}
