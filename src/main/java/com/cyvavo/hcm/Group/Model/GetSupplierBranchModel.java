/*
 * Carries one branch record: its own ID, a supplier ID, name, address, two coordinates, phone,
 * photo and a distance, and compares instances by those nine fields. It extends BaseJsonModel and
 * overrides the canEqual it inherits. equals, hashCode and toString read the fields only through
 * the getters, and the fields of BaseJsonModel take no part in the comparison. Distance starts at
 * 0.0 rather than null, so a fresh object differs from one whose distance was set to null.
 */
package com.cyvavo.hcm.Group.Model;

import com.cyvavo.hcm.Model.BaseJsonModel;

import java.io.Serializable;

public class GetSupplierBranchModel extends BaseJsonModel implements Serializable {
    private Integer Id;
    private Integer SupplierId;
    private String BranchName;
    private String Address;
    private Double CoordinateX;
    private Double CoordinateY;
    private String Phone;
    private String Photo;
    /**
     * Defaults to 0.0, so getDistance returns a non-null value until setDistance(null) is called;
     * 0.0 hashes to 0, the same contribution a null field makes.
     */
    private Double Distance = 0d;

    /**
     * Replaces the base class's check so only GetSupplierBranchModel and its subclasses count as
     * comparable; equals calls it on the other object.
     */
    @Override
    public boolean canEqual(Object other) {
        return other instanceof GetSupplierBranchModel;
    }


    public String getAddress() {

        return this.Address;
    }


    public String getBranchName() {

        return this.BranchName;
    }


    public Double getCoordinateX() {

        return this.CoordinateX;
    }


    public Double getCoordinateY() {

        return this.CoordinateY;
    }


    /**
     * Returns the stored value as is; nothing in this class computes it from the coordinates, so
     * it stays 0.0 unless a caller sets it.
     */
    public Double getDistance() {

        return this.Distance;
    }


    public Integer getId() {

        return this.Id;
    }


    public String getPhone() {

        return this.Phone;
    }


    public String getPhoto() {

        return this.Photo;
    }


    public Integer getSupplierId() {

        return this.SupplierId;
    }

    @Override
    public int hashCode() {
        // Combines the nine getters in declaration order as result * 59 + hash, with 0 for null;
        // the int arithmetic wraps on overflow, which changes only how hashes spread, not their
        // agreement with equals.
        int PRIME = 59;
        int result = 1;
        Integer $Id = getId();
        result = result * PRIME + ($Id == null ? 0 : $Id.hashCode());
        Integer $SupplierId = getSupplierId();
        result = result * PRIME + ($SupplierId == null ? 0 : $SupplierId.hashCode());
        String $BranchName = getBranchName();
        result = result * PRIME + ($BranchName == null ? 0 : $BranchName.hashCode());
        String $Address = getAddress();
        result = result * PRIME + ($Address == null ? 0 : $Address.hashCode());
        // Double.hashCode mixes the two 32-bit halves of the value's bit pattern, so 0.0 hashes to
        // 0 while -0.0 does not.
        Double $CoordinateX = getCoordinateX();
        result = result * PRIME + ($CoordinateX == null ? 0 : $CoordinateX.hashCode());
        Double $CoordinateY = getCoordinateY();
        result = result * PRIME + ($CoordinateY == null ? 0 : $CoordinateY.hashCode());
        String $Phone = getPhone();
        result = result * PRIME + ($Phone == null ? 0 : $Phone.hashCode());
        String $Photo = getPhoto();
        result = result * PRIME + ($Photo == null ? 0 : $Photo.hashCode());
        Double $Distance = getDistance();
        result = result * PRIME + ($Distance == null ? 0 : $Distance.hashCode());
        return result;
    }


    public void setAddress(String Address) {

        this.Address = Address;
    }


    public void setBranchName(String BranchName) {

        this.BranchName = BranchName;
    }


    public void setCoordinateX(Double CoordinateX) {

        this.CoordinateX = CoordinateX;
    }


    public void setCoordinateY(Double CoordinateY) {

        this.CoordinateY = CoordinateY;
    }


    public void setDistance(Double Distance) {

        this.Distance = Distance;
    }


    public void setId(Integer Id) {

        this.Id = Id;
    }


    public void setPhone(String Phone) {

        this.Phone = Phone;
    }


    public void setPhoto(String Photo) {

        this.Photo = Photo;
    }


    public void setSupplierId(Integer SupplierId) {

        this.SupplierId = SupplierId;
    }

    @Override
    public String toString() {
        // Lists every field with its getter value; null fields print as "null".
        return "GetSupplierBranchModel(Id=" + getId() + ", SupplierId=" + getSupplierId() + ", BranchName=" + getBranchName() + ", Address=" + getAddress() + ", CoordinateX=" + getCoordinateX() + ", CoordinateY=" + getCoordinateY() + ", Phone=" + getPhone() + ", Photo=" + getPhoto() + ", Distance=" + getDistance() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GetSupplierBranchModel)) return false;
        GetSupplierBranchModel other = (GetSupplierBranchModel) o;
        // Asks the other object whether it accepts this one, so a subclass with a narrower
        // canEqual makes the comparison false in both directions.
        if (!other.canEqual((Object) this)) return false;
        Integer this$Id = getId();
        Integer other$Id = other.getId();
        if (this$Id == null ? other$Id != null : !this$Id.equals(other$Id)) return false;
        Integer this$SupplierId = getSupplierId();
        Integer other$SupplierId = other.getSupplierId();
        if (this$SupplierId == null ? other$SupplierId != null : !this$SupplierId.equals(other$SupplierId))
            return false;
        String this$BranchName = getBranchName();
        String other$BranchName = other.getBranchName();
        if (this$BranchName == null ? other$BranchName != null : !this$BranchName.equals(other$BranchName))
            return false;
        String this$Address = getAddress();
        String other$Address = other.getAddress();
        if (this$Address == null ? other$Address != null : !this$Address.equals(other$Address)) return false;
        Double this$CoordinateX = getCoordinateX();
        Double other$CoordinateX = other.getCoordinateX();
        // Double.equals compares bit patterns, so 0.0 and -0.0 are unequal here and two NaN
        // coordinates are equal, unlike the == operator on double.
        if (this$CoordinateX == null ? other$CoordinateX != null : !this$CoordinateX.equals(other$CoordinateX))
            return false;
        Double this$CoordinateY = getCoordinateY();
        Double other$CoordinateY = other.getCoordinateY();
        if (this$CoordinateY == null ? other$CoordinateY != null : !this$CoordinateY.equals(other$CoordinateY))
            return false;
        String this$Phone = getPhone();
        String other$Phone = other.getPhone();
        if (this$Phone == null ? other$Phone != null : !this$Phone.equals(other$Phone)) return false;
        String this$Photo = getPhoto();
        String other$Photo = other.getPhoto();
        if (this$Photo == null ? other$Photo != null : !this$Photo.equals(other$Photo)) return false;
        Double this$Distance = getDistance();
        Double other$Distance = other.getDistance();
        // A null Distance never equals the default 0.0, so objects that differ only in this field
        // compare unequal.
        if (this$Distance == null ? other$Distance != null : !this$Distance.equals(other$Distance)) return false;
        return true;
    }
}
