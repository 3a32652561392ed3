/*
 * Holds a list of time strings, a list of DetailPageActivity.RecommendInfoModel entries, a phone
 * string, a tip string and an IsOldTip flag, and compares instances by all five. The lists start
 * empty and the strings start as empty strings, so a fresh object can be read without null checks
 * until a setter stores null; only IsOldTip starts null. The getters hand out the stored lists
 * themselves, so changes a caller makes to them change this object's equality and hash.
 */
package com.cyvavo.hcm.Group.Model;

import com.cyvavo.hcm.Group.Activity.DetailPageActivity;

import java.util.ArrayList;
import java.util.List;

public class GetTravelDetailModel {
    /**
     * Initialized here so getTravelTimes returns an empty list, not null, on a new object;
     * setTravelTimes replaces the reference rather than copying the elements.
     */
    public List<String> TravelTimes = new ArrayList<>();
    public List<DetailPageActivity.RecommendInfoModel> RecommenLines = new ArrayList<>();
    public String TelePhone = "";
    public String Tip = "";
    /**
     * Left null by default, so equals and hashCode treat an unset flag as different from false.
     */
    public Boolean IsOldTip;

    public boolean canEqual(Object other) {
        return other instanceof GetTravelDetailModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GetTravelDetailModel)) return false;
        GetTravelDetailModel other = (GetTravelDetailModel) o;
        if (!other.canEqual((Object) this)) return false;
        List<String> this$TravelTimes = getTravelTimes();
        List<String> other$TravelTimes = other.getTravelTimes();
        if (this$TravelTimes == null ? other$TravelTimes != null : !this$TravelTimes.equals(other$TravelTimes))
            return false;
        List<DetailPageActivity.RecommendInfoModel> this$RecommenLines = getRecommenLines();
        List<DetailPageActivity.RecommendInfoModel> other$RecommenLines = other.getRecommenLines();
        // Element comparison relies on RecommendInfoModel's own equals, and order matters because
        // List.equals compares position by position.
        if (this$RecommenLines == null ? other$RecommenLines != null : !this$RecommenLines.equals(other$RecommenLines))
            return false;
        String this$TelePhone = getTelePhone();
        String other$TelePhone = other.getTelePhone();
        if (this$TelePhone == null ? other$TelePhone != null : !this$TelePhone.equals(other$TelePhone)) return false;
        String this$Tip = getTip();
        String other$Tip = other.getTip();
        if (this$Tip == null ? other$Tip != null : !this$Tip.equals(other$Tip)) return false;
        Boolean this$IsOldTip = getIsOldTip();
        Boolean other$IsOldTip = other.getIsOldTip();
        if (this$IsOldTip == null ? other$IsOldTip != null : !this$IsOldTip.equals(other$IsOldTip)) return false;
        return true;
    }


    public Boolean getIsOldTip() {

        return this.IsOldTip;
    }


    public List<DetailPageActivity.RecommendInfoModel> getRecommenLines() {

        // Returns the stored list itself, not a copy, so adding to it changes this object's
        // equality and hash.
        return this.RecommenLines;
    }


    public String getTelePhone() {

        return this.TelePhone;
    }


    public String getTip() {

        return this.Tip;
    }


    public List<String> getTravelTimes() {

        return this.TravelTimes;
    }

    @Override
    public int hashCode() {
        // Mixes the five fields as result * 59 + hash, with 0 for null. Because the lists are
        // hashed by content, changing a list after the object is placed in a HashSet or used as a
        // HashMap key leaves it under a stale hash.
        int PRIME = 59;
        int result = 1;
        List<String> $TravelTimes = getTravelTimes();
        result = result * PRIME + ($TravelTimes == null ? 0 : $TravelTimes.hashCode());
        List<DetailPageActivity.RecommendInfoModel> $RecommenLines = getRecommenLines();
        result = result * PRIME + ($RecommenLines == null ? 0 : $RecommenLines.hashCode());
        String $TelePhone = getTelePhone();
        result = result * PRIME + ($TelePhone == null ? 0 : $TelePhone.hashCode());
        String $Tip = getTip();
        result = result * PRIME + ($Tip == null ? 0 : $Tip.hashCode());
        Boolean $IsOldTip = getIsOldTip();
        result = result * PRIME + ($IsOldTip == null ? 0 : $IsOldTip.hashCode());
        return result;
    }


    public void setIsOldTip(Boolean IsOldTip) {

        this.IsOldTip = IsOldTip;
    }


    public void setRecommenLines(List<DetailPageActivity.RecommendInfoModel> RecommenLines) {

        this.RecommenLines = RecommenLines;
    }


    public void setTelePhone(String TelePhone) {

        this.TelePhone = TelePhone;
    }


    public void setTip(String Tip) {

        this.Tip = Tip;
    }


    public void setTravelTimes(List<String> TravelTimes) {

        // Stores the caller's list reference, so later changes made through that reference show up
        // here.
        this.TravelTimes = TravelTimes;
    }

    @Override
    public String toString() {
        return "GetTravelDetailModel(TravelTimes=" + getTravelTimes() + ", RecommenLines=" + getRecommenLines() + ", TelePhone=" + getTelePhone() + ", Tip=" + getTip() + ", IsOldTip=" + getIsOldTip() + ")";
    }
}
