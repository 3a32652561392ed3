/*
 * Plain data for one main-page function button, with its target ids held as strings.
 */
package com.cyvavo.hcm.Main.Model;

import lombok.Data;

@Data
public class MainPageFunctionBtnModel {
    public String PhotoUrl = "";
    public String AdUrl;
    public String CatID;
    public String ProductID;
    public String TagID;
    public Boolean IsTravelProduct;
    public String Name = " ";
}
