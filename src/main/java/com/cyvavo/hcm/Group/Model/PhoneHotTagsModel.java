/*
 * Holds one tag entry with an ID, name, value, counter and type code, and extends HCMBaseModel,
 * whose canEqual it overrides. equals, hashCode and toString read only the five fields declared
 * here, through their getters. Two instances that differ only in inherited state therefore compare
 * equal and hash alike.
 */
package com.cyvavo.hcm.Group.Model;

import com.cyvavo.hcm.Main.Model.HCMBaseModel;

public class PhoneHotTagsModel extends HCMBaseModel {
    private Integer TagID;
    private String TagName;
    private String TagValue;
    private Integer TagCounter;
    private Integer TagType;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PhoneHotTagsModel)) return false;
        PhoneHotTagsModel other = (PhoneHotTagsModel) o;
        // Asks the other object whether it accepts this one; a subclass that narrows canEqual
        // again makes equality fail in both directions.
        if (!other.canEqual(this)) return false;
        Integer this$TagID = getTagID();
        Integer other$TagID = other.getTagID();
        if (this$TagID == null ? other$TagID != null : !this$TagID.equals(other$TagID)) return false;
        String this$TagName = getTagName();
        String other$TagName = other.getTagName();
        if (this$TagName == null ? other$TagName != null : !this$TagName.equals(other$TagName)) return false;
        String this$TagValue = getTagValue();
        String other$TagValue = other.getTagValue();
        if (this$TagValue == null ? other$TagValue != null : !this$TagValue.equals(other$TagValue)) return false;
        Integer this$TagCounter = getTagCounter();
        Integer other$TagCounter = other.getTagCounter();
        // Integer.equals compares values, so counters of 200 held in two different Integer objects
        // still match, where == could fail outside the small cached range.
        if (this$TagCounter == null ? other$TagCounter != null : !this$TagCounter.equals(other$TagCounter))
            return false;
        Integer this$TagType = getTagType();
        Integer other$TagType = other.getTagType();
        if (this$TagType == null ? other$TagType != null : !this$TagType.equals(other$TagType)) return false;
        return true;
    }

    /**
     * Accepts only this class and its subclasses, replacing the inherited check.
     */
    @Override
    public boolean canEqual(Object other) {
        return other instanceof PhoneHotTagsModel;
    }


    public Integer getTagCounter() {

        return this.TagCounter;
    }


    public Integer getTagID() {

        return this.TagID;
    }


    public String getTagName() {

        return this.TagName;
    }


    public Integer getTagType() {

        return this.TagType;
    }


    public String getTagValue() {

        return this.TagValue;
    }

    @Override
    public int hashCode() {
        // Each field adds result * 59 + hash, with 0 for null; with all five null the result goes
        // 59, 3481, 205379, 12117361 and finally 714924299, still within int range.
        int PRIME = 59;
        int result = 1;
        Integer $TagID = getTagID();
        result = result * PRIME + ($TagID == null ? 0 : $TagID.hashCode());
        String $TagName = getTagName();
        result = result * PRIME + ($TagName == null ? 0 : $TagName.hashCode());
        String $TagValue = getTagValue();
        result = result * PRIME + ($TagValue == null ? 0 : $TagValue.hashCode());
        Integer $TagCounter = getTagCounter();
        result = result * PRIME + ($TagCounter == null ? 0 : $TagCounter.hashCode());
        Integer $TagType = getTagType();
        result = result * PRIME + ($TagType == null ? 0 : $TagType.hashCode());
        return result;
    }


    public void setTagCounter(Integer TagCounter) {

        this.TagCounter = TagCounter;
    }


    public void setTagID(Integer TagID) {

        this.TagID = TagID;
    }


    public void setTagName(String TagName) {

        this.TagName = TagName;
    }


    public void setTagType(Integer TagType) {

        this.TagType = TagType;
    }


    public void setTagValue(String TagValue) {

        this.TagValue = TagValue;
    }

    @Override
    public String toString() {
        // Prints the five fields declared here; nothing from HCMBaseModel is included.
        return "PhoneHotTagsModel(TagID=" + getTagID() + ", TagName=" + getTagName() + ", TagValue=" + getTagValue() + ", TagCounter=" + getTagCounter() + ", TagType=" + getTagType() + ")";
    }
}
