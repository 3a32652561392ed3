/*
 * Holds the home page advertisement data: four ad lists (top, middle, bottom and banners) and
 * three section titles. It is presumably filled through the BaseJsonModel base class. Each field
 * has a plain getter and setter. equals, hashCode and toString all go through the getters and
 * cover exactly these seven fields, so a field added later must be added to all three.
 */
package com.cyvavo.hcm.Main.Model;

import com.cyvavo.hcm.Model.BaseJsonModel;

import java.util.ArrayList;
import java.util.List;

public class AdsListModel extends BaseJsonModel
{
    private static final long serialVersionUID = 143343432;

	/**
	 * The lists start empty, so a new instance has non-null lists but null titles. A setter can
	 * still store null.
	 */
	private List<MainPageAdModel> TopAds = new ArrayList<MainPageAdModel>();
	private List<MainPageAdModel> MiddleAds = new ArrayList<MainPageAdModel>();
	private List<MainPageAdModel> BottomAds = new ArrayList<MainPageAdModel>();
	private List<MainPageAdModel> Banners = new ArrayList<MainPageAdModel>();
	private String TopPromotionTitle;
	private String MiddlePromotionTitle;
	private String BottomPromotionTitle;

	/**
	 * A subclass can override this to refuse equality with a plain AdsListModel, which keeps
	 * equals symmetric.
	 */
	@Override
	public boolean canEqual(final Object other) {
		return other instanceof AdsListModel;
	}

	/**
	 * Compares all seven fields in declaration order. Two nulls count as equal. Fields inherited
	 * from BaseJsonModel play no part, since super.equals is never called.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof AdsListModel)) return false;
		final AdsListModel other = (AdsListModel) o;
		// Asks the other object, so that a subclass instance rejects a comparison with this one.
		if (!other.canEqual((Object)this)) return false;
		final Object this$TopAds = this.getTopAds();
		final Object other$TopAds = other.getTopAds();
		if (this$TopAds == null ? other$TopAds != null : !this$TopAds.equals(other$TopAds)) return false;
		final Object this$MiddleAds = this.getMiddleAds();
		final Object other$MiddleAds = other.getMiddleAds();
		if (this$MiddleAds == null ? other$MiddleAds != null : !this$MiddleAds.equals(other$MiddleAds)) return false;
		final Object this$BottomAds = this.getBottomAds();
		final Object other$BottomAds = other.getBottomAds();
		if (this$BottomAds == null ? other$BottomAds != null : !this$BottomAds.equals(other$BottomAds)) return false;
		final Object this$Banners = this.getBanners();
		final Object other$Banners = other.getBanners();
		if (this$Banners == null ? other$Banners != null : !this$Banners.equals(other$Banners)) return false;
		final Object this$TopPromotionTitle = this.getTopPromotionTitle();
		final Object other$TopPromotionTitle = other.getTopPromotionTitle();
		if (this$TopPromotionTitle == null ? other$TopPromotionTitle != null : !this$TopPromotionTitle.equals(other$TopPromotionTitle))
			return false;
		final Object this$MiddlePromotionTitle = this.getMiddlePromotionTitle();
		final Object other$MiddlePromotionTitle = other.getMiddlePromotionTitle();
		if (this$MiddlePromotionTitle == null ? other$MiddlePromotionTitle != null : !this$MiddlePromotionTitle.equals(other$MiddlePromotionTitle))
			return false;
		final Object this$BottomPromotionTitle = this.getBottomPromotionTitle();
		final Object other$BottomPromotionTitle = other.getBottomPromotionTitle();
		if (this$BottomPromotionTitle == null ? other$BottomPromotionTitle != null : !this$BottomPromotionTitle.equals(other$BottomPromotionTitle))
			return false;
		return true;
	}

	/**
	 * The getters return the stored list itself, so changing the returned list changes this model.
	 */
	public List<MainPageAdModel> getBanners() {
		return Banners;
	}

	public List<MainPageAdModel> getBottomAds() {
		return BottomAds;
	}

	public String getBottomPromotionTitle() {
		return BottomPromotionTitle;
	}

	public List<MainPageAdModel> getMiddleAds() {
		return MiddleAds;
	}

	public String getMiddlePromotionTitle() {
		return MiddlePromotionTitle;
	}

	public List<MainPageAdModel> getTopAds() {
		return TopAds;
	}

	public String getTopPromotionTitle() {
		return TopPromotionTitle;
	}

	/**
	 * Folds the fields in the same order as equals: result = result * 59 + field hash, where a
	 * null field adds 0. An empty ArrayList hashes to 1, so with empty lists the first steps are
	 * 1*59+1 = 60, then 60*59+1 = 3541. Later steps overflow and wrap, which int arithmetic
	 * allows.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $TopAds = this.getTopAds();
		result = result * PRIME + ($TopAds == null ? 0 : $TopAds.hashCode());
		final Object $MiddleAds = this.getMiddleAds();
		result = result * PRIME + ($MiddleAds == null ? 0 : $MiddleAds.hashCode());
		final Object $BottomAds = this.getBottomAds();
		result = result * PRIME + ($BottomAds == null ? 0 : $BottomAds.hashCode());
		final Object $Banners = this.getBanners();
		result = result * PRIME + ($Banners == null ? 0 : $Banners.hashCode());
		final Object $TopPromotionTitle = this.getTopPromotionTitle();
		result = result * PRIME + ($TopPromotionTitle == null ? 0 : $TopPromotionTitle.hashCode());
		final Object $MiddlePromotionTitle = this.getMiddlePromotionTitle();
		result = result * PRIME + ($MiddlePromotionTitle == null ? 0 : $MiddlePromotionTitle.hashCode());
		final Object $BottomPromotionTitle = this.getBottomPromotionTitle();
		result = result * PRIME + ($BottomPromotionTitle == null ? 0 : $BottomPromotionTitle.hashCode());
		return result;
	}

	/**
	 * Stores the caller's list reference as given, with no copy.
	 */
	public void setBanners(final List<MainPageAdModel> Banners) {
		this.Banners = Banners;
	}

	public void setBottomAds(final List<MainPageAdModel> BottomAds) {
		this.BottomAds = BottomAds;
	}

	public void setBottomPromotionTitle(final String BottomPromotionTitle) {
		this.BottomPromotionTitle = BottomPromotionTitle;
	}

	public void setMiddleAds(final List<MainPageAdModel> MiddleAds) {
		this.MiddleAds = MiddleAds;
	}

	public void setMiddlePromotionTitle(final String MiddlePromotionTitle) {
		this.MiddlePromotionTitle = MiddlePromotionTitle;
	}

	public void setTopAds(final List<MainPageAdModel> TopAds) {
		this.TopAds = TopAds;
	}

	public void setTopPromotionTitle(final String TopPromotionTitle) {
		this.TopPromotionTitle = TopPromotionTitle;
	}

	/**
	 * Lists print through their own toString, and null titles print as "null".
	 */
	@Override
	public String toString() {
		return "AdsListModel(TopAds=" + this.getTopAds() + ", MiddleAds=" + this.getMiddleAds() + ", BottomAds=" + this.getBottomAds() + ", Banners=" + this.getBanners() + ", TopPromotionTitle=" + this.getTopPromotionTitle() + ", MiddlePromotionTitle=" + this.getMiddlePromotionTitle() + ", BottomPromotionTitle=" + this.getBottomPromotionTitle() + ")";
	}
}
