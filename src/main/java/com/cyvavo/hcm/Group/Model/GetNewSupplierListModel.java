/*
 * Has the same shape as GetNewSupplierCommentListModel: BaseJsonModel fields plus a serializable
 * list of GetNewSupplierModel entries.
 */
package com.cyvavo.hcm.Group.Model;

import com.cyvavo.hcm.Model.BaseJsonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 最新商家
 */
@Data
public class GetNewSupplierListModel extends BaseJsonModel implements Serializable {
    /**
     * Starts as an empty ArrayList, so it reads as empty, not null, until a setter replaces it.
     */
    private List<GetNewSupplierModel> list = new ArrayList<GetNewSupplierModel>();
}
