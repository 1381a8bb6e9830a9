package com.tracker.app.core.models;

import java.util.ArrayList;

/**
 * Oman's figures by nationality, for the older figures screen's pie.
 */
public final class NationalityWiseResponse {
    public ArrayList<Item> data;

    public static final class Item {
        /** Epoch milliseconds of the figures. */
        public long lastUpdate;
        public String nationality;
        public int infected;
        public int sick;
        public int recovered;
        public int death;
    }
}
