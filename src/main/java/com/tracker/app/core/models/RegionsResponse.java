package com.tracker.app.core.models;

import java.io.Serializable;

/**
 * Oman's regions as the older figures screen is given them.
 */
public final class RegionsResponse {
    private RegionsResponse() {
    }

    public static final class Region implements Serializable {
        public String nameEn;
        public String nameAr;
        public int infected;
        public int sick;
        public int recovered;
        public int death;
        /** The date of the figures, as text. */
        public String lastUpdate;
    }
}
