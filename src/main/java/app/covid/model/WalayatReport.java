/*
 * Holds a walayat list parsed by Gson from the "result" array, one WalayatCase per element, each
 * with counts, names and two onset fields. The string onsetDate and the long onsetDateNew come
 * from separate JSON keys and are returned as parsed.
 */
package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * The list starts empty, so getWalayats returns an empty list rather than null when "result" is
 * absent, and it returns the live list itself.
 */
public final class WalayatReport {

    //================================================================================================================
    // Attribs
    //================================================================================================================

    @SerializedName("result") private final ArrayList<WalayatCase> walayats = new ArrayList<>();

    //================================================================================================================
    //               GETTERS
    //================================================================================================================


    public final ArrayList<WalayatCase> getWalayats() { return walayats; }

    //================================================================================================================
    // DATA ENTRY
    //================================================================================================================


    public static final class WalayatCase implements Serializable {


        @SerializedName("walayatCode") private int walayatCode;
        @SerializedName("walayatName") private String walayatName;
        @SerializedName("walayatNameNls") private String walayatNameNls;
        @SerializedName("onsetDate") private String onsetDate;
        /**
         * Reads 0 when "onsetDateNew" is missing, while onsetDate then reads null; nothing here
         * converts one into the other.
         */
        @SerializedName("onsetDateNew") private long onsetDateNew;

        @SerializedName("suspected") private int suspected;
        @SerializedName("infected") private int infected;
        @SerializedName("death") private int death;
        @SerializedName("recovered") private int recovered;
        @SerializedName("currentlySick") private int currentlySick;
        /**
         * These keys are parsed as ints here, whereas the other reports read keys with the same
         * suffix as Strings.
         */
        @SerializedName("quarantinedNls") private int quarantinedNls;
        @SerializedName("suspectedNls") private int suspectedNls;
        @SerializedName("infectedNls") private int infectedNls;


        /**
         * Each count getter returns 0 for a key missing from the JSON.
         */
        public final int getCurrentlySick() { return currentlySick; }

        public final int getDeath() { return death; }

        public final int getInfected() { return infected; }

        public final String getOnsetDate() { return onsetDate; }

        public final long getOnsetDateNew() { return onsetDateNew; }

        public final int getRecovered() { return recovered; }

        public final String getWalayatName() { return walayatName; }

        public final String getWalayatNameNls() { return walayatNameNls; }

    }
}
