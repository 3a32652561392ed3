/*
 * Holds one landmark record (name, X/Y coordinates, city, display order, highlight flag and
 * counter) on top of whatever HCMBaseModel holds.
 */
package com.cyvavo.hcm.Group.Model;

import com.cyvavo.hcm.Main.Model.HCMBaseModel;

import lombok.Data;

@Data
public class DBLandMarkModel extends HCMBaseModel {
    /**
     * Every field here is a wrapper type, so any of them may be null when no value was set.
     */
    private Integer LandmarksID;
    private String LandmarksName;
    private Double CoordinateX;
    private Double CoordinateY;
    private Integer DisplayOrder;
    private Integer CityID;
    private Boolean IsHighLight;
    private Integer Counter;
}
