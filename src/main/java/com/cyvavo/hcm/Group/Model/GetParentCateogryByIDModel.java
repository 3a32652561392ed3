/*
 * Holds a category's ID, name and product count; Lombok generates the accessors.
 */
package com.cyvavo.hcm.Group.Model;

import lombok.Data;

@Data
public class GetParentCateogryByIDModel {
    private Integer CategoryID	;
    private String CategoryName	;
    private Integer ProductCount;
}
