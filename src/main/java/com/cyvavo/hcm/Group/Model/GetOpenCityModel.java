/*
 * Holds a city's ID, name, code, open flag and province ID, with Lombok-generated accessors.
 */
package com.cyvavo.hcm.Group.Model;

import com.cyvavo.hcm.Main.Model.HCMBaseModel;

import lombok.Data;

@Data
public class GetOpenCityModel extends HCMBaseModel {
    public Integer CityID	;
    public String CityName		;
    public String CityCode		;
    public Boolean IsOpen	;
    public Integer ProvinceID	;

}
