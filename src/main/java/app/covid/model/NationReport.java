/*
 * Holds a nation list parsed by Gson from the "result" array, one NationEntry per element. The
 * list starts empty, so a response without "result" gives an empty list from getNations and
 * getItems, which return the same list object. Entries expose their counts and times through
 * getters, with getCountryId and getLastUpdate as second names for the nation code and published
 * time. The two name getters replace the server's names for one nation code.
 */
package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Details of the coronavirus report as returned by the server
 */
public final class NationReport {

    //================================================================================================================
    // Attribs
    //================================================================================================================

    @SerializedName("result") private final ArrayList<NationEntry> nations = new ArrayList<>();

    //================================================================================================================
    //               GETTERS
    //================================================================================================================


    public final ArrayList<NationEntry> getNations() { return nations; }

    /** The tables' name for {@link #getNations()}. */
    public final ArrayList<NationEntry> getItems() { return nations; }


    //================================================================================================================
    // DATA ENTRY
    //================================================================================================================


    public static final class NationEntry implements Serializable {

        /**
         * Both name getters compare this value with 105, so the parsed code decides whether the
         * fixed names are returned.
         */
        @SerializedName("nationCode") private int nationCode;
        @SerializedName("nationName") private String nationName;
        @SerializedName("nationNameNls") private String nationNameNls;
        /**
         * Counts default to 0 when a key is absent from the JSON, so a zero can mean either a
         * reported zero or no value at all.
         */
        @SerializedName("infected") private int infected;
        @SerializedName("death") private int death;
        @SerializedName("recovered") private int recovered;
        @SerializedName("newInfected") private int newInfected;
        @SerializedName("newDeath") private int newDeath;
        @SerializedName("newRecovered") private int newRecovered;
        @SerializedName("onsetDate") private String onsetDate;
        @SerializedName("publishedTime") private String publishedTime;


        public final int getDeath() { return death; }

        public final int getInfected() { return infected; }

        public final int getNationCode() { return nationCode; }

        // Nation code 105 always gets a fixed display name instead of the server's one
        public final String getNationName() { return nationCode == 105 ? "The occupied Palestinian territories" : nationName; }

        /**
         * Same rule as getNationName: for nation code 105 a fixed string replaces nationNameNls,
         * so the server's value for that code is never returned. For other codes, a missing key
         * gives null.
         */
        public final String getNationNameNls() { return nationCode == 105 ? "الأراضي الفلسطينية المحتلة" : nationNameNls; }

        public final int getNewDeath() { return newDeath; }

        public final int getNewInfected() { return newInfected; }

        public final int getNewRecovered() { return newRecovered; }

        public final String getPublishedTime() { return publishedTime; }

        // The tables' names for the nation code and the published time.
        public final int getCountryId() { return nationCode; }
        /**
         * Returns the same string as getPublishedTime, which is null when the JSON lacks
         * "publishedTime".
         */
        public final String getLastUpdate() { return publishedTime; }

        public final int getRecovered() { return recovered; }

    }

}
