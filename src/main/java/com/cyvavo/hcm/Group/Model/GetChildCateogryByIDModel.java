/*
 * Holds one category record (ID, name, key, Stop flag, display order and product count) with
 * Lombok-generated accessors.
 */
package com.cyvavo.hcm.Group.Model;

import lombok.Data;

@Data
public class GetChildCateogryByIDModel {
    private Integer CategoryID;
    private String CategoryName;
    private String CategoryKey;
    private Boolean Stop;
    private Integer DisplayOrder;
    private Integer ProductCount;
}
