/*
 * Holds statistics split by gender, which Gson maps from the result list into GenderStat objects.
 * Each has counts, a published time in epoch milliseconds and an outbreak id. getData and
 * getResults return the same live list, and getSick, getDeaths and getLastUpdate return the same
 * fields as their longer-named getters.
 */
package app.covid.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public final class GenderStatsResponse {

    /**
     * Starts empty, so a missing result key gives an empty list, not null.
     */
    @SerializedName("result")
    private final ArrayList<GenderStat> results = new ArrayList<GenderStat>();

    public final ArrayList<GenderStat> getResults() {
        return results;
    }

    /** The statistics screen's name for {@link #getResults()}. */
    public final ArrayList<GenderStat> getData() {
        return results;
    }

    /**
     * gender is null when absent, and the int and long fields read 0; the getters return both as
     * they are.
     */
    public static final class GenderStat implements Serializable {

        @SerializedName("gender")
        private String gender;

        @SerializedName("infected")
        private int infected;

        @SerializedName("recovered")
        private int recovered;

        @SerializedName("death")
        private int death;

        @SerializedName("publishedTime")
        private long publishedTime;

        @SerializedName("currentlySick")
        private int currentlySick;

        @SerializedName("outbreakId")
        private int outbreakId;

        public final int getCurrentlySick() {
            return this.currentlySick;
        }

        public final int getDeath() {
            return this.death;
        }

        /**
         * No fallback is applied, so this can return null.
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

        /** The statistics screen's name for {@link #getCurrentlySick()}. */
        public final int getSick() {
            return this.currentlySick;
        }

        /** The statistics screen's name for {@link #getDeath()}. */
        public final int getDeaths() {
            return this.death;
        }

        /** The statistics screen's name for {@link #getPublishedTime()} (epoch milliseconds). */
        public final long getLastUpdate() {
            return this.publishedTime;
        }
    }
}
