// Stand-in for the Baidu search SDK's ReverseGeoCodeResult (the app only receives it, never asks for it).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
