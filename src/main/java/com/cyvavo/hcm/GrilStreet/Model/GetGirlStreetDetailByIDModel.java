/*
 * Carries the detail of one picture entry: the uploader's id, name and photo, a title and address,
 * coordinates as text, counters, state, note, price, tag, one picture URL and a list of URLs, plus
 * two identifiers, PicId and Id. Lombok's @Data generates the accessors and toString. The
 * hand-written equals, hashCode and canEqual take the place of Lombok's versions and cover all
 * eighteen fields through their getters, so two objects match only when every field does.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class GetGirlStreetDetailByIDModel {
    private String PicId;
    private Integer UserId;
    private String UserName;
    private String Title;
    private String Address;
    private Integer GoodCounter;
    private Date UploadTime;
    private Integer State;
    private Integer BadCounter;
    private String Note;
    /**
     * CostPrice is a Float, so equals uses Float.equals: NaN counts as equal to NaN, while 0.0f
     * and -0.0f count as different.
     */
    private Float CostPrice;
    /**
     * Lat and Lng are strings, so they are compared as text: "1.0" and "1.00" are unequal even
     * though they name the same number.
     */
    private String Lat;
    private String Lng;
    private String Tag;
    private String UserPhoto;
    private String PicURL;
    /**
     * Lombok still names the accessor getPicURLList. The setter stores the given list reference,
     * so later changes made through that list also change the results of equals and hashCode.
     */
    private List<String> picURLList;

    /**
     * Id is independent of PicId; both are compared and hashed, so the same Id with different
     * PicId values gives unequal objects.
     */
    private Integer Id;

    /**
     * Asked of the other object inside equals, so a subclass can override it to refuse equality
     * with this type and keep the relation symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof GetGirlStreetDetailByIDModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetGirlStreetDetailByIDModel)) {
            return false;
        }
        GetGirlStreetDetailByIDModel other = (GetGirlStreetDetailByIDModel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Fields are checked in declaration order, each one null-safe, stopping at the first
        // difference. picURLList matches only when the elements are equal and in the same order,
        // and UploadTime is compared by the Date's millisecond value.
        return (getPicId() == null ? other.getPicId() == null : getPicId().equals(other.getPicId()))
                && (getUserId() == null ? other.getUserId() == null : getUserId().equals(other.getUserId()))
                && (getUserName() == null ? other.getUserName() == null : getUserName().equals(other.getUserName()))
                && (getTitle() == null ? other.getTitle() == null : getTitle().equals(other.getTitle()))
                && (getAddress() == null ? other.getAddress() == null : getAddress().equals(other.getAddress()))
                && (getGoodCounter() == null ? other.getGoodCounter() == null
                        : getGoodCounter().equals(other.getGoodCounter()))
                && (getUploadTime() == null ? other.getUploadTime() == null
                        : getUploadTime().equals(other.getUploadTime()))
                && (getState() == null ? other.getState() == null : getState().equals(other.getState()))
                && (getBadCounter() == null ? other.getBadCounter() == null
                        : getBadCounter().equals(other.getBadCounter()))
                && (getNote() == null ? other.getNote() == null : getNote().equals(other.getNote()))
                && (getCostPrice() == null ? other.getCostPrice() == null
                        : getCostPrice().equals(other.getCostPrice()))
                && (getLat() == null ? other.getLat() == null : getLat().equals(other.getLat()))
                && (getLng() == null ? other.getLng() == null : getLng().equals(other.getLng()))
                && (getTag() == null ? other.getTag() == null : getTag().equals(other.getTag()))
                && (getUserPhoto() == null ? other.getUserPhoto() == null
                        : getUserPhoto().equals(other.getUserPhoto()))
                && (getPicURL() == null ? other.getPicURL() == null : getPicURL().equals(other.getPicURL()))
                && (getPicURLList() == null ? other.getPicURLList() == null
                        : getPicURLList().equals(other.getPicURLList()))
                && (getId() == null ? other.getId() == null : getId().equals(other.getId()));
    }

    // Null fields contribute 0 to the hash
    @Override
    public int hashCode() {
        // The fold uses the same eighteen fields as equals, so equal objects always get equal
        // hashes. With every field null, each step only multiplies by 59, giving 1 multiplied by
        // 59 eighteen times, wrapped to 32 bits.
        int result = 1;
        result = result * 59 + (getPicId() == null ? 0 : getPicId().hashCode());
        result = result * 59 + (getUserId() == null ? 0 : getUserId().hashCode());
        result = result * 59 + (getUserName() == null ? 0 : getUserName().hashCode());
        result = result * 59 + (getTitle() == null ? 0 : getTitle().hashCode());
        result = result * 59 + (getAddress() == null ? 0 : getAddress().hashCode());
        result = result * 59 + (getGoodCounter() == null ? 0 : getGoodCounter().hashCode());
        result = result * 59 + (getUploadTime() == null ? 0 : getUploadTime().hashCode());
        result = result * 59 + (getState() == null ? 0 : getState().hashCode());
        result = result * 59 + (getBadCounter() == null ? 0 : getBadCounter().hashCode());
        result = result * 59 + (getNote() == null ? 0 : getNote().hashCode());
        result = result * 59 + (getCostPrice() == null ? 0 : getCostPrice().hashCode());
        result = result * 59 + (getLat() == null ? 0 : getLat().hashCode());
        result = result * 59 + (getLng() == null ? 0 : getLng().hashCode());
        result = result * 59 + (getTag() == null ? 0 : getTag().hashCode());
        result = result * 59 + (getUserPhoto() == null ? 0 : getUserPhoto().hashCode());
        result = result * 59 + (getPicURL() == null ? 0 : getPicURL().hashCode());
        // List.hashCode combines the element hashes in order, so reordering the URLs changes the
        // hash, just as it changes equals.
        result = result * 59 + (getPicURLList() == null ? 0 : getPicURLList().hashCode());
        return result * 59 + (getId() == null ? 0 : getId().hashCode());
    }
}
