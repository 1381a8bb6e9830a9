package om.gov.moh.tarassudapplication.responses;

import java.util.ArrayList;

/**
 * The weekly history of one region (the map's charts dialog): one entry per day, oldest first.
 */
public class WeeklyResponse {
    public ArrayList<WeeklyData> result;

    public static class WeeklyData {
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
