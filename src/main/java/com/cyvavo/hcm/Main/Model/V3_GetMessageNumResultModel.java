/*
 * Holds four nullable message counts and gives them value semantics: equals and hashCode compare
 * the same four fields null-safely, and toString prints them in the same order.
 * HCMGetMessageService.ProcessNewReply parses a service response into an instance of this model
 * and posts it to its Handler.
 */
package com.cyvavo.hcm.Main.Model;

/* 消息相关数量统计实体类 */
public class V3_GetMessageNumResultModel {

    /*
     * <TotalNum>int</TotalNum>// 消息总数
     * <CateNum>int</CateNum>// 分类消息数量 <ShareNum>int</ShareNum>// 我的分享数量
     * <SaleNum>int</SaleNum>// 我的销售数量
     */

    private Integer TotalNum;
    private Integer CateNum;
    private Integer SaleNum;
    private Integer ShareNum;

    /**
     * Returns true for any instance of this class; equals calls it on the other object, so a
     * subclass that narrows it makes equality fail in both directions.
     */
    public boolean canEqual(Object other) {
        return other instanceof V3_GetMessageNumResultModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof V3_GetMessageNumResultModel)) {
            return false;
        }
        V3_GetMessageNumResultModel other = (V3_GetMessageNumResultModel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Each field pair counts as equal when both are null or when Integer.equals matches, so a
        // null count never equals a zero count.
        if (TotalNum == null ? other.getTotalNum() != null : !TotalNum.equals(other.getTotalNum())) {
            return false;
        }
        if (CateNum == null ? other.getCateNum() != null : !CateNum.equals(other.getCateNum())) {
            return false;
        }
        if (SaleNum == null ? other.getSaleNum() != null : !SaleNum.equals(other.getSaleNum())) {
            return false;
        }
        if (ShareNum == null ? other.getShareNum() != null : !ShareNum.equals(other.getShareNum())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order Total, Cate, Sale, Share with multiplier 59, using 0 for
        // null; with all four null the steps go 59, 3481, 205379, 12117361.
        int result = 1;
        result = result * 59 + (TotalNum == null ? 0 : TotalNum.hashCode());
        result = result * 59 + (CateNum == null ? 0 : CateNum.hashCode());
        result = result * 59 + (SaleNum == null ? 0 : SaleNum.hashCode());
        result = result * 59 + (ShareNum == null ? 0 : ShareNum.hashCode());
        return result;
    }

    public Integer getTotalNum() {
        return TotalNum;
    }

    public void setTotalNum(Integer TotalNum) {
        this.TotalNum = TotalNum;
    }

    public Integer getCateNum() {
        return CateNum;
    }

    public void setCateNum(Integer CateNum) {
        this.CateNum = CateNum;
    }

    public Integer getSaleNum() {
        return SaleNum;
    }

    public void setSaleNum(Integer SaleNum) {
        this.SaleNum = SaleNum;
    }

    public Integer getShareNum() {
        return ShareNum;
    }

    public void setShareNum(Integer ShareNum) {
        this.ShareNum = ShareNum;
    }

    @Override
    public String toString() {
        return "V3_GetMessageNumResultModel(TotalNum=" + getTotalNum() + ", CateNum=" + getCateNum() + ", SaleNum="
                + getSaleNum() + ", ShareNum=" + getShareNum() + ")";
    }

}
