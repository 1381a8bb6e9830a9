package g.a.a.a.a;

import java.io.Serializable;

/**
 * A region row of the older tables, as handed to FigureDetailsFragment.
 */
public final class RegionTabular {
    private RegionTabular() {
    }

    public static final class Item implements Serializable {
        public int code;
        public String name;
        public String nameAr;
    }
}
