package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Onset-date statistics. The results list starts empty instead of null.
 */
public final class OnsetStatsResponse {
    @c8.b_2("result")
    private final ArrayList<OnsetStat> results = new ArrayList<OnsetStat>();

    public final ArrayList<OnsetStat> getResults() {
        return this.results;
    }

    /**
     * The Nls counts are stored but have no getters here. Only the base counts are exposed.
     */
    public final class OnsetStat implements Serializable {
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

        @c8.b_2("onsetDateNew")
        private long onsetDateNew;

        @c8.b_2("onsetDate")
        private String onsetDate;

        @c8.b_2("infectedNls")
        private int infectedNls;

        @c8.b_2("deathNls")
        private int deathNls;

        @c8.b_2("recoveredNls")
        private int recoveredNls;

        @c8.b_2("currentlySick")
        private int currentlySick;

        @c8.b_2("currentlySickNls")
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
            // nationCode 105 overrides both name getters, matching the country statistics model.
            return this.nationCode == 105 ? "The occupied Palestinian territories" : this.nationName;
        }

        public final String getNationNameNls() {
            // Kept aligned with getNationName so that both languages name the same place.
            return this.nationCode == 105 ? "الأراضي الفلسطينية المحتلة" : this.nationNameNls;
        }

        public final String getOnsetDate() {
            return this.onsetDate;
        }

        /**
         * Numeric form of the onset date. getOnsetDate returns the text form separately.
         */
        public final long getOnsetDateNew() {
            return this.onsetDateNew;
        }

        public final int getRecovered() {
            return this.recovered;
        }
    }
}
