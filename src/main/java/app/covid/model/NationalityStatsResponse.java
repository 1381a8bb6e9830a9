/*
 * Holds statistics per nationality, which Gson maps from the result list into NationalityStat
 * objects. Each has counts, a published time in epoch milliseconds and an outbreak id. getData and
 * getResults return the same list, and the short-named getters return the same fields as the long
 * ones.
 */
package app.covid.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public final class NationalityStatsResponse {

    /**
     * Empty by default, so a missing result key gives an empty list. The list handed out is the
     * live one, not a copy.
     */
    @SerializedName("result")
    private final ArrayList<NationalityStat> results = new ArrayList<NationalityStat>();

    public final ArrayList<NationalityStat> getResults() {
        return results;
    }

    /** The statistics screen's name for {@link #getResults()}. */
    public final ArrayList<NationalityStat> getData() {
        return results;
    }

    /**
     * nationality is a plain string with no code beside it, so no code-105 name swap happens here.
     * Counts that are absent read 0.
     */
    public static final class NationalityStat implements Serializable {

        @SerializedName("nationality")
        private String nationality;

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
