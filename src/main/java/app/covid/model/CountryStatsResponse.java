/*
 * Holds per-country statistics that Gson maps from the result list: case counts with their Nls
 * counterparts, a published time as text and as epoch, and map coordinates. The name getters swap
 * in fixed names for nation code 105. Several getters are aliases, so getDeaths equals getDeath
 * and getSick equals getCurrentlySick. It is the only outer response class in these model files
 * that implements Serializable.
 */
package app.covid.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public final class CountryStatsResponse implements Serializable {

    /**
     * Empty by default, so a response without a result key gives an empty list. Both getters
     * return this same list, not a copy.
     */
    @SerializedName("result")
    private final ArrayList<CountryStat> results = new ArrayList<CountryStat>();

    public final ArrayList<CountryStat> getResults() {
        return this.results;
    }

    /** The statistics screen's name for {@link #getResults()}. */
    public final ArrayList<CountryStat> getData() {
        return this.results;
    }

    /**
     * The primitive counts and coordinates read 0 when their keys are absent, so a country at
     * latitude 0 and longitude 0 looks the same as one sent with no coordinates.
     */
    public static final class CountryStat implements Serializable {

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

        @SerializedName("latitude")
        private double latitude;

        @SerializedName("longitude")
        private double longitude;

        @SerializedName("publishedTime")
        private String publishedTime;

        @SerializedName("publishedTimeEpoch")
        private long publishedTimeEpoch;

        @SerializedName("currentlySick")
        private int currentlySick;

        @SerializedName("infectedNls")
        private int infectedNls;

        @SerializedName("deathNls")
        private int deathNls;

        @SerializedName("recoveredNls")
        private int recoveredNls;

        @SerializedName("currentlySickNls")
        private int currentlySickNls;

        public final int getCurrentlySick() {
            return this.currentlySick;
        }

        public final int getCurrentlySickNls() {
            return this.currentlySickNls;
        }

        public final int getDeath() {
            return this.death;
        }

        public final int getDeathNls() {
            return this.deathNls;
        }

        public final int getInfected() {
            return this.infected;
        }

        public final int getInfectedNls() {
            return this.infectedNls;
        }

        public final int getNationCode() {
            return this.nationCode;
        }

        // Code 105 always shows a fixed name instead of the server's one.
        public final String getNationName() {
            return this.nationCode == 105 ? "The occupied Palestinian territories" : this.nationName;
        }

        public final String getNationNameNls() {
            // Same code-105 rule as getNationName, applied to the Nls name. For any other code the
            // server's nationNameNls is returned, which can be null.
            return this.nationCode == 105 ? "الأراضي الفلسطينية المحتلة" : this.nationNameNls;
        }

        public final String getPublishedTime() {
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

        /** The statistics screen's name for {@link #getPublishedTime()}. */
        public final String getLastUpdate() {
            // Here the last update is the publishedTime text. AgeStat, GenderStat and
            // NationalityStat instead return epoch milliseconds from their getLastUpdate.
            return this.publishedTime;
        }

        public final int getRecoveredNls() {
            return this.recoveredNls;
        }

        /** The map's centre of the place. */
        public final double getLatitude() {
            return this.latitude;
        }

        public final double getLongitude() {
            return this.longitude;
        }
    }
}
