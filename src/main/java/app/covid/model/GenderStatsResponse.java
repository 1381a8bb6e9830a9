package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Per-gender statistics. The results list starts empty instead of null.
 */
public final class GenderStatsResponse {

    @c8.b_2("result")
    private final ArrayList<GenderStat> results = new ArrayList<GenderStat>();

    public final ArrayList<GenderStat> getResults() {
        return results;
    }

    /**
     * outbreakId is stored but has no getter.
     */
    public final class GenderStat implements Serializable {

        @c8.b_2("gender")
        private String gender;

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

        public final int getCurrentlySick() {
            return this.currentlySick;
        }

        public final int getDeath() {
            return this.death;
        }

        /**
         * Returned as stored, with no default, so it may be null.
         */
        public final String getGender() {
            return this.gender;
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
