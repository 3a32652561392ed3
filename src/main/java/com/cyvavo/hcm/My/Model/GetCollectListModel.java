/*
 * Plain Lombok data holder for one collected item: id, name, photo, price and expiry.
 */
package com.cyvavo.hcm.My.Model;

import lombok.Data;

@Data
public class GetCollectListModel {
    private Integer CollectId;
    private String CollectName;
    private String CollectPhoto;    //团购图片
    private String CollectPrice;
    private String collectExDate;

}
