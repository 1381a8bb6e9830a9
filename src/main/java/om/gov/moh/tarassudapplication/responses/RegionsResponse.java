package om.gov.moh.tarassudapplication.responses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The map's region layer: each region with its centre, its infected count and its welayats.
 */
public class RegionsResponse {
    public static class Region implements Serializable {
        public int id;
        public int infected;
        public double latitude;
        public double longitude;
        public ArrayList<Welayat> welayats;
    }

    public static class Welayat implements Serializable {
        public int id;
        public int infected;
        public double latitude;
        public double longitude;
    }
}
