// Stand-in for AMap POI search (com.amap.api.services.poisearch.PoiSearchV2): no map service can be reached here, so
// searchPOIAsyn() searches the places held in PLACES (keyword in title or address, the query's city, the bound's
// radius, nearest first when asked) and answers later on the main thread with the page asked for and code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearchV2 {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int rCode);

        void onPoiItemSearched(PoiItemV2 item, int rCode);
    }

    /** The places the stand-in map service knows. */
    public static final List<PoiItemV2> PLACES = new ArrayList<>();

    static {
        place("天安门", "东长安街", 39.908722, 116.397499, "东城区", "110101");
        place("王府井百货大楼", "王府井大街255号", 39.914470, 116.410950, "东城区", "110101");
        place("北京站", "毛家湾胡同甲13号", 39.902840, 116.427060, "东城区", "110101");
        place("西单大悦城", "西单北大街131号", 39.910810, 116.373280, "西城区", "110102");
        place("中关村广场", "中关村大街", 39.983510, 116.307640, "海淀区", "110108");
        place("北京大学", "颐和园路5号", 39.992710, 116.305630, "海淀区", "110108");
    }

    /** Adds a place in 北京市. */
    public static PoiItemV2 place(String title, String address, double lat, double lng, String district, String adCode) {
        PoiItemV2 p = new PoiItemV2("B0" + PLACES.size(), new LatLonPoint(lat, lng), title, address);
        p.setProvinceName("北京市");
        p.setProvinceCode("110000");
        p.setCityName("北京市");
        p.setCityCode("010");
        p.setAdName(district);
        p.setAdCode(adCode);
        PLACES.add(p);
        return p;
    }

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearchV2(Context context, Query query) throws AMapException {
        if (context == null || query == null) throw new AMapException("invalid parameter");
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public SearchBound getBound() { return bound; }

    public void setBound(SearchBound bound) { this.bound = bound; }

    public void searchPOIAsyn() {
        final ArrayList<PoiItemV2> found = new ArrayList<>();
        for (PoiItemV2 p : PLACES) {
            // Only the exact city name matches, so a city code or adcode finds nothing here, while
            // AMap accepts a city name, city code or adcode.
            if (!query.city.isEmpty() && !query.city.equals(p.getCityName())) continue;
            if (!query.query.isEmpty() && !p.getTitle().contains(query.query) && !p.getSnippet().contains(query.query)) continue;
            if (bound != null && bound.distance(p) > bound.radius) continue;
            found.add(p);
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(found, new Comparator<PoiItemV2>() {
                public int compare(PoiItemV2 a, PoiItemV2 b) { return Double.compare(bound.distance(a), bound.distance(b)); }
            });
        }
        int from = Math.min(found.size(), Math.max(0, query.pageNum) * query.pageSize);
        final ArrayList<PoiItemV2> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    // The code is always 1000 and onPoiItemSearched is never called, while AMap
                    // reports error codes, such as for a failed network request.
                    listener.onPoiSearched(new PoiResultV2(query, page), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public static class Query {
        private final String query, ctgr, city;
        private int pageSize = 20, pageNum;

        /**
         * ctgr is kept but no search reads it, while AMap limits results to the given POI types.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public String getQueryString() { return query; }

        public int getPageSize() { return pageSize; }

        public void setPageSize(int pageSize) { this.pageSize = pageSize; }

        public int getPageNum() { return pageNum; }

        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }

        /** Metres from the centre (haversine). */
        double distance(PoiItemV2 p) {
            double la1 = Math.toRadians(center.getLatitude()), la2 = Math.toRadians(p.getLatLonPoint().getLatitude());
            double dLa = la2 - la1, dLo = Math.toRadians(p.getLatLonPoint().getLongitude() - center.getLongitude());
            double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        }
    }
}
