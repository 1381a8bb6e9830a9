package om.gov.moh.tarassudapplication.responses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The nations of the map's world layer (the "nations" list of the resources reply).
 */
public class NationsResponse {
    public ArrayList<Nation> nations;

    public static class Nation implements Serializable {
        public int id;
        public int infected;
        public double latitude;
        public double longitude;
    }
}
