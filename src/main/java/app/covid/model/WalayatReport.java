package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

import json.JsonName;

/**
 * The "result" array is parsed into walayats, which starts empty and is never null.
 */
public final class WalayatReport {

    //================================================================================================================
    // Attribs
    //================================================================================================================

    @JsonName("result") private final ArrayList<WalayatCase> walayats = new ArrayList<>();

    //================================================================================================================
    //               GETTERS
    //================================================================================================================


    public final ArrayList<WalayatCase> getWalayats() { return walayats; }

    //================================================================================================================
    // DATA ENTRY
    //================================================================================================================


    public final class WalayatCase implements Serializable {


        /**
         * walayatCode, suspected and the Nls counters have no getters and are only filled by
         * parsing.
         */
        @JsonName("walayatCode") private int walayatCode;
        @JsonName("walayatName") private String walayatName;
        @JsonName("walayatNameNls") private String walayatNameNls;
        @JsonName("onsetDate") private String onsetDate;
        /**
         * onsetDateNew is a long and sits beside the string onsetDate; both come straight from the
         * server with no conversion between them.
         */
        @JsonName("onsetDateNew") private long onsetDateNew;

        @JsonName("suspected") private int suspected;
        @JsonName("infected") private int infected;
        @JsonName("death") private int death;
        @JsonName("recovered") private int recovered;
        @JsonName("currentlySick") private int currentlySick;
        /**
         * The Nls counters are typed int here, whereas DashboardEntry declares its Nls fields as
         * String.
         */
        @JsonName("quarantinedNls") private int quarantinedNls;
        @JsonName("suspectedNls") private int suspectedNls;
        @JsonName("infectedNls") private int infectedNls;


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
