package app.covid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Menu entries. The results list starts empty instead of null.
 */
public final class MenuResponse {

    @c8.b_2("result")
    private final ArrayList<Menu2> results = new ArrayList<Menu2>();

    public final ArrayList<Menu2> getResults() {
        return this.results;
    }

    /**
     * Each text field has an Nls twin. Every getter returns the raw value with no fallback between
     * the two languages, so either can be null.
     */
    public final class Menu2 implements Serializable {

        @c8.b_2("menuId")
        private int menuId;

        @c8.b_2("menuName")
        private String menuName;

        @c8.b_2("menuNameNls")
        private String menuNameNls;

        @c8.b_2("templateUrl")
        private String templateUrl;

        @c8.b_2("templateUrlNls")
        private String templateUrlNls;

        @c8.b_2("iconClass")
        private String iconClass;

        @c8.b_2("menuType")
        private String menuType;

        public final String getIconClass() {
            return this.iconClass;
        }

        /**
         * A primitive int, so it reads 0 when the value is absent.
         */
        public final int getMenuId() {
            return this.menuId;
        }

        public final String getMenuName() {
            return this.menuName;
        }

        public final String getMenuNameNls() {
            return this.menuNameNls;
        }

        public final String getMenuType() {
            return this.menuType;
        }

        public final String getTemplateUrl() {
            return this.templateUrl;
        }

        public final String getTemplateUrlNls() {
            return this.templateUrlNls;
        }
    }
}
