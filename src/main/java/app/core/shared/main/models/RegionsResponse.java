package app.core.shared.main.models;

import java.util.ArrayList;

/**
 * The regions of the resources reply, for the map. A CardItem is the map's own region type, so
 * the list the grid hands to MapFragment is read there as RegionsResponse.Region.
 */
public class RegionsResponse {
    public ArrayList<CardItem> regions;

    public static class CardItem extends om.gov.moh.tarassudapplication.responses.RegionsResponse.Region {
    }
}
