/*
 * Groups a type label with a list of track points. Each point holds an identifier, an address,
 * coordinates and a start and end time, all as text.
 */
package com.bribetia.guanlibao.bean;

import java.util.List;

public class LocusDetailBean {
    private String type;
    /**
     * The list starts as null, and the setter stores the given list reference directly, so later
     * changes the caller makes to that list show through the getter.
     */
    private List<Locus> locuses;

    public List<Locus> getLocuses() {
        return locuses;
    }

    public void setLocuses(List<Locus> locuses) {
        this.locuses = locuses;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Locus is a non-static inner class, so each instance belongs to an enclosing LocusDetailBean.
     * Code outside must create one as outer.new Locus().
     */
    public class Locus {
        private String locusId;
        private String address;
        /**
         * Coordinates are strings, so they must be parsed before any distance or map calculation.
         */
        private String latitude;
        private String longitude;
        private String locusStartTime;
        private String locusEndTime;

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLocusEndTime() {
            return locusEndTime;
        }

        public String getLocusId() {
            return locusId;
        }

        public String getLocusStartTime() {
            return locusStartTime;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLocusEndTime(String locusEndTime) {
            this.locusEndTime = locusEndTime;
        }

        public void setLocusId(String locusId) {
            this.locusId = locusId;
        }

        public void setLocusStartTime(String locusStartTime) {
            this.locusStartTime = locusStartTime;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
