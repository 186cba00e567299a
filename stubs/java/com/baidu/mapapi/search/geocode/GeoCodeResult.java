// Stand-in for the Baidu Map SDK's GeoCodeResult (forward geocoding; the app never asks for it).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
