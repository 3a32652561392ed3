// Stand-in for the Baidu map SDK's DotOptions: a dot overlay (centre, radius in pixels, ARGB colour).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class DotOptions extends OverlayOptions {
	LatLng center;
	int radius;
	int color;

	public DotOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public DotOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public DotOptions color(int color) {
		this.color = color;
		return this;
	}

	public LatLng getCenter() {
		return center;
	}
}
