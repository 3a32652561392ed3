// Stand-in for the Baidu location SDK's BDLocation: one fix. A failed fix has the SDK's no-position
// coordinates (4.9E-324) and no address (null province, city, district), which the callers take as failure.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String province;
	private final String city;
	private final String district;

	BDLocation(double latitude, double longitude, float radius, String province, String city, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return city == null ? null : province + city + district;
	}
}
