/*
 * Holds the age-group statistics that Gson maps from JSON: the list under the result key becomes
 * AgeStat objects, each with the counts for one age category and a published time. Several getters
 * are second names for the same field, so getSick and getCurrentlySick, or getDeaths and getDeath,
 * always return the same value.
 */
package app.covid.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public final class AgeStatsResponse {

    /**
     * Starts as an empty list, so a response without a result key gives an empty list rather than
     * null. Both getters hand out this live list, not a copy, so a caller's changes show in the
     * response.
     */
    @SerializedName("result")
    private final ArrayList<AgeStat> results = new ArrayList<AgeStat>();

    public final ArrayList<AgeStat> getResults() {
        return this.results;
    }

    /** The statistics screen's name for {@link #getResults()}. */
    public final ArrayList<AgeStat> getData() {
        return this.results;
    }

    /**
     * The primitive fields read 0 and ageCategoryDesc reads null when the JSON leaves out their
     * keys, so a zero count can mean either a real zero or a missing value.
     */
    public static final class AgeStat implements Serializable {

        @SerializedName("ageCategoryCode")
        private int ageCategoryCode;

        @SerializedName("ageCategoryDesc")
        private String ageCategoryDesc;

        @SerializedName("infected")
        private int infected;

        @SerializedName("recovered")
        private int recovered;

        @SerializedName("death")
        private int death;

        @SerializedName("quarantined")
        private int quarantined;

        @SerializedName("suspected")
        private int suspected;

        @SerializedName("publishedTime")
        private long publishedTime;

        @SerializedName("currentlySick")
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

        /** The statistics screen's name for {@link #getAgeCategoryDesc()}. */
        public final String getAgeGroup() {
            return this.ageCategoryDesc;
        }

    }
}
