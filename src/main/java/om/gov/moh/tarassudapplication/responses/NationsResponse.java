package om.gov.moh.tarassudapplication.responses;

import java.io.Serializable;

/**
 * The map's world layer: each nation with its centre and its infected count.
 */
public class NationsResponse {
    public static class Nation implements Serializable {
        public int id;
        public int infected;
        public double latitude;
        public double longitude;
    }
}
