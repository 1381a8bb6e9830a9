/*
 * Holds the menu entries that Gson maps from the result list. Each MenuEntry carries an id, plain
 * and Nls names and template URLs, an icon class and a menu type, all returned exactly as
 * received.
 */
package app.covid.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public final class MenuResponse {

    /**
     * Empty by default, so a missing result key gives no entries rather than null.
     */
    @SerializedName("result")
    private final ArrayList<MenuEntry> results = new ArrayList<MenuEntry>();

    public final ArrayList<MenuEntry> getResults() {
        return this.results;
    }

    /**
     * No getter substitutes a default: every String here can be null, and menuId reads 0 when
     * absent.
     */
    public static final class MenuEntry implements Serializable {

        @SerializedName("menuId")
        private int menuId;

        @SerializedName("menuName")
        private String menuName;

        @SerializedName("menuNameNls")
        private String menuNameNls;

        @SerializedName("templateUrl")
        private String templateUrl;

        @SerializedName("templateUrlNls")
        private String templateUrlNls;

        @SerializedName("iconClass")
        private String iconClass;

        @SerializedName("menuType")
        private String menuType;

        public final String getIconClass() {
            return this.iconClass;
        }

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
