package g.a.a.a.a;

import java.io.Serializable;

/**
 * A nation row of the older tables, as handed to FigureDetailsFragment.
 */
public final class NationTabular {
    private NationTabular() {
    }

    public static final class Item implements Serializable {
        public int code;
        public String name;
        public String nameAr;
    }
}
