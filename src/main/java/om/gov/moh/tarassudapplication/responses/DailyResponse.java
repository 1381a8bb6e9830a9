package om.gov.moh.tarassudapplication.responses;

import java.util.ArrayList;

/**
 * The daily history of one welayat (the map's charts dialog): one entry per day, oldest first.
 */
public class DailyResponse {
    public ArrayList<DailyData> result;

    public static class DailyData {
        public int totalInfected;
        public int currentlySick;
        public int recovered;
        public int deaths;
        /** The entry's label, carried by the chart entries (the marker shows it). */
        public String info;
        /** Epoch milliseconds of the day. */
        public long timestamp;
    }
}
