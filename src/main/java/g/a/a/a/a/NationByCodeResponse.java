package g.a.a.a.a;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The older figures screens' reply: a nation's running totals day by day (FigureDetailsFragment, nation by code).
 */
public final class NationByCodeResponse {
    public ArrayList<Entry> data;

    /** One day: its running totals, its date (epoch milliseconds and text) and the place's name. */
    public static final class Entry implements Serializable {
        public long timestamp;
        public String date;
        public int infected;
        public int sick;
        public int recovered;
        public int deaths;
        public String name;
        public String nameAr;
    }
}
