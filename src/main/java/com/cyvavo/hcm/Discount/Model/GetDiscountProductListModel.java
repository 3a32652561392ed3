/*
 * Holds one discount product entry; Lombok @Data generates the getters the list adapter reads,
 * with prices and sale count kept as strings.
 */
package com.cyvavo.hcm.Discount.Model;

import lombok.Data;

@Data
public class GetDiscountProductListModel {
    private Integer GroupProductId;
    private String GroupName;
    private String OriginalPrice;
    private String Price;
    private String CategoryId;
    private String CategoryName;
    private String SaleCount;
    private String Photo;
    private String BigPhoto;
    private String Distance;
}
