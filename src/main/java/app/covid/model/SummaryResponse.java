package app.covid.model;

import java.io.Serializable;

/**
 * Summary statistics wrapper. The result starts as an empty Summary instead of null.
 */
public final class SummaryResponse {

    @c8.b_2("result")
    private final Summary result = new Summary();

    /**
     * Counts are boxed Integer, so their getters return null when a value was never set. icuDaily
     * is a primitive int and would read 0 instead.
     */
    public final class Summary implements Serializable {
        @c8.b_2("publishedYn")
        private String publishedYn;

        @c8.b_2("publishedDate")
        private String publishedDate;

        @c8.b_2("publishedDateEpoch")
        private long publishedDateEpoch;

        @c8.b_2("testCount")
        private Integer testCount;

        @c8.b_2("testDaily")
        private Integer testDaily;

        @c8.b_2("admissionCount")
        private Integer admissionCount;

        @c8.b_2("admissionDaily")
        private Integer admissionDaily;

        @c8.b_2("icuCount")
        private Integer icuCount;

        @c8.b_2("icuDaily")
        private int icuDaily;

        @c8.b_2("onsetDate")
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
    }

    public final Summary getResult() {
        return result;
    }
}
