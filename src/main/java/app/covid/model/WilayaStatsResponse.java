/*
 * Holds statistics in two levels. The result list holds one RegionWithWilayatStat per region, and
 * each of those carries its own walayat list of WilayaStat entries. Both levels hold counts with
 * their Nls counterparts, plain and Nls names, map coordinates and a publication time, and the
 * region level adds the aliases the statistics screen reads. To reach every entry, iterate
 * getData, then each region's getWalayat, which can be null.
 */
package app.covid.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public final class WilayaStatsResponse {

    /**
     * Empty by default, so a response without result gives an empty list. getData and getResults
     * return this same live list.
     */
    @SerializedName("result")
    private final ArrayList<RegionWithWilayatStat> results = new ArrayList<RegionWithWilayatStat>();

    public final ArrayList<RegionWithWilayatStat> getResults() {
        return this.results;
    }

    /** The statistics screen's name for {@link #getResults()}. */
    public final ArrayList<RegionWithWilayatStat> getData() {
        return this.results;
    }

    /**
     * One region with its totals and its nested entries. Counts read 0 when absent. The region
     * totals are taken from the server as sent, and nothing here checks them against the sum of
     * the walayat counts.
     */
    public static final class RegionWithWilayatStat implements Serializable {

        @SerializedName("regionName")
        private String regionName;

        @SerializedName("regionNameNls")
        private String regionNameNls;

        @SerializedName("infected")
        private int infected;

        @SerializedName("death")
        private int death;

        @SerializedName("recovered")
        private int recovered;

        @SerializedName("quarantined")
        private int quarantined;

        @SerializedName("suspected")
        private int suspected;

        @SerializedName("regionCode")
        private int regionCode;

        @SerializedName("publishedTime")
        private String publishedTime;

        @SerializedName("currentlySick")
        private int currentlySick;

        @SerializedName("infectedNls")
        private int infectedNls;

        @SerializedName("deathNls")
        private int deathNls;

        @SerializedName("recoveredNls")
        private int recoveredNls;

        @SerializedName("quarantinedNls")
        private int quarantinedNls;

        @SerializedName("suspectedNls")
        private int suspectedNls;

        @SerializedName("currentlySickNls")
        private int currentlySickNls;

        /**
         * Has no initializer, so this is null when the region has no walayat key.
         */
        @SerializedName("walayat")
        private ArrayList<WilayaStat> walayat;

        /**
         * The epoch form of publishedTime. getLastUpdate reads this field, while getPublishedTime
         * returns the text form.
         */
        @SerializedName("publishedTimeEpoch")
        private long publishedTimeEpoch;

        @SerializedName("latitude")
        private double latitude;

        @SerializedName("longitude")
        private double longitude;

        public final int getCurrentlySick() {
            return this.currentlySick;
        }

        public final int getDeath() {
            return this.death;
        }

        public final int getInfected() {
            return this.infected;
        }

        public final String getPublishedTime() {
            return this.publishedTime;
        }

        public final int getRecovered() {
            return this.recovered;
        }

        /** The statistics screen's name for {@link #getCurrentlySick()}. */
        public final int getSick() {
            return this.currentlySick;
        }

        /** The statistics screen's name for {@link #getDeath()}. */
        public final int getDeaths() {
            return this.death;
        }

        /** The statistics screen's last update: publishedTimeEpoch (epoch milliseconds). */
        public final long getLastUpdate() {
            return this.publishedTimeEpoch;
        }

        /** The statistics screen's name for {@link #getRegionName()}. */
        public final String getNameEn() {
            return this.regionName;
        }

        /** The statistics screen's name for {@link #getRegionNameNls()}. */
        public final String getNameAr() {
            return this.regionNameNls;
        }

        /**
         * Returns 0 when the JSON has no regionCode key.
         */
        public final int getRegionCode() {
            return this.regionCode;
        }

        public final String getRegionName() {
            return this.regionName;
        }

        public final String getRegionNameNls() {
            return this.regionNameNls;
        }

        /** The map's centre of the place. */
        public final double getLatitude() {
            return this.latitude;
        }

        public final double getLongitude() {
            return this.longitude;
        }

        /**
         * Callers must handle null, since this list has no default, unlike the outer result list.
         * Entries stay in the server's order.
         */
        public final ArrayList<WilayaStat> getWalayat() {
            return this.walayat;
        }
    }

    /**
     * WilayaStat is nested in the outer response class, not in RegionWithWilayatStat. Its
     * instances sit in that class's walayat list, not in the response object.
     */
    public static final class WilayaStat implements Serializable {

        /**
         * Counts and coordinates read 0, and names read null, when their keys are absent. Unlike
         * the region class, this one has no getSick, getDeaths or getLastUpdate aliases.
         */
        @SerializedName("walayatName")
        private String walayatName;

        @SerializedName("walayatNameNls")
        private String walayatNameNls;

        @SerializedName("infected")
        private int infected;

        @SerializedName("death")
        private int death;

        @SerializedName("recovered")
        private int recovered;

        @SerializedName("quarantined")
        private int quarantined;

        @SerializedName("suspected")
        private int suspected;

        @SerializedName("walayatCode")
        private int walayatCode;

        /**
         * Only the text form exists at this level; there is no epoch field like the region's
         * publishedTimeEpoch.
         */
        @SerializedName("publishedTime")
        private String publishedTime;

        @SerializedName("currentlySick")
        private int currentlySick;

        @SerializedName("quarantinedNls")
        private int quarantinedNls;

        @SerializedName("suspectedNls")
        private int suspectedNls;

        @SerializedName("infectedNls")
        private int infectedNls;

        @SerializedName("deathNls")
        private int deathNls;

        @SerializedName("recoveredNls")
        private int recoveredNls;

        @SerializedName("currentlySickNls")
        private int currentlySickNls;

        /**
         * Declared before latitude, but Gson matches fields by key, not by order, so the order of
         * these two fields does not matter.
         */
        @SerializedName("longitude")
        private double longitude;

        @SerializedName("latitude")
        private double latitude;

        public final int getCurrentlySick() {
            return this.currentlySick;
        }

        public final int getDeath() {
            return this.death;
        }

        public final int getDeathNls() {
            return this.deathNls;
        }

        public final int getInfected() {
            return this.infected;
        }

        public final int getInfectedNls() {
            return this.infectedNls;
        }

        public final int getRecovered() {
            return this.recovered;
        }

        public final int getRecoveredNls() {
            return this.recoveredNls;
        }

        public final int getWalayatCode() {
            return this.walayatCode;
        }

        public final String getWalayatName() {
            return this.walayatName;
        }

        /**
         * Returned as sent, with no fallback to walayatName when the Nls name is missing.
         */
        public final String getWalayatNameNls() {
            return this.walayatNameNls;
        }

        /** The map's centre of the place. */
        public final double getLatitude() {
            return this.latitude;
        }

        public final double getLongitude() {
            return this.longitude;
        }
    }
}
