/*
 * Holds a series of statistics by onset date, which Gson maps from the result list into OnsetStat
 * objects. Each carries counts, a nation code and names, and the onset date both as epoch
 * milliseconds (onsetDateNew) and as text (onsetDate). The dashboard getters getDate and
 * getEntryData expose these two date forms, and getItems returns the same live list as getResults.
 */
package app.covid.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public final class OnsetStatsResponse {
    /**
     * Empty by default. Entries stay in the order the server sent them, since nothing here sorts
     * them.
     */
    @SerializedName("result")
    private final ArrayList<OnsetStat> results = new ArrayList<OnsetStat>();

    public final ArrayList<OnsetStat> getResults() {
        return this.results;
    }

    /** The dashboard's name for {@link #getResults()}. */
    public final ArrayList<OnsetStat> getItems() {
        return this.results;
    }

    /**
     * Counts read 0 when absent. A missing onsetDateNew also reads 0, so getDate then returns the
     * epoch start rather than failing.
     */
    public static final class OnsetStat implements Serializable {
        @SerializedName("nationName")
        private String nationName;

        @SerializedName("nationNameNls")
        private String nationNameNls;

        @SerializedName("nationCode")
        private int nationCode;

        @SerializedName("infected")
        private int infected;

        @SerializedName("death")
        private int death;

        @SerializedName("recovered")
        private int recovered;

        @SerializedName("onsetDateNew")
        private long onsetDateNew;

        @SerializedName("onsetDate")
        private String onsetDate;

        @SerializedName("infectedNls")
        private int infectedNls;

        @SerializedName("deathNls")
        private int deathNls;

        @SerializedName("recoveredNls")
        private int recoveredNls;

        @SerializedName("currentlySick")
        private int currentlySick;

        @SerializedName("currentlySickNls")
        private int currentlySickNls;

        public final int getCurrentlySick() {
            return this.currentlySick;
        }

        public final int getDeath() {
            return this.death;
        }

        public final int getInfected() {
            return this.infected;
        }

        // Code 105 always shows a fixed name instead of the server's one.
        public final String getNationName() {
            return this.nationCode == 105 ? "The occupied Palestinian territories" : this.nationName;
        }

        /**
         * Same code-105 rule as getNationName, applied to the Nls name.
         */
        public final String getNationNameNls() {
            return this.nationCode == 105 ? "الأراضي الفلسطينية المحتلة" : this.nationNameNls;
        }

        public final String getOnsetDate() {
            return this.onsetDate;
        }

        public final long getOnsetDateNew() {
            return this.onsetDateNew;
        }

        // The dashboard's names: sick and deaths counts, the day (epoch ms) and the chart entry's
        // payload (the onset date text).
        public final int getSick() {
            return this.currentlySick;
        }

        public final int getDeaths() {
            return this.death;
        }

        public final long getDate() {
            return this.onsetDateNew;
        }

        /**
         * Returns the same text as getOnsetDate; in the same way, getDate and getOnsetDateNew read
         * one shared field.
         */
        public final String getEntryData() {
            return this.onsetDate;
        }

        public final int getRecovered() {
            return this.recovered;
        }
    }
}
