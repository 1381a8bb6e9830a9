package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Per-age-group statistics. The results list starts empty instead of null.
 */
public final class AgeStatsResponse {

    @c8.b_2("result")
    private final ArrayList<AgeStat> results = new ArrayList<AgeStat>();

    public final ArrayList<AgeStat> getResults() {
        return this.results;
    }

    /**
     * Only some fields have getters. ageCategoryCode, quarantined and suspected are held but not
     * exposed here.
     */
    public final class AgeStat implements Serializable {

        @c8.b_2("ageCategoryCode")
        private int ageCategoryCode;

        @c8.b_2("ageCategoryDesc")
        private String ageCategoryDesc;

        @c8.b_2("infected")
        private int infected;

        @c8.b_2("recovered")
        private int recovered;

        @c8.b_2("death")
        private int death;

        @c8.b_2("quarantined")
        private int quarantined;

        @c8.b_2("suspected")
        private int suspected;

        @c8.b_2("publishedTime")
        private long publishedTime;

        @c8.b_2("currentlySick")
        private int currentlySick;

        public final String getAgeCategoryDesc() {
            return this.ageCategoryDesc;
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

        /**
         * Epoch-style long, unlike the String timestamps used by some other responses.
         */
        public final long getPublishedTime() {
            return this.publishedTime;
        }

        public final int getRecovered() {
            return this.recovered;
        }

    }
}
