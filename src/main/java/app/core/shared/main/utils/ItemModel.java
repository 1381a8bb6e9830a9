package app.core.shared.main.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The resources grid's items, as the resources reply lists them.
 */
public class ItemModel {
    public ArrayList<Item> items = new ArrayList<>();

    /**
     * Serializable so an Item can be placed in fragment arguments, which is how ItemDetailFragment
     * reads it back.
     */
    public static class Item implements Serializable {
        public int id;
        public String titleEn;
        public String titleAr;
        public String urlEn;
        public String urlAr;
        /** null for a web page, 4 for the about page, any other value for the detail screen. */
        public Integer type;
    }
}
