package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Per-nationality statistics. The results list starts empty instead of null.
 */
public final class NationalityStatsResponse {

    @c8.b_2("result")
    private final ArrayList<NationalityStat> results = new ArrayList<NationalityStat>();

    public final ArrayList<NationalityStat> getResults() {
        return results;
    }

    /**
     * outbreakId is stored but has no getter.
     */
    public final class NationalityStat implements Serializable {

        @c8.b_2("nationality")
        private String nationality;

        @c8.b_2("infected")
        private int infected;

        @c8.b_2("recovered")
        private int recovered;

        @c8.b_2("death")
        private int death;

        @c8.b_2("publishedTime")
        private long publishedTime;

        @c8.b_2("currentlySick")
        private int currentlySick;

        @c8.b_2("outbreakId")
        private int outbreakId;

        /**
         * Returns the raw value with no default, so it may be null.
         */
        public final String getNationality() {
            return this.nationality;
        }

        public final int getCurrentlySick() {
            return this.currentlySick;
        }

        public final int getDeath() {
            return this.death;
        }

        public final int getInfected() {
            return this.infected;
        }

        public final long getPublishedTime() {
            return this.publishedTime;
        }

        public final int getRecovered() {
            return this.recovered;
        }
    }
}
