/*
 * Adds a list of GetNewSupplierModel entries to BaseJsonModel's fields and can be Java-serialized.
 */
package com.cyvavo.hcm.Group.Model;

import com.cyvavo.hcm.Model.BaseJsonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class GetNewSupplierCommentListModel extends BaseJsonModel implements Serializable {

    /**
     * Starts empty, so reading it before any set gives no entries rather than null.
     */
    private List<GetNewSupplierModel> list = new ArrayList<GetNewSupplierModel>();
}
