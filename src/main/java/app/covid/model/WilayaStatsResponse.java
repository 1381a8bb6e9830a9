package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The region-and-wilaya breakdown. The top-level list starts empty instead of null.
 */
public final class WilayaStatsResponse {

    @c8.b_2("result")
    private final ArrayList<RegionWithWilayatStat> results = new ArrayList<RegionWithWilayatStat>();

    public final ArrayList<RegionWithWilayatStat> getResults() {
        return this.results;
    }

    /**
     * A region row carries its own totals plus nested wilaya rows. The latitude, longitude, Nls
     * counts and epoch are stored but not exposed.
     */
    public final class RegionWithWilayatStat implements Serializable {

        @c8.b_2("regionName")
        private String regionName;

        @c8.b_2("regionNameNls")
        private String regionNameNls;

        @c8.b_2("infected")
        private int infected;

        @c8.b_2("death")
        private int death;

        @c8.b_2("recovered")
        private int recovered;

        @c8.b_2("quarantined")
        private int quarantined;

        @c8.b_2("suspected")
        private int suspected;

        @c8.b_2("regionCode")
        private int regionCode;

        @c8.b_2("publishedTime")
        private String publishedTime;

        @c8.b_2("currentlySick")
        private int currentlySick;

        @c8.b_2("infectedNls")
        private int infectedNls;

        @c8.b_2("deathNls")
        private int deathNls;

        @c8.b_2("recoveredNls")
        private int recoveredNls;

        @c8.b_2("quarantinedNls")
        private int quarantinedNls;

        @c8.b_2("suspectedNls")
        private int suspectedNls;

        @c8.b_2("currentlySickNls")
        private int currentlySickNls;

        /**
         * The key and field are spelled "walayat". Renaming the field without keeping the key
         * would lose the data.
         */
        @c8.b_2("walayat")
        private ArrayList<WilayaStat> walayat;

        @c8.b_2("publishedTimeEpoch")
        private long publishedTimeEpoch;

        @c8.b_2("latitude")
        private double latitude;

        @c8.b_2("longitude")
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

        public final int getRegionCode() {
            return this.regionCode;
        }

        public final String getRegionName() {
            return this.regionName;
        }

        public final String getRegionNameNls() {
            return this.regionNameNls;
        }

        /**
         * walayat has no initializer, so this returns null when the server omits it. Callers must
         * check for null before iterating.
         */
        public final ArrayList<WilayaStat> getWalayat() {
            return this.walayat;
        }
    }

    /**
     * WilayaStat is nested in the outer response class, not in RegionWithWilayatStat. Inner
     * instances therefore belong to the response object.
     */
    public final class WilayaStat implements Serializable {

        @c8.b_2("walayatName")
        private String walayatName;

        @c8.b_2("walayatNameNls")
        private String walayatNameNls;

        @c8.b_2("infected")
        private int infected;

        @c8.b_2("death")
        private int death;

        @c8.b_2("recovered")
        private int recovered;

        @c8.b_2("quarantined")
        private int quarantined;

        @c8.b_2("suspected")
        private int suspected;

        @c8.b_2("walayatCode")
        private int walayatCode;

        @c8.b_2("publishedTime")
        private String publishedTime;

        @c8.b_2("currentlySick")
        private int currentlySick;

        @c8.b_2("quarantinedNls")
        private int quarantinedNls;

        @c8.b_2("suspectedNls")
        private int suspectedNls;

        @c8.b_2("infectedNls")
        private int infectedNls;

        @c8.b_2("deathNls")
        private int deathNls;

        @c8.b_2("recoveredNls")
        private int recoveredNls;

        @c8.b_2("currentlySickNls")
        private int currentlySickNls;

        @c8.b_2("longitude")
        private double longitude;

        @c8.b_2("latitude")
        private double latitude;

        public final int getCurrentlySick() {
            return this.currentlySick;
        }

        public final int getDeath() {
            return this.death;
        }

        /**
         * Nls counts are stored separately from the base counts and are not computed from them.
         */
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

        /**
         * Name getters return raw values with no default, so they may be null.
         */
        public final String getWalayatName() {
            return this.walayatName;
        }

        public final String getWalayatNameNls() {
            return this.walayatNameNls;
        }
    }
}
