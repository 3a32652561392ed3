/*
 * Computes the great-circle distance in metres between two points given in degrees, longitude
 * first, with the haversine formula on a sphere of radius 6378137 m, rounded to four decimals.
 */
package com.cyvavo.hcm.util;

public class DistanceUtil {
	/**
	 * 地球半径
	 */
	private static final double EARTH_RADIUS = 6378137;

	/**
	 * describe：求直接距离（单位：米）
	 * 
	 * @param longitude1
	 *            经度1
	 * @param latitude1
	 *            纬度1
	 * @param longitude2
	 *            经度2
	 * @param latitude2
	 *            纬度2
	 */
	public static double getDistance(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		double Lat1 = rad(latitude1); // 纬度
		double Lat2 = rad(latitude2);
		double a = Lat1 - Lat2;// 两点纬度之差
		double b = rad(longitude1) - rad(longitude2); // 经度之差
		// 计算两点距离的公式
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(Lat1) * Math.cos(Lat2)
				* Math.pow(Math.sin(b / 2), 2)));
		// 弧长乘地球半径
		s = s * EARTH_RADIUS;
		// 精确距离的数值
		s = Math.round(s * 10000) / 10000.0;
		// Example: two points one degree of latitude apart on one meridian give a = π/180 and b =
		// 0, so s = a and the result is about 111319.49 m.
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}
	
	public static void main(String[] args) {
		double lo1 = 108.900000;
		double la1 = 34.100000;
		double lo2 = 115.464806;
		double la2 = 38.873891;
		System.out.println("经纬度结果:" + getDistance(lo1, la1, lo2, la2));
		System.out.println("经纬度结果:" + getDistance(0.0, 0.0, 0.0, 0.0));
	}
}
