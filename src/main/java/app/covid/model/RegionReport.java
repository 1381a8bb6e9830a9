/*
 * Holds a region list parsed by Gson. The "result" array becomes RegionEntry objects, and each
 * region's "walayat" array becomes a list of WalayatEntry objects with the same kinds of counts.
 * Data thus runs from report to region to walayat, and callers reach the inner list only through
 * RegionEntry.getWalayat. Some getters are second names for a field another getter already
 * returns, such as getSelectedRegion for the region code.
 */
package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * The result list starts empty, so a response with no "result" key gives an empty list from
 * getRegions and getItems, which both return this same list object.
 */
public final class RegionReport {

    //================================================================================================================
    // Attribs
    //================================================================================================================

    @SerializedName("result") private final ArrayList<RegionEntry> regions = new ArrayList<>();

    //================================================================================================================
    //               GETTERS
    //================================================================================================================


    public final ArrayList<RegionEntry> getRegions() { return regions; }

    /** The tables' name for {@link #getRegions()}. */
    public final ArrayList<RegionEntry> getItems() { return regions; }

    //================================================================================================================
    // Sub-classes
    //================================================================================================================


    public static final class RegionEntry implements Serializable {

        @SerializedName("regionCode") private int regionCode;
        @SerializedName("regionName") private String regionName;
        @SerializedName("regionNameNls") private String regionNameNls;
        @SerializedName("infected") private int infected;
        @SerializedName("death") private int death;
        @SerializedName("recovered") private int recovered;
        @SerializedName("newInfected") private int newInfected;
        @SerializedName("newDeath") private int newDeath;
        @SerializedName("newRecovered") private int newRecovered;
        @SerializedName("onsetDate") private String onsetDate;
        @SerializedName("publishedTime") private String publishedTime;
        /**
         * Unlike the outer list, this field has no initializer, so getWalayat returns null when a
         * region's JSON lacks a "walayat" key. Callers must check for null before iterating.
         */
        @SerializedName("walayat") private ArrayList<WalayatEntry> walayat;

        public final int getDeath() { return death; }

        public final int getInfected() { return infected; }

        public final int getNewDeath() { return newDeath; }

        public final int getNewInfected() { return newInfected; }

        public final int getNewRecovered() { return newRecovered; }

        public final String getPublishedTime() { return publishedTime; }

        /** The tables' name for {@link #getPublishedTime()}. */
        public final String getLastUpdate() { return publishedTime; }

        public final int getRecovered() { return recovered; }

        /**
         * getRegionCode and getSelectedRegion return the same int, which is 0 if "regionCode" is
         * missing.
         */
        public final int getRegionCode() { return regionCode; }

        /** The details screen's name for {@link #getRegionCode()}. */
        public final int getSelectedRegion() { return regionCode; }

        public final String getRegionName() { return regionName; }

        public final String getRegionNameNls() { return regionNameNls; }

        /**
         * Returns the parsed list itself, so changes made through it alter this entry.
         */
        public final ArrayList<WalayatEntry> getWalayat() { return walayat; }

    }

    /**
     * WalayatEntry is a nested class of RegionReport; each instance is held in the walayat
     * list of a RegionEntry.
     */
    public static final class WalayatEntry implements Serializable {

        @SerializedName("walayatCode") private int walayatCode;
        @SerializedName("walayatName") private String walayatName;
        @SerializedName("walayatNameNls") private String walayatNameNls;
        /**
         * A walayat's counts are parsed separately from its region's, and nothing here checks that
         * they add up to the region totals.
         */
        @SerializedName("infected") private int infected;
        @SerializedName("death") private int death;
        @SerializedName("recovered") private int recovered;
        @SerializedName("newInfected") private int newInfected;
        @SerializedName("newDeath") private int newDeath;
        @SerializedName("newRecovered") private int newRecovered;
        @SerializedName("onsetDate") private String onsetDate;

        public final int getDeath() { return death; }

        public final int getInfected() { return infected; }

        public final int getNewDeath() { return newDeath; }

        public final int getNewInfected() { return newInfected; }

        public final int getNewRecovered() { return newRecovered; }

        public final int getRecovered() { return recovered; }

        /**
         * Name getters return null for a missing key; no fixed override applies here as it does in
         * NationEntry for one code.
         */
        public final String getWalayatName() { return walayatName; }

        public final String getWalayatNameNls() { return walayatNameNls; }

    }
}
