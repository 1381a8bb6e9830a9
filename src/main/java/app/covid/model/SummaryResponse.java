/*
 * Holds the single summary object under result: test, admission and icu figures as boxed Integers,
 * plus publication fields. Each dashboard getter returns the same field as one of the plain
 * getters; for example, getTotalTested and getTestCount both return testCount.
 */
package app.covid.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class SummaryResponse {

    /**
     * Set in advance to an empty Summary, so when the JSON has no result key, getResult returns an
     * object whose Integer figures are all null, instead of returning null.
     */
    @SerializedName("result")
    private final Summary result = new Summary();

    /**
     * The figures are Integer, not int, so a missing value reads null rather than 0 and must be
     * checked before unboxing or arithmetic. icuDaily is the one primitive int among them.
     */
    public static final class Summary implements Serializable {
        @SerializedName("publishedYn")
        private String publishedYn;

        @SerializedName("publishedDate")
        private String publishedDate;

        @SerializedName("publishedDateEpoch")
        private long publishedDateEpoch;

        @SerializedName("testCount")
        private Integer testCount;

        @SerializedName("testDaily")
        private Integer testDaily;

        @SerializedName("admissionCount")
        private Integer admissionCount;

        @SerializedName("admissionDaily")
        private Integer admissionDaily;

        @SerializedName("icuCount")
        private Integer icuCount;

        @SerializedName("icuDaily")
        private int icuDaily;

        @SerializedName("onsetDate")
        private String onsetDate;

        public final Integer getAdmissionCount() {
            return admissionCount;
        }

        public final Integer getAdmissionDaily() {
            return admissionDaily;
        }

        public final Integer getIcuCount() {
            return icuCount;
        }

        public final Integer getTestCount() {
            return testCount;
        }

        public final Integer getTestDaily() {
            return testDaily;
        }

        // The dashboard's names for the figures above.
        public final Integer getNewAdmissions() {
            return admissionDaily;
        }

        public final Integer getTotalAdmissions() {
            return admissionCount;
        }

        public final Integer getIcuAdmissions() {
            return icuCount;
        }

        public final Integer getTotalTested() {
            return testCount;
        }

        public final Integer getTestedIncrease() {
            return testDaily;
        }
    }

    public final Summary getResult() {
        return result;
    }

    /** The dashboard's name for {@link #getResult()}. */
    public final Summary getSummary() {
        return result;
    }
}
