/*
 * Holds one gift record as six nullable boxed fields. Lombok @Data supplies the accessors, while
 * equals, hashCode and canEqual are written out here. Both equals and hashCode walk the same six
 * fields in the same order, so any new field must be added to both.
 */
package com.cyvavo.hcm.My.Model;

import lombok.Data;

@Data
public class GetMyGiftModel {

    private Integer GiftId;
    private String GiftName;
    private Integer MinConsumption;
    private Integer Money;
    private String ExpireDate;
    private Integer GiftUseState;

    public boolean canEqual(Object other) {
        return other instanceof GetMyGiftModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetMyGiftModel)) {
            return false;
        }
        GetMyGiftModel other = (GetMyGiftModel) o;
        // The check is asked of the other object, so a subclass that narrows canEqual cannot be
        // equal to a plain instance, which keeps equality symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        if (GiftId == null ? other.GiftId != null : !GiftId.equals(other.GiftId)) {
            return false;
        }
        if (GiftName == null ? other.GiftName != null : !GiftName.equals(other.GiftName)) {
            return false;
        }
        if (MinConsumption == null ? other.MinConsumption != null : !MinConsumption.equals(other.MinConsumption)) {
            return false;
        }
        if (Money == null ? other.Money != null : !Money.equals(other.Money)) {
            return false;
        }
        if (ExpireDate == null ? other.ExpireDate != null : !ExpireDate.equals(other.ExpireDate)) {
            return false;
        }
        return GiftUseState == null ? other.GiftUseState == null : GiftUseState.equals(other.GiftUseState);
    }

    // Null fields hash to 0.
    @Override
    public int hashCode() {
        int result = 1;
        // When every field is null, the result is 59 to the sixth power, which wraps past int
        // range to -769139319.
        result = result * 59 + (GiftId == null ? 0 : GiftId.hashCode());
        result = result * 59 + (GiftName == null ? 0 : GiftName.hashCode());
        result = result * 59 + (MinConsumption == null ? 0 : MinConsumption.hashCode());
        result = result * 59 + (Money == null ? 0 : Money.hashCode());
        result = result * 59 + (ExpireDate == null ? 0 : ExpireDate.hashCode());
        result = result * 59 + (GiftUseState == null ? 0 : GiftUseState.hashCode());
        return result;
    }
}
