package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Country statistics list. It starts empty, and this is the only response here whose outer class
 * is Serializable.
 */
public final class CountryStatsResponse implements Serializable {

    @c8.b_2("result")
    private final ArrayList<CountryStat> results = new ArrayList<CountryStat>();

    public final ArrayList<CountryStat> getResults() {
        return this.results;
    }

    /**
     * Each count has an Nls twin stored as a separate int, not derived from the base count. The
     * two can differ if the server sends different numbers.
     */
    public final class CountryStat implements Serializable {

        @c8.b_2("nationName")
        private String nationName;

        @c8.b_2("nationNameNls")
        private String nationNameNls;

        @c8.b_2("nationCode")
        private int nationCode;

        @c8.b_2("infected")
        private int infected;

        @c8.b_2("death")
        private int death;

        @c8.b_2("recovered")
        private int recovered;

        @c8.b_2("latitude")
        private double latitude;

        @c8.b_2("longitude")
        private double longitude;

        /**
         * publishedTime is kept as text, and publishedTimeEpoch as a long with no getter. Callers
         * get only the text form.
         */
        @c8.b_2("publishedTime")
        private String publishedTime;

        @c8.b_2("publishedTimeEpoch")
        private long publishedTimeEpoch;

        @c8.b_2("currentlySick")
        private int currentlySick;

        @c8.b_2("infectedNls")
        private int infectedNls;

        @c8.b_2("deathNls")
        private int deathNls;

        @c8.b_2("recoveredNls")
        private int recoveredNls;

        @c8.b_2("currentlySickNls")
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
            // nationCode is an int here, so the literal 105 is an int compare.
            return this.nationCode == 105 ? "The occupied Palestinian territories" : this.nationName;
        }

        public final String getNationNameNls() {
            // Uses the same code check as getNationName, so both languages switch together.
            return this.nationCode == 105 ? "الأراضي الفلسطينية المحتلة" : this.nationNameNls;
        }

        public final String getPublishedTime() {
            return this.publishedTime;
        }

        public final int getRecovered() {
            return this.recovered;
        }

        public final int getRecoveredNls() {
            return this.recoveredNls;
        }
    }
}
