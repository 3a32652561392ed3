/*
 * Holds a single tag, with its ID, name, display order and status code, and compares instances by
 * those four values. It is the element type of GetTagByCategoryIDModel's tag list, so its equals
 * and hashCode decide when two such lists match.
 */
package com.cyvavo.hcm.Group.Model;

public class GetTagListModel {
    private Integer TagId;
    private String TagName;
    private Integer DisplayOrder;
    private Integer Status;

    /**
     * Lets equals confirm that the other object also accepts this type; a subclass that overrides
     * it to narrow the type keeps equality symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof GetTagListModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GetTagListModel)) return false;
        GetTagListModel other = (GetTagListModel) o;
        if (!other.canEqual((Object) this)) return false;
        Integer this$TagId = getTagId();
        Integer other$TagId = other.getTagId();
        // A field matches when both sides are null or when Integer.equals holds, which compares
        // numeric values rather than object identity.
        if (this$TagId == null ? other$TagId != null : !this$TagId.equals(other$TagId)) return false;
        String this$TagName = getTagName();
        String other$TagName = other.getTagName();
        if (this$TagName == null ? other$TagName != null : !this$TagName.equals(other$TagName)) return false;
        Integer this$DisplayOrder = getDisplayOrder();
        Integer other$DisplayOrder = other.getDisplayOrder();
        if (this$DisplayOrder == null ? other$DisplayOrder != null : !this$DisplayOrder.equals(other$DisplayOrder))
            return false;
        Integer this$Status = getStatus();
        Integer other$Status = other.getStatus();
        if (this$Status == null ? other$Status != null : !this$Status.equals(other$Status)) return false;
        return true;
    }


    public Integer getDisplayOrder() {

        return this.DisplayOrder;
    }


    public Integer getStatus() {

        return this.Status;
    }


    public Integer getTagId() {

        return this.TagId;
    }


    public String getTagName() {

        return this.TagName;
    }

    @Override
    public int hashCode() {
        // Each step computes result * 59 + fieldHash, with 0 for null; a tag with all four fields
        // null hashes to 12117361 (59, 3481, 205379, then 12117361).
        int PRIME = 59;
        int result = 1;
        Integer $TagId = getTagId();
        result = result * PRIME + ($TagId == null ? 0 : $TagId.hashCode());
        String $TagName = getTagName();
        result = result * PRIME + ($TagName == null ? 0 : $TagName.hashCode());
        Integer $DisplayOrder = getDisplayOrder();
        result = result * PRIME + ($DisplayOrder == null ? 0 : $DisplayOrder.hashCode());
        Integer $Status = getStatus();
        result = result * PRIME + ($Status == null ? 0 : $Status.hashCode());
        return result;
    }


    public void setDisplayOrder(Integer DisplayOrder) {

        this.DisplayOrder = DisplayOrder;
    }


    public void setStatus(Integer Status) {

        this.Status = Status;
    }


    public void setTagId(Integer TagId) {

        this.TagId = TagId;
    }


    public void setTagName(String TagName) {

        this.TagName = TagName;
    }

    @Override
    public String toString() {
        // Null fields appear as "null", so a fresh object prints GetTagListModel(TagId=null,
        // TagName=null, DisplayOrder=null, Status=null).
        return "GetTagListModel(TagId=" + getTagId() + ", TagName=" + getTagName() + ", DisplayOrder=" + getDisplayOrder() + ", Status=" + getStatus() + ")";
    }
}
