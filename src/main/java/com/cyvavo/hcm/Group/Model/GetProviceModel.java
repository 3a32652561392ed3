/*
 * Holds an integer ID and two strings, ProviceName and ProviceCode, in public fields that callers
 * may set directly or through the setters, and compares instances by those three values. equals
 * and hashCode read the same three getters, so equal objects always produce the same hash.
 * canEqual is checked on the other object, so a subclass that narrows it can decline equality from
 * both sides.
 */
package com.cyvavo.hcm.Group.Model;

public class GetProviceModel {
    public Integer ProviceID;
    public String ProviceName;
    public String ProviceCode;

    /**
     * Returns true for this class and any subclass; equals calls it on the other object, so each
     * side must accept the other.
     */
    public boolean canEqual(Object other) {
        return other instanceof GetProviceModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GetProviceModel)) return false;
        GetProviceModel other = (GetProviceModel) o;
        if (!other.canEqual((Object) this)) return false;
        Integer this$ProviceID = getProviceID();
        Integer other$ProviceID = other.getProviceID();
        // A field matches when both are null or when Integer.equals holds, which compares values,
        // so two distinct Integer objects holding 1000 still match.
        if (this$ProviceID == null ? other$ProviceID != null : !this$ProviceID.equals(other$ProviceID)) return false;
        String this$ProviceName = getProviceName();
        String other$ProviceName = other.getProviceName();
        if (this$ProviceName == null ? other$ProviceName != null : !this$ProviceName.equals(other$ProviceName))
            return false;
        String this$ProviceCode = getProviceCode();
        String other$ProviceCode = other.getProviceCode();
        if (this$ProviceCode == null ? other$ProviceCode != null : !this$ProviceCode.equals(other$ProviceCode))
            return false;
        return true;
    }


    public String getProviceCode() {

        return this.ProviceCode;
    }


    public Integer getProviceID() {

        return this.ProviceID;
    }


    public String getProviceName() {

        return this.ProviceName;
    }

    @Override
    public int hashCode() {
        // Folds each field in as result * 59 + fieldHash, using 0 for null; with all three fields
        // null the result goes 59, then 3481, then 205379.
        int PRIME = 59;
        int result = 1;
        Integer $ProviceID = getProviceID();
        result = result * PRIME + ($ProviceID == null ? 0 : $ProviceID.hashCode());
        String $ProviceName = getProviceName();
        result = result * PRIME + ($ProviceName == null ? 0 : $ProviceName.hashCode());
        String $ProviceCode = getProviceCode();
        result = result * PRIME + ($ProviceCode == null ? 0 : $ProviceCode.hashCode());
        return result;
    }


    public void setProviceCode(String ProviceCode) {

        this.ProviceCode = ProviceCode;
    }


    public void setProviceID(Integer ProviceID) {

        this.ProviceID = ProviceID;
    }


    public void setProviceName(String ProviceName) {

        this.ProviceName = ProviceName;
    }

    @Override
    public String toString() {
        return "GetProviceModel(ProviceID=" + getProviceID() + ", ProviceName=" + getProviceName() + ", ProviceCode=" + getProviceCode() + ")";
    }
}
