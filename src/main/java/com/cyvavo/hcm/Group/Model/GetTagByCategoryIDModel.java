/*
 * Groups one tag category, with its ID, name, display order and multi-select flag, together with
 * the list of GetTagListModel entries that belong to it. equals and hashCode cover all five
 * fields. The list comparison delegates to the list's own equals, which calls
 * GetTagListModel.equals on each element in order. toString builds a short summary only when the
 * category has tags.
 */
package com.cyvavo.hcm.Group.Model;

import java.util.List;

public class GetTagByCategoryIDModel {
    private Integer TagCatetoryID;
    private String TagCategoryName;
    private Integer DisplayOrder;
    private Boolean MultiSelected;
    /**
     * May be null; equals and hashCode treat null as its own value, so a category with a null list
     * never equals one with an empty list.
     */
    private List<GetTagListModel> TagList;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GetTagByCategoryIDModel)) return false;
        GetTagByCategoryIDModel other = (GetTagByCategoryIDModel) o;
        if (!other.canEqual((Object) this)) return false;
        Integer this$TagCatetoryID = getTagCatetoryID();
        Integer other$TagCatetoryID = other.getTagCatetoryID();
        if (this$TagCatetoryID == null ? other$TagCatetoryID != null : !this$TagCatetoryID.equals(other$TagCatetoryID))
            return false;
        String this$TagCategoryName = getTagCategoryName();
        String other$TagCategoryName = other.getTagCategoryName();
        if (this$TagCategoryName == null ? other$TagCategoryName != null : !this$TagCategoryName.equals(other$TagCategoryName))
            return false;
        Integer this$DisplayOrder = getDisplayOrder();
        Integer other$DisplayOrder = other.getDisplayOrder();
        if (this$DisplayOrder == null ? other$DisplayOrder != null : !this$DisplayOrder.equals(other$DisplayOrder))
            return false;
        Boolean this$MultiSelected = getMultiSelected();
        Boolean other$MultiSelected = other.getMultiSelected();
        if (this$MultiSelected == null ? other$MultiSelected != null : !this$MultiSelected.equals(other$MultiSelected))
            return false;
        List<GetTagListModel> this$TagList = getTagList();
        List<GetTagListModel> other$TagList = other.getTagList();
        // List.equals requires the same size and pairwise equal elements at each position, so the
        // same tags in a different order make the categories unequal.
        if (this$TagList == null ? other$TagList != null : !this$TagList.equals(other$TagList)) return false;
        return true;
    }

    /**
     * Returns true for this class and its subclasses; equals calls it on the other object to keep
     * the check symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof GetTagByCategoryIDModel;
    }


    public Integer getDisplayOrder() {

        return this.DisplayOrder;
    }


    public Boolean getMultiSelected() {

        return this.MultiSelected;
    }


    public String getTagCategoryName() {

        return this.TagCategoryName;
    }


    public Integer getTagCatetoryID() {

        return this.TagCatetoryID;
    }


    public List<GetTagListModel> getTagList() {

        return this.TagList;
    }

    /**
     * Uses result * 59 + hash over the five fields, with 0 for null; the list's hash depends on
     * each tag's hashCode and on their order, matching the equality rule.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Integer $TagCatetoryID = getTagCatetoryID();
        result = result * PRIME + ($TagCatetoryID == null ? 0 : $TagCatetoryID.hashCode());
        String $TagCategoryName = getTagCategoryName();
        result = result * PRIME + ($TagCategoryName == null ? 0 : $TagCategoryName.hashCode());
        Integer $DisplayOrder = getDisplayOrder();
        result = result * PRIME + ($DisplayOrder == null ? 0 : $DisplayOrder.hashCode());
        Boolean $MultiSelected = getMultiSelected();
        result = result * PRIME + ($MultiSelected == null ? 0 : $MultiSelected.hashCode());
        List<GetTagListModel> $TagList = getTagList();
        result = result * PRIME + ($TagList == null ? 0 : $TagList.hashCode());
        return result;
    }


    public void setDisplayOrder(Integer DisplayOrder) {

        this.DisplayOrder = DisplayOrder;
    }


    public void setMultiSelected(Boolean MultiSelected) {

        this.MultiSelected = MultiSelected;
    }


    public void setTagCategoryName(String TagCategoryName) {

        this.TagCategoryName = TagCategoryName;
    }


    public void setTagCatetoryID(Integer TagCatetoryID) {

        this.TagCatetoryID = TagCatetoryID;
    }


    public void setTagList(List<GetTagListModel> TagList) {

        this.TagList = TagList;
    }

    @Override
    public String toString() {
        // Starts empty and is returned unchanged if the try block throws, so an exception while
        // building the text yields an empty string instead of propagating.
        String content = "";
        try {
            StringBuilder sbBuilder = new StringBuilder();

            String comm = "TagCatetoryID: " + this.TagCatetoryID + " TagCategoryName" + "TagCategoryName";
            // When TagList is null or empty nothing is appended and the result is an empty string.
            // Otherwise the category prefix comes first, followed by one SUBID/SUBNAME pair per
            // tag with no separators; a tag with ID 5 and name A adds "SUBID:5SUBNAME:A".
            if (this.TagList != null && this.TagList.size() > 0) {
                sbBuilder.append(comm);
                for (GetTagListModel sub :
                        this.TagList) {
                    sbBuilder.append("SUBID:" + sub.getTagId() + "SUBNAME:" + sub.getTagName());
                }
            }
            content = sbBuilder.toString();

        } catch (Exception ex) {

        }
        return content;
    }
}
