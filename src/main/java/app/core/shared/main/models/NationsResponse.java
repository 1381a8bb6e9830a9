package app.core.shared.main.models;

import java.util.ArrayList;

/**
 * The nations of the resources reply, for the map. A MenuItem is the map's own nation type, so
 * the list the grid hands to MapFragment is read there as NationsResponse.Nation.
 */
public class NationsResponse {
    public ArrayList<MenuItem> nations;

    public static class MenuItem extends om.gov.moh.tarassudapplication.responses.NationsResponse.Nation {
    }
}
