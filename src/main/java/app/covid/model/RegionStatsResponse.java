package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Regional statistics. The results list starts empty instead of null.
 */
public final class RegionStatsResponse {
   @c8.b_2("result")
    private final ArrayList<RegionStat> results = new ArrayList<RegionStat>();

    public final ArrayList<RegionStat> getResults() {
        return this.results;
    }

    /**
     * The Nls, suspected, regionCode and name fields have no getters. Only the counts and onset
     * dates are exposed.
     */
    public final class RegionStat implements Serializable {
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

        @c8.b_2("suspected")
        private int suspected;

        @c8.b_2("regionCode")
        private int regionCode;

        @c8.b_2("onsetDateNew")
        private long onsetDateNew;

        @c8.b_2("onsetDate")
        private String onsetDate;

        @c8.b_2("currentlySick")
        private int currentlySick;

        @c8.b_2("infectedNls")
        private int infectedNls;

        @c8.b_2("quarantinedNls")
        private int quarantinedNls;

        @c8.b_2("suspectedNls")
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

        /**
         * Text form of the onset date. getOnsetDateNew returns the numeric form.
         */
        public final String getOnsetDate() {
            return this.onsetDate;
        }

        public final long getOnsetDateNew() {
            return this.onsetDateNew;
        }

        public final int getRecovered() {
            return this.recovered;
        }
    }
}
