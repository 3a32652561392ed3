/*
 * Holds one order row as fifteen nullable fields, most of them strings, with Lombok @Data
 * supplying the accessors while equals, hashCode and canEqual are spelled out. equals checks
 * identity, then type, then canEqual on the other side, then each field in declaration order,
 * returning false at the first mismatch. hashCode folds the same fields in the same order. Any
 * field added to the class must go into both methods, or equal orders could hash differently.
 */
package com.cyvavo.hcm.My.Model;

import lombok.Data;

@Data
public class GetOrderListModel {
    private Integer GroupProductId;
    private String GroupName;
    private String PayMoney;
    private Integer Quantity;
    private String Photo;
    private String OrderCode;
    private String OrderDt;
    private String OrderState;
    private Boolean IsTravelProduct;
    private Integer IsAfterPay;
    private Boolean CounponIsUsed;
    private String OrderID;
    private String Mobile;
    private String SupplierName;
    private String TravelDate;

    /**
     * Lets a subclass that overrides this method refuse equality with a plain GetOrderListModel,
     * since equals asks the other object, not this one.
     */
    public boolean canEqual(Object other) {
        return other instanceof GetOrderListModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetOrderListModel)) {
            return false;
        }
        GetOrderListModel other = (GetOrderListModel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Each field test is null-safe: null equals only null, and a non-null value is compared
        // with its own equals, so two separate Integer objects holding the same number still
        // match.
        if (GroupProductId == null ? other.GroupProductId != null : !GroupProductId.equals(other.GroupProductId)) {
            return false;
        }
        if (GroupName == null ? other.GroupName != null : !GroupName.equals(other.GroupName)) {
            return false;
        }
        // PayMoney is compared as text, so "10" and "10.0" are unequal even though they read as
        // the same amount. OrderDt and TravelDate likewise compare as strings, not as times.
        if (PayMoney == null ? other.PayMoney != null : !PayMoney.equals(other.PayMoney)) {
            return false;
        }
        if (Quantity == null ? other.Quantity != null : !Quantity.equals(other.Quantity)) {
            return false;
        }
        if (Photo == null ? other.Photo != null : !Photo.equals(other.Photo)) {
            return false;
        }
        if (OrderCode == null ? other.OrderCode != null : !OrderCode.equals(other.OrderCode)) {
            return false;
        }
        if (OrderDt == null ? other.OrderDt != null : !OrderDt.equals(other.OrderDt)) {
            return false;
        }
        if (OrderState == null ? other.OrderState != null : !OrderState.equals(other.OrderState)) {
            return false;
        }
        // A null IsTravelProduct is not equal to false, so the three states stay distinct.
        if (IsTravelProduct == null ? other.IsTravelProduct != null : !IsTravelProduct.equals(other.IsTravelProduct)) {
            return false;
        }
        if (IsAfterPay == null ? other.IsAfterPay != null : !IsAfterPay.equals(other.IsAfterPay)) {
            return false;
        }
        if (CounponIsUsed == null ? other.CounponIsUsed != null : !CounponIsUsed.equals(other.CounponIsUsed)) {
            return false;
        }
        if (OrderID == null ? other.OrderID != null : !OrderID.equals(other.OrderID)) {
            return false;
        }
        if (Mobile == null ? other.Mobile != null : !Mobile.equals(other.Mobile)) {
            return false;
        }
        if (SupplierName == null ? other.SupplierName != null : !SupplierName.equals(other.SupplierName)) {
            return false;
        }
        return TravelDate == null ? other.TravelDate == null : TravelDate.equals(other.TravelDate);
    }

    // Null fields hash to 0.
    @Override
    public int hashCode() {
        // Starts at 1 and multiplies by 59 before adding each field, so field order changes the
        // result and the int silently wraps on overflow.
        int result = 1;
        result = result * 59 + (GroupProductId == null ? 0 : GroupProductId.hashCode());
        result = result * 59 + (GroupName == null ? 0 : GroupName.hashCode());
        result = result * 59 + (PayMoney == null ? 0 : PayMoney.hashCode());
        result = result * 59 + (Quantity == null ? 0 : Quantity.hashCode());
        result = result * 59 + (Photo == null ? 0 : Photo.hashCode());
        result = result * 59 + (OrderCode == null ? 0 : OrderCode.hashCode());
        result = result * 59 + (OrderDt == null ? 0 : OrderDt.hashCode());
        result = result * 59 + (OrderState == null ? 0 : OrderState.hashCode());
        // Boolean hashes are 1231 for true and 1237 for false, and null adds 0, so null and false
        // also hash differently here.
        result = result * 59 + (IsTravelProduct == null ? 0 : IsTravelProduct.hashCode());
        result = result * 59 + (IsAfterPay == null ? 0 : IsAfterPay.hashCode());
        result = result * 59 + (CounponIsUsed == null ? 0 : CounponIsUsed.hashCode());
        result = result * 59 + (OrderID == null ? 0 : OrderID.hashCode());
        result = result * 59 + (Mobile == null ? 0 : Mobile.hashCode());
        result = result * 59 + (SupplierName == null ? 0 : SupplierName.hashCode());
        result = result * 59 + (TravelDate == null ? 0 : TravelDate.hashCode());
        return result;
    }
}
