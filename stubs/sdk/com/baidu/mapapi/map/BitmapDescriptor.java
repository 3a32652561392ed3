// Stand-in for the Baidu map SDK's BitmapDescriptor (a marker image; only declared by the app).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
