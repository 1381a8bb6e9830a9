/*
 * Holds statistics per region, which Gson maps from the result list into RegionStat objects. Each
 * has counts, a region code, plain and Nls names, and an onset date as epoch and as text. Every
 * getter returns its field as received, with no fallbacks or aliases.
 */
package app.covid.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public final class RegionStatsResponse {
   /**
    * Empty by default, so a missing result key gives an empty list; there is no getData alias
    * here.
    */
   @SerializedName("result")
    private final ArrayList<RegionStat> results = new ArrayList<RegionStat>();

    public final ArrayList<RegionStat> getResults() {
        return this.results;
    }

    /**
     * regionName and regionNameNls stay null when absent, and no getter puts the plain name in
     * place of a missing Nls one.
     */
    public static final class RegionStat implements Serializable {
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

        @SerializedName("suspected")
        private int suspected;

        @SerializedName("regionCode")
        private int regionCode;

        @SerializedName("onsetDateNew")
        private long onsetDateNew;

        @SerializedName("onsetDate")
        private String onsetDate;

        @SerializedName("currentlySick")
        private int currentlySick;

        @SerializedName("infectedNls")
        private int infectedNls;

        @SerializedName("quarantinedNls")
        private int quarantinedNls;

        @SerializedName("suspectedNls")
        private int suspectedNls;

        public final int getCurrentlySick() {
            return this.currentlySick;
        }

        public final int getDeath() {
            return this.death;
        }

        public final int getInfected() {
            return this.infected;
        }

        public final String getOnsetDate() {
            return this.onsetDate;
        }

        public final long getOnsetDateNew() {
            return this.onsetDateNew;
        }

        public final int getRecovered() {
            return this.recovered;
        }

        public final String getRegionName() {
            return this.regionName;
        }

        public final String getRegionNameNls() {
            return this.regionNameNls;
        }
    }
}
