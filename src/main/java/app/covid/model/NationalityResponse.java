/*
 * Maps the list under result into Nationality objects, each with a code, plain and Nls names and
 * nationality texts, and an ISD code. The name getters replace the names for code 105 with fixed
 * ones. A set of use methods overwrites single fields with fixed values for one country.
 */
package app.covid.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class NationalityResponse {
    /**
     * Empty by default, so a response without a result key holds an empty list rather than null.
     */
    @SerializedName("result")
    private final List<Nationality> nationalities = new ArrayList<Nationality>();

    public static final class Nationality implements Serializable {

        @SerializedName("natCode")
        private long natCode;

        @SerializedName("natName")
        private String natName;

        @SerializedName("natNameNls")
        private String natNameNls;

        @SerializedName("nationality")
        private String nationality;

        @SerializedName("nationalityNls")
        private String nationalityNls;

        @SerializedName("isdCode")
        private int isdCode;

        public final int getIsdCode() {
            return this.isdCode;
        }

        // Code 105 always shows a fixed name instead of the server's one.
        public final String getNatName() {
            return this.natCode == 105L ? "The occupied Palestinian territories" : this.natName;
        }

        public final String getNatNameNls() {
            return this.natCode == 105L ? "الأراضي الفلسطينية المحتلة" : this.natNameNls;
        }

        /**
         * Each use method writes only one field, so turning an entry fully into the fixed country
         * takes all six calls. useOmanNatCode sets 268, not 105, so the code-105 name swap no
         * longer applies afterwards.
         */
        public final void useOmanIsdCode() {
            this.isdCode = 968;
        }

        public final void useOmanNatCode() {
            this.natCode = 268L;
        }

        public final void useOmanNatName() {
            this.natName = "SULTANATE OF OMAN";
        }

        public final void useOmanNatNameNls() {
            this.natNameNls = "سلطنة عُمان";
        }

        public final void useOmanNationality() {
            this.nationality = "OMANI";
        }

        public final void useOmanNationalityNls() {
            this.nationalityNls = "OMANI";
        }
    }
}
