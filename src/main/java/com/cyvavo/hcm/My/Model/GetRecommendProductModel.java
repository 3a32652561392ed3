/*
 * Wraps a list of GetProductListModel entries in a BaseJsonModel subtype, comparing and hashing
 * only that list.
 */
package com.cyvavo.hcm.My.Model;

import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.Model.BaseJsonModel;

import java.util.List;

import lombok.Data;

@Data
public class GetRecommendProductModel extends BaseJsonModel {
    private List<GetProductListModel> RecommendProducts;

    @Override
    public boolean canEqual(Object other) {
        return other instanceof GetRecommendProductModel;
    }

    // Compares only this class's fields, not the superclass state.
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetRecommendProductModel)) {
            return false;
        }
        GetRecommendProductModel other = (GetRecommendProductModel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Lists compare element by element in order, using each element's equals, so the same
        // products in a different order are unequal.
        return RecommendProducts == null ? other.RecommendProducts == null
                : RecommendProducts.equals(other.RecommendProducts);
    }

    @Override
    public int hashCode() {
        // This equals starting at 1, multiplying by 59 and adding the list hash, so a null list
        // gives 59.
        return (RecommendProducts == null ? 0 : RecommendProducts.hashCode()) + 59;
    }
}
