/*
 * Holds one entry of a refund list for a group-buy coupon as fourteen plain mutable properties,
 * and takes part in Java serialization. equals, hashCode and toString each go through every
 * property via the getters in declaration order. Two entries with matching values therefore behave
 * as the same hash key and print the same text. Every property is an object type, so each may be
 * null; only RefundDate and RefundHint start non-null, each with a fixed text. Nothing is parsed
 * or validated: the dates and the coupon state stay raw strings.
 */
package com.cyvavo.hcm.My.Model;

import java.io.Serializable;

/**
 * Serializable requires every non-transient field to be serializable, as String, Integer and
 * Boolean are; adding a field of a type that is not serializable makes writing an instance throw
 * NotSerializableException.
 */
public class GetRefundListModel implements Serializable {
    /**
     * Subclasses can override this to refuse equality with base instances, which keeps equals
     * symmetric across the hierarchy.
     */
    public boolean canEqual(Object other) {
        return other instanceof GetRefundListModel;
    }


    /**
     * Equal only when all fourteen properties match by null-safe equals, checked in declaration
     * order with an early return; a null argument fails the instanceof test and gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GetRefundListModel)) return false;
        final GetRefundListModel other = (GetRefundListModel) o;
        // Lets a subclass with a narrower canEqual reject this object, so a base instance never
        // equals a subclass instance that opts out.
        if (!other.canEqual((Object) this)) return false;
        final Object this$GroupProductId = this.getGroupProductId();
        final Object other$GroupProductId = other.getGroupProductId();
        if (this$GroupProductId == null ? other$GroupProductId != null : !this$GroupProductId.equals(other$GroupProductId))
            return false;
        final Object this$DetailsId = this.getDetailsId();
        final Object other$DetailsId = other.getDetailsId();
        if (this$DetailsId == null ? other$DetailsId != null : !this$DetailsId.equals(other$DetailsId))
            return false;
        final Object this$GroupName = this.getGroupName();
        final Object other$GroupName = other.getGroupName();
        if (this$GroupName == null ? other$GroupName != null : !this$GroupName.equals(other$GroupName))
            return false;
        final Object this$Photo = this.getPhoto();
        final Object other$Photo = other.getPhoto();
        if (this$Photo == null ? other$Photo != null : !this$Photo.equals(other$Photo))
            return false;
        final Object this$CouponCode = this.getCouponCode();
        final Object other$CouponCode = other.getCouponCode();
        if (this$CouponCode == null ? other$CouponCode != null : !this$CouponCode.equals(other$CouponCode))
            return false;
        final Object this$OrderCode = this.getOrderCode();
        final Object other$OrderCode = other.getOrderCode();
        if (this$OrderCode == null ? other$OrderCode != null : !this$OrderCode.equals(other$OrderCode))
            return false;
        final Object this$OrderDt = this.getOrderDt();
        final Object other$OrderDt = other.getOrderDt();
        // Dates are compared as text, so the same moment written in two formats counts as
        // different; the same applies to ExpireDt and CouponUsedDt.
        if (this$OrderDt == null ? other$OrderDt != null : !this$OrderDt.equals(other$OrderDt))
            return false;
        final Object this$ExpireDt = this.getExpireDt();
        final Object other$ExpireDt = other.getExpireDt();
        if (this$ExpireDt == null ? other$ExpireDt != null : !this$ExpireDt.equals(other$ExpireDt))
            return false;
        final Object this$CouponState = this.getCouponState();
        final Object other$CouponState = other.getCouponState();
        // CouponState is a String here, so "0" and "00" are different states, and no numeric
        // comparison takes place.
        if (this$CouponState == null ? other$CouponState != null : !this$CouponState.equals(other$CouponState))
            return false;
        final Object this$CouponUsedDt = this.getCouponUsedDt();
        final Object other$CouponUsedDt = other.getCouponUsedDt();
        if (this$CouponUsedDt == null ? other$CouponUsedDt != null : !this$CouponUsedDt.equals(other$CouponUsedDt))
            return false;
        final Object this$MsgPwd = this.getMsgPwd();
        final Object other$MsgPwd = other.getMsgPwd();
        if (this$MsgPwd == null ? other$MsgPwd != null : !this$MsgPwd.equals(other$MsgPwd))
            return false;
        final Object this$AllowRefund = this.getAllowRefund();
        final Object other$AllowRefund = other.getAllowRefund();
        // Boolean.equals treats a null AllowRefund as different from false.
        if (this$AllowRefund == null ? other$AllowRefund != null : !this$AllowRefund.equals(other$AllowRefund))
            return false;
        final Object this$RefundDate = this.getRefundDate();
        final Object other$RefundDate = other.getRefundDate();
        if (this$RefundDate == null ? other$RefundDate != null : !this$RefundDate.equals(other$RefundDate))
            return false;
        final Object this$RefundHint = this.getRefundHint();
        final Object other$RefundHint = other.getRefundHint();
        if (this$RefundHint == null ? other$RefundHint != null : !this$RefundHint.equals(other$RefundHint))
            return false;
        return true;
    }


    @Override
    public String toString() {
        // Lists every property as Name=value in declaration order; null values print as the text
        // null.
        return "GetRefundListModel(GroupProductId=" + this.getGroupProductId() + ", DetailsId=" + this.getDetailsId() + ", GroupName=" + this.getGroupName() + ", Photo=" + this.getPhoto() + ", CouponCode=" + this.getCouponCode() + ", OrderCode=" + this.getOrderCode() + ", OrderDt=" + this.getOrderDt() + ", ExpireDt=" + this.getExpireDt() + ", CouponState=" + this.getCouponState() + ", CouponUsedDt=" + this.getCouponUsedDt() + ", MsgPwd=" + this.getMsgPwd() + ", AllowRefund=" + this.getAllowRefund() + ", RefundDate=" + this.getRefundDate() + ", RefundHint=" + this.getRefundHint() + ")";
    }


    public Integer getGroupProductId() {
        return this.GroupProductId;
    }


    public String getDetailsId() {
        return this.DetailsId;
    }


    public String getGroupName() {
        return this.GroupName;
    }


    public String getPhoto() {
        return this.Photo;
    }


    public String getCouponCode() {
        return this.CouponCode;
    }


    public String getOrderCode() {
        return this.OrderCode;
    }


    public String getOrderDt() {
        return this.OrderDt;
    }


    public String getExpireDt() {
        return this.ExpireDt;
    }


    /**
     * Returns the state as text; by the field comment the values are "0", "1" and "2", so callers
     * must compare strings, not ints.
     */
    public String getCouponState() {
        return this.CouponState;
    }


    public String getCouponUsedDt() {
        return this.CouponUsedDt;
    }


    public String getMsgPwd() {
        return this.MsgPwd;
    }


    /**
     * Can be true, false or null; using a null result directly in a condition unboxes it and
     * throws NullPointerException.
     */
    public Boolean getAllowRefund() {
        return this.AllowRefund;
    }


    /**
     * Non-null until set because of the field initializer; the same holds for getRefundHint.
     */
    public String getRefundDate() {
        return this.RefundDate;
    }


    public String getRefundHint() {
        return this.RefundHint;
    }

    /**
     * Setters accept null without checks and change hashed properties, so mutating an entry that
     * is used as a hash key strands it under its old hash.
     */
    public void setGroupProductId(final Integer GroupProductId) {
        this.GroupProductId = GroupProductId;
    }


    public void setDetailsId(final String DetailsId) {
        this.DetailsId = DetailsId;
    }


    public void setGroupName(final String GroupName) {
        this.GroupName = GroupName;
    }


    public void setPhoto(final String Photo) {
        this.Photo = Photo;
    }


    public void setCouponCode(final String CouponCode) {
        this.CouponCode = CouponCode;
    }


    public void setOrderCode(final String OrderCode) {
        this.OrderCode = OrderCode;
    }


    public void setOrderDt(final String OrderDt) {
        this.OrderDt = OrderDt;
    }


    public void setExpireDt(final String ExpireDt) {
        this.ExpireDt = ExpireDt;
    }


    public void setCouponState(final String CouponState) {
        this.CouponState = CouponState;
    }


    public void setCouponUsedDt(final String CouponUsedDt) {
        this.CouponUsedDt = CouponUsedDt;
    }


    public void setMsgPwd(final String MsgPwd) {
        this.MsgPwd = MsgPwd;
    }


    public void setAllowRefund(final Boolean AllowRefund) {
        this.AllowRefund = AllowRefund;
    }


    public void setRefundDate(final String RefundDate) {
        this.RefundDate = RefundDate;
    }


    public void setRefundHint(final String RefundHint) {
        this.RefundHint = RefundHint;
    }

    /**
     * Starts at 1 and, for each property in equals order, computes result * 59 plus that
     * property's hash or 0 for null; int overflow wraps silently. For example, GroupProductId 2
     * gives 1 * 59 + 2 = 61, and a null DetailsId then gives 61 * 59 + 0 = 3599. A null
     * AllowRefund adds 0, while false adds 1237 and true adds 1231, so the three cases hash
     * differently.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $GroupProductId = this.getGroupProductId();
        result = result * PRIME + ($GroupProductId == null ? 0 : $GroupProductId.hashCode());
        final Object $DetailsId = this.getDetailsId();
        result = result * PRIME + ($DetailsId == null ? 0 : $DetailsId.hashCode());
        final Object $GroupName = this.getGroupName();
        result = result * PRIME + ($GroupName == null ? 0 : $GroupName.hashCode());
        final Object $Photo = this.getPhoto();
        result = result * PRIME + ($Photo == null ? 0 : $Photo.hashCode());
        final Object $CouponCode = this.getCouponCode();
        result = result * PRIME + ($CouponCode == null ? 0 : $CouponCode.hashCode());
        final Object $OrderCode = this.getOrderCode();
        result = result * PRIME + ($OrderCode == null ? 0 : $OrderCode.hashCode());
        final Object $OrderDt = this.getOrderDt();
        result = result * PRIME + ($OrderDt == null ? 0 : $OrderDt.hashCode());
        final Object $ExpireDt = this.getExpireDt();
        result = result * PRIME + ($ExpireDt == null ? 0 : $ExpireDt.hashCode());
        final Object $CouponState = this.getCouponState();
        result = result * PRIME + ($CouponState == null ? 0 : $CouponState.hashCode());
        final Object $CouponUsedDt = this.getCouponUsedDt();
        result = result * PRIME + ($CouponUsedDt == null ? 0 : $CouponUsedDt.hashCode());
        final Object $MsgPwd = this.getMsgPwd();
        result = result * PRIME + ($MsgPwd == null ? 0 : $MsgPwd.hashCode());
        final Object $AllowRefund = this.getAllowRefund();
        result = result * PRIME + ($AllowRefund == null ? 0 : $AllowRefund.hashCode());
        final Object $RefundDate = this.getRefundDate();
        result = result * PRIME + ($RefundDate == null ? 0 : $RefundDate.hashCode());
        final Object $RefundHint = this.getRefundHint();
        result = result * PRIME + ($RefundHint == null ? 0 : $RefundHint.hashCode());
        return result;
    }


    /**
     * A fixed version number lets serialized data stay readable after recompiling, as long as the
     * fields stay compatible. Changing this value makes reading data written under the old value
     * throw InvalidClassException.
     */
    private static final long serialVersionUID = 13L;

    //团购产品ID
    private Integer GroupProductId;
    //团购明细ID
    private String DetailsId;
    //团购名称
    private String GroupName;
    //图片
    private String Photo;
    //优惠码
    private String CouponCode;
    //订单番号
    private String OrderCode;
    //订购时间
    private String OrderDt;
    //过期时间
    private String ExpireDt;
    //优惠券状态（0 ：可使用，1：已使用，2过期）
    private String CouponState;
    //优惠券使用时间
    private String CouponUsedDt;
    //消息密码
    private String MsgPwd;
    //是否可退款（1 ：可以，0：否）
    private Boolean AllowRefund;
    //退款申请
    private String RefundDate = "2017-12-10";
    /**
     * Starts as fixed non-null text, so an entry built without setRefundHint still shows a
     * message; RefundDate likewise starts as a fixed date string, not null.
     */
    private String RefundHint = "已经退款到好吃妹账户";
}
