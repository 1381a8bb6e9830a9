package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

import json.JsonName;

public final class DashboardReport {

    //================================================================================================================
    // Attribs
    //================================================================================================================

    @JsonName("result") private final DashboardSummary summary = new DashboardSummary();

    //================================================================================================================
    //               GETTERS
    //================================================================================================================

    public final DashboardSummary getSummary() { return summary; }

    //================================================================================================================
    // Sub-classes
    //================================================================================================================

    public final class DashboardSummary implements Serializable {
        /**
         * These Yn flags are kept as raw strings with no getters; no yes/no conversion happens
         * here.
         */
        @JsonName("travelEnabledYn") private String travelEnabledYn;
        @JsonName("publicEnabledYn") private String publicEnabledYn;
        /**
         * entries is created empty and final, so getEntries never returns null even when the
         * "dashboard" key is missing.
         */
        @JsonName("dashboard") private final ArrayList<DashboardEntry> entries = new ArrayList<>();

        public final ArrayList<DashboardEntry> getEntries() { return entries; }
    }

    /**
     * DashboardEntry is inner and non-static, so each instance is tied to a DashboardReport.
     */
    public final class DashboardEntry implements Serializable {

        @JsonName("description") private String description;

        @JsonName("publishedTime") private String publishedTime;
        /**
         * publishedTimeEpoch is a long beside the text publishedTime; neither is derived from the
         * other in this class.
         */
        @JsonName("publishedTimeEpoch") private long publishedTimeEpoch;

        @JsonName("infected") private int infected;
        @JsonName("newInfected") private int newInfected;
        /**
         * Each count has an Nls twin typed String, while the count itself is an int; both come
         * from the server.
         */
        @JsonName("infectedNls") private String infectedNls;
        @JsonName("newInfectedNls") private String newInfectedNls;

        @JsonName("death") private int death;
        @JsonName("deathNls") private String deathNls;

        @JsonName("newDeath") private int newDeath;
        @JsonName("newDeathNls") private String newDeathNls;

        @JsonName("recovered") private int recovered;
        @JsonName("recoveredNls") private String recoveredNls;

        @JsonName("newRecovered") private int newRecovered;
        @JsonName("newRecoveredNls") private String newRecoveredNls;

        @JsonName("currentlySick") private int currentlySick;
        @JsonName("currentlySickNls") private String currentlySickNls;

        /**
         * newSick and all Nls values have no getters and are only filled by parsing.
         */
        @JsonName("newSick") private int newSick;
        @JsonName("newSickNls") private String newSickNls;

        public final int getCurrentlySick() { return currentlySick; }

        public final int getDeath() { return death; }

        public final int getInfected() { return infected; }

        public final int getNewDeath() { return newDeath; }

        public final int getNewInfected() { return newInfected; }

        public final int getNewRecovered() { return newRecovered; }

        public final String getPublishedTime() { return publishedTime; }

        public final int getRecovered() { return recovered; }

 }
}
