/* Stand-in for the AMap search SDK's PoiItemDetail: the details of one place (never asked for by the app). */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
