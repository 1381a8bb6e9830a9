/*
 * Holds a dashboard response parsed by Gson. The top-level "result" object maps to one
 * DashboardSummary, and that summary's "dashboard" array maps to a list of DashboardEntry figures.
 * Each field is bound to its JSON key by @SerializedName and is read only through getters; none of
 * the classes has setters. Several getters are second names that return the same field as another
 * getter, so either name gives one shared value.
 */
package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the implicit no-arg one runs the summary initializer. When the
 * JSON has no "result" key, the report keeps that empty summary, and getSummary and getData return
 * it instead of null.
 */
public final class DashboardReport {

    //================================================================================================================
    // Attribs
    //================================================================================================================

    @SerializedName("result") private final DashboardSummary summary = new DashboardSummary();

    //================================================================================================================
    //               GETTERS
    //================================================================================================================

    public final DashboardSummary getSummary() { return summary; }

    /** The dashboard's name for {@link #getSummary()}. */
    public final DashboardSummary getData() { return summary; }

    //================================================================================================================
    // Sub-classes
    //================================================================================================================

    public static final class DashboardSummary implements Serializable {
        @SerializedName("travelEnabledYn") private String travelEnabledYn;
        @SerializedName("publicEnabledYn") private String publicEnabledYn;
        /**
         * Starts as an empty list, so a response without "dashboard" yields an empty list.
         * getEntries and getItems hand out this same list object, so a change made through either
         * is seen by both. Java serialization of a summary also writes these entries, since
         * ArrayList and DashboardEntry are both Serializable.
         */
        @SerializedName("dashboard") private final ArrayList<DashboardEntry> entries = new ArrayList<>();

        public final ArrayList<DashboardEntry> getEntries() { return entries; }

        /** VersionCheckCallback's name for {@link #getEntries()}. */
        public final ArrayList<DashboardEntry> getItems() { return entries; }
    }

    /**
     * DashboardEntry is nested in DashboardReport, not in DashboardSummary, whose list holds it.
     */
    public static final class DashboardEntry implements Serializable {

        @SerializedName("description") private String description;

        @SerializedName("publishedTime") private String publishedTime;
        /**
         * Epoch form of the published time, parsed from its own key apart from the publishedTime
         * string; nothing here checks that the two agree.
         */
        @SerializedName("publishedTimeEpoch") private long publishedTimeEpoch;

        /**
         * Each int count reads 0 when its key is absent, and each String reads null.
         */
        @SerializedName("infected") private int infected;
        @SerializedName("newInfected") private int newInfected;
        @SerializedName("infectedNls") private String infectedNls;
        @SerializedName("newInfectedNls") private String newInfectedNls;

        @SerializedName("death") private int death;
        @SerializedName("deathNls") private String deathNls;

        @SerializedName("newDeath") private int newDeath;
        @SerializedName("newDeathNls") private String newDeathNls;

        @SerializedName("recovered") private int recovered;
        @SerializedName("recoveredNls") private String recoveredNls;

        @SerializedName("newRecovered") private int newRecovered;
        @SerializedName("newRecoveredNls") private String newRecoveredNls;

        @SerializedName("currentlySick") private int currentlySick;
        @SerializedName("currentlySickNls") private String currentlySickNls;

        @SerializedName("newSick") private int newSick;
        @SerializedName("newSickNls") private String newSickNls;

        public final int getCurrentlySick() { return currentlySick; }

        public final int getDeath() { return death; }

        public final int getInfected() { return infected; }

        public final int getNewDeath() { return newDeath; }

        public final int getNewInfected() { return newInfected; }

        public final int getNewRecovered() { return newRecovered; }

        public final String getPublishedTime() { return publishedTime; }

        // The dashboard's names for the figures above.
        public final int getConfirmed() { return infected; }
        public final int getDeaths() { return death; }
        public final int getSick() { return currentlySick; }
        public final String getLastUpdate() { return publishedTime; }
        /**
         * Each of these boxes a primitive int, so these Integer getters never return null; a
         * missing "newInfected" key gives Integer 0.
         */
        public final Integer getConfirmedIncrease() { return newInfected; }
        public final Integer getRecoveredIncrease() { return newRecovered; }
        public final Integer getDeathIncrease() { return newDeath; }

        public final int getRecovered() { return recovered; }

 }
}
