/*
 * Holds one refund detail record for a group-buy coupon as thirteen plain mutable properties, with
 * equals, hashCode and toString built from every one of them in the same fixed order. Callers fill
 * it through the setters and read it through the getters. The three value methods read fields
 * through the getters rather than directly, so a subclass that overrides a getter changes
 * equality, hashing and text together. No value is validated: boxed properties may be null, and
 * only GiftInfo starts non-null, as an empty string.
 */
package com.cyvavo.hcm.My.Model;

//赠送款 赠送款明细
public class GetRefundDetaiModel {
    /**
     * Keeps equals symmetric under subclassing: if a subclass overrides this to accept only its
     * own type, then a.equals(b) and b.equals(a) are both false when one side is a plain base
     * instance.
     */
    public boolean canEqual(Object other) {
        return other instanceof GetRefundDetaiModel;
    }


    /**
     * Two objects are equal only when every property matches, and the method returns at the first
     * mismatch; a null argument fails the instanceof test and gives false. Object properties are
     * compared null-safely, so two nulls count as equal and one null does not.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GetRefundDetaiModel)) return false;
        final GetRefundDetaiModel other = (GetRefundDetaiModel) o;
        // Asks the other object whether it accepts this one, so a subclass with a narrower
        // canEqual is never equal to a base instance.
        if (!other.canEqual((Object) this)) return false;
        final Object this$GroupProductId = this.getGroupProductId();
        final Object other$GroupProductId = other.getGroupProductId();
        if (this$GroupProductId == null ? other$GroupProductId != null : !this$GroupProductId.equals(other$GroupProductId))
            return false;
        final Object this$DetailsId = this.getDetailsId();
        final Object other$DetailsId = other.getDetailsId();
        if (this$DetailsId == null ? other$DetailsId != null : !this$DetailsId.equals(other$DetailsId))
            return false;
        final Object this$GiftMoney = this.getGiftMoney();
        final Object other$GiftMoney = other.getGiftMoney();
        // Float.equals compares bit patterns, so two NaN values are equal here while 0.0f and
        // -0.0f are not.
        if (this$GiftMoney == null ? other$GiftMoney != null : !this$GiftMoney.equals(other$GiftMoney))
            return false;
        final Object this$RefundMoney = this.getRefundMoney();
        final Object other$RefundMoney = other.getRefundMoney();
        if (this$RefundMoney == null ? other$RefundMoney != null : !this$RefundMoney.equals(other$RefundMoney))
            return false;
        if (this.isIsMobileOrder() != other.isIsMobileOrder()) return false;
        if (this.isIsGCBPay() != other.isIsGCBPay()) return false;
        // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f,
        // matching floatToIntBits in hashCode; for example 0.0f == -0.0f is true, but compare
        // returns nonzero.
        if (Float.compare(this.getGCBMoney(), other.getGCBMoney()) != 0) return false;
        // CouponState is a primitive int, so plain != is an exact comparison.
        if (this.getCouponState() != other.getCouponState()) return false;
        if (this.isIsOriginalRefund() != other.isIsOriginalRefund()) return false;
        final Object this$GroupShortName = this.getGroupShortName();
        final Object other$GroupShortName = other.getGroupShortName();
        if (this$GroupShortName == null ? other$GroupShortName != null : !this$GroupShortName.equals(other$GroupShortName))
            return false;
        final Object this$Photo = this.getPhoto();
        final Object other$Photo = other.getPhoto();
        if (this$Photo == null ? other$Photo != null : !this$Photo.equals(other$Photo))
            return false;
        final Object this$OrderCode = this.getOrderCode();
        final Object other$OrderCode = other.getOrderCode();
        if (this$OrderCode == null ? other$OrderCode != null : !this$OrderCode.equals(other$OrderCode))
            return false;
        final Object this$GiftInfo = this.getGiftInfo();
        final Object other$GiftInfo = other.getGiftInfo();
        if (this$GiftInfo == null ? other$GiftInfo != null : !this$GiftInfo.equals(other$GiftInfo))
            return false;
        return true;
    }


    @Override
    public String toString() {
        // Prints every property as Name=value in declaration order, and null values print as the
        // text null without throwing.
        return "GetRefundDetaiModel(GroupProductId=" + this.getGroupProductId() + ", DetailsId=" + this.getDetailsId() + ", GiftMoney=" + this.getGiftMoney() + ", RefundMoney=" + this.getRefundMoney() + ", IsMobileOrder=" + this.isIsMobileOrder() + ", IsGCBPay=" + this.isIsGCBPay() + ", GCBMoney=" + this.getGCBMoney() + ", CouponState=" + this.getCouponState() + ", IsOriginalRefund=" + this.isIsOriginalRefund() + ", GroupShortName=" + this.getGroupShortName() + ", Photo=" + this.getPhoto() + ", OrderCode=" + this.getOrderCode() + ", GiftInfo=" + this.getGiftInfo() + ")";
    }


    public Integer getGroupProductId() {
        return this.GroupProductId;
    }


    public String getDetailsId() {
        return this.DetailsId;
    }


    /**
     * Boxed, so this is null until set, and unboxing it into a float then throws
     * NullPointerException; the same holds for getRefundMoney.
     */
    public Float getGiftMoney() {
        return this.GiftMoney;
    }


    public Float getRefundMoney() {
        return this.RefundMoney;
    }


    public boolean isIsMobileOrder() {
        return this.IsMobileOrder;
    }


    public boolean isIsGCBPay() {
        return this.IsGCBPay;
    }


    /**
     * Primitive, so this reads 0.0f until set, unlike the boxed money properties.
     */
    public float getGCBMoney() {
        return this.GCBMoney;
    }


    /**
     * Reads 0 until set, and by the field comment 0 means refundable, so a new object reads as
     * refundable.
     */
    public int getCouponState() {
        return this.CouponState;
    }


    public boolean isIsOriginalRefund() {
        return this.IsOriginalRefund;
    }


    public String getGroupShortName() {
        return this.GroupShortName;
    }


    public String getPhoto() {
        return this.Photo;
    }


    public String getOrderCode() {
        return this.OrderCode;
    }


    /**
     * Returns "" rather than null until set, because of the field initializer; setGiftInfo(null)
     * can still make it null.
     */
    public String getGiftInfo() {
        return this.GiftInfo;
    }

    /**
     * Each setter changes a property that equals and hashCode read, so changing one while the
     * object is a key in a hash-based set or map leaves it filed under its old hash.
     */
    public void setGroupProductId(final Integer GroupProductId) {
        this.GroupProductId = GroupProductId;
    }


    public void setDetailsId(final String DetailsId) {
        this.DetailsId = DetailsId;
    }


    public void setGiftMoney(final Float GiftMoney) {
        this.GiftMoney = GiftMoney;
    }


    public void setRefundMoney(final Float RefundMoney) {
        this.RefundMoney = RefundMoney;
    }


    public void setIsMobileOrder(final boolean IsMobileOrder) {
        this.IsMobileOrder = IsMobileOrder;
    }


    public void setIsGCBPay(final boolean IsGCBPay) {
        this.IsGCBPay = IsGCBPay;
    }


    public void setGCBMoney(final float GCBMoney) {
        this.GCBMoney = GCBMoney;
    }


    public void setCouponState(final int CouponState) {
        this.CouponState = CouponState;
    }


    public void setIsOriginalRefund(final boolean IsOriginalRefund) {
        this.IsOriginalRefund = IsOriginalRefund;
    }


    public void setGroupShortName(final String GroupShortName) {
        this.GroupShortName = GroupShortName;
    }


    public void setPhoto(final String Photo) {
        this.Photo = Photo;
    }


    public void setOrderCode(final String OrderCode) {
        this.OrderCode = OrderCode;
    }


    public void setGiftInfo(final String GiftInfo) {
        this.GiftInfo = GiftInfo;
    }

    /**
     * Folds each property into result as result * 59 + part, in the same order equals checks them,
     * so equal objects hash alike. Null adds 0, true adds 79 and false adds 97, and int overflow
     * wraps silently. For example, a GroupProductId of 5 gives 1 * 59 + 5 = 64, and a null
     * DetailsId then gives 64 * 59 + 0 = 3776.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $GroupProductId = this.getGroupProductId();
        result = result * PRIME + ($GroupProductId == null ? 0 : $GroupProductId.hashCode());
        final Object $DetailsId = this.getDetailsId();
        result = result * PRIME + ($DetailsId == null ? 0 : $DetailsId.hashCode());
        final Object $GiftMoney = this.getGiftMoney();
        result = result * PRIME + ($GiftMoney == null ? 0 : $GiftMoney.hashCode());
        final Object $RefundMoney = this.getRefundMoney();
        result = result * PRIME + ($RefundMoney == null ? 0 : $RefundMoney.hashCode());
        result = result * PRIME + (this.isIsMobileOrder() ? 79 : 97);
        result = result * PRIME + (this.isIsGCBPay() ? 79 : 97);
        // floatToIntBits gives every NaN one fixed code and separates 0.0f from -0.0f, agreeing
        // with Float.compare in equals.
        result = result * PRIME + Float.floatToIntBits(this.getGCBMoney());
        result = result * PRIME + this.getCouponState();
        result = result * PRIME + (this.isIsOriginalRefund() ? 79 : 97);
        final Object $GroupShortName = this.getGroupShortName();
        result = result * PRIME + ($GroupShortName == null ? 0 : $GroupShortName.hashCode());
        final Object $Photo = this.getPhoto();
        result = result * PRIME + ($Photo == null ? 0 : $Photo.hashCode());
        final Object $OrderCode = this.getOrderCode();
        result = result * PRIME + ($OrderCode == null ? 0 : $OrderCode.hashCode());
        final Object $GiftInfo = this.getGiftInfo();
        result = result * PRIME + ($GiftInfo == null ? 0 : $GiftInfo.hashCode());
        return result;
    }
    //团购产品ID
    private Integer GroupProductId;
    //团购明细ID
    private String DetailsId;
    //优惠红包/传递过来的优惠额度
    private Float GiftMoney;
    //赠送款总计
    private Float RefundMoney;
    //是否是手机订单
    private boolean IsMobileOrder;
    //是否是GCB支付
    private boolean IsGCBPay;
    //GCB支付金额
    private float GCBMoney;
    //当前电子券状态 可退是0 否则就不可退
    private int CouponState;
    //当前团购电子券是否能够还原赠送款
    private boolean IsOriginalRefund;
    private String GroupShortName;
    private String Photo;
    private String OrderCode;
    /**
     * Because "".hashCode() is 0, a fresh object hashes the same as one whose GiftInfo is null,
     * although equals still tells the two apart.
     */
    private String GiftInfo = "";
}
