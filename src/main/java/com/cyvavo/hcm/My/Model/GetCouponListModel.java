/*
 * Wraps a reply's coupon entries in a list that starts as an empty ArrayList rather than null.
 */
package com.cyvavo.hcm.My.Model;

import com.cyvavo.hcm.Model.BaseJsonModel;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class GetCouponListModel extends BaseJsonModel {

    private List<GetCouponModel> list = new ArrayList<GetCouponModel>();
}
