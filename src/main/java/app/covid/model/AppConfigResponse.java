/*
 * Holds the app configuration that Gson maps from JSON under result: feature flag strings, a root
 * URL and a list of case records, each with nested vaccine doses and lab results. Many getters
 * smooth over missing server data, turning null or empty strings into "" or a default such as "n",
 * "m", "N" or "--", while the Ar and Nls getters fall back to the matching plain field, read raw.
 * The getters differ in what they count as missing: some test only null, some also empty text, and
 * the name getters also the literal text "null". getVaccStatusColor is the one getter that writes
 * back to its object.
 */
package app.covid.model;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public final class AppConfigResponse {
    /**
     * Has no initializer, so getResult returns null when the JSON has no result key, and callers
     * must check for that before reading flags or cases.
     */
    @SerializedName("result")
    private AppConfig result;

    public final AppConfig getResult() {
        return result;
    }

    public static final class AppConfig implements Serializable{
        @SerializedName("showStatisticsYn")
        private String showStatisticsYn;

        @SerializedName("travelEnabledYn")
        private String travelEnabledYn;

        @SerializedName("publicEnabledYn")
        private String publicEnabledYn;

        @SerializedName("driveEnabledYn")
        private String driveEnabledYn;

        @SerializedName("certRootUrl")
        private String certRootUrl;

        @SerializedName("cases")
        private ArrayList<CaseRecord> cases;

        /**
         * Only null is swapped for the fixed host; an empty string from the server comes back
         * unchanged.
         */
        public final String getCertRootUrl() {
            return certRootUrl == null ? "cert-root.example" : certRootUrl;
        }

        /**
         * Returns the live list, or null when the JSON has no cases key; there is no empty-list
         * default here.
         */
        public final ArrayList<CaseRecord> getCases() {
            return cases;
        }

        // Passes the server value through as-is when it is present. Null or empty becomes "n".
        public final String getShowStatisticsFlag() {
            return showStatisticsYn != null && !TextUtils.isEmpty(showStatisticsYn) ? showStatisticsYn : "n";
        }

        /**
         * Same rule as getShowStatisticsFlag. Nothing changes the case, so a server "Y" stays "Y"
         * while the fallback is a lower-case "n".
         */
        public final String getTravelEnabledFlag() {
            return travelEnabledYn != null && !TextUtils.isEmpty(travelEnabledYn) ? travelEnabledYn : "n";
        }


        /**
         * One person's case record. Its boxed Long and Integer fields stay null when absent,
         * unlike the primitive fields elsewhere, so getCivilId, getDaysAfterVaccination,
         * getTravelId and getDateReleased can return null, and unboxing them needs a null check.
         */
        public static final class CaseRecord implements Serializable {
            @SerializedName("caseId")
            private Long caseId;

            @SerializedName("caseKey")
            private String caseKey;

            @SerializedName("civilId")
            private Long civilId;

            @SerializedName("mobile")
            private Long mobile;

            @SerializedName("title")
            private String title;

            @SerializedName("titleAr")
            private String titleAr;

            @SerializedName("firstName")
            private String firstName;

            @SerializedName("secondName")
            private String secondName;

            @SerializedName("sex")
            private String sex;

            @SerializedName("nationality")
            private Integer nationality;

            @SerializedName("firstNameAr")
            private String firstNameAr;

            @SerializedName("secondNameAr")
            private String secondNameAr;

            @SerializedName("sixthNameAr")
            private String sixthNameAr;

            @SerializedName("tribe")
            private String tribe;

            @SerializedName("activeYn")
            private String activeYn;

            @SerializedName("assessmentReqYn")
            private String assessmentReqYn;

            @SerializedName("verificationStatus")
            private String verificationStatus;

            @SerializedName("registrationType")
            private String registrationType;

            @SerializedName("statusDesc")
            private String statusDesc;

            @SerializedName("statusDescNls")
            private String statusDescNls;

            @SerializedName("statusColor")
            private String statusColor;

            @SerializedName("subTitle")
            private String subTitle;

            @SerializedName("subTitleNls")
            private String subTitleNls;

            @SerializedName("paymentUrl")
            private String paymentUrl;

            @SerializedName("paymentDoneYn")
            private String paymentDoneYn;

            @SerializedName("age")
            private Integer age;

            @SerializedName("vaccine")
            private ArrayList<VaccineRecord> vaccine;

            @SerializedName("vaccineStatus")
            private String vaccineStatus;

            @SerializedName("vaccineStatusNls")
            private String vaccineStatusNls;

            @SerializedName("vaccStatusColor")
            private String vaccStatusColor;

            @SerializedName("region")
            private Integer region;

            @SerializedName("wilayath")
            private Integer wilayath;

            @SerializedName("nearestHc")
            private Integer nearestHc;

            @SerializedName("passportNo")
            private String passportNo;

            @SerializedName("chatbotUrl")
            private String chatbotUrl;

            @SerializedName("labResults")
            private ArrayList<LabResult> labResults;

            @SerializedName("dateReleased")
            private Long dateReleased;

            @SerializedName("daysAfterVaccination")
            private Integer daysAfterVaccination;

            @SerializedName("travelId")
            private Long travelId;


            /**
             * Both branches of the conditional return caseId, so the result is just the field,
             * null included.
             */
            public final Long getCaseId() {
                return caseId == null ? null : caseId;
            }

            /**
             * Only null becomes ""; an empty string or the text "null" comes back as sent.
             */
            public final String getCaseKey() {
                if (caseKey == null) {
                    return "";
                }
                return caseKey;
            }

            public final Long getCivilId() {
                return civilId;
            }

            /**
             * Treats three cases as missing (null, "", and the literal text "null" in any letter
             * case) and returns "" for all of them. For example "NULL" gives "", while " null"
             * with a leading space comes back unchanged.
             */
            public final String getTribe() {

                if (tribe != null &&
                        !TextUtils.isEmpty(tribe) &&
                        !tribe.equalsIgnoreCase("null")) {
                    return tribe;
                }
                return "";
            }

            /**
             * Unlike getTribe, the literal text "null" comes back as it is; only null or "" become
             * "".
             */
            public final String getPassportNo() {

                if (passportNo != null &&
                        !TextUtils.isEmpty(passportNo)) {
                    return passportNo;
                }
                return "";
            }

            /**
             * Uses the same three-way test as getTribe, so this getter never returns null.
             */
            public final String getFirstName() {

                if (firstName != null &&
                        !TextUtils.isEmpty(firstName) &&
                        !firstName.equalsIgnoreCase("null")) {
                    return firstName;
                }
                return "";
            }

            public final String getSecondName() {

                if (secondName != null &&
                        !TextUtils.isEmpty(secondName) &&
                        !secondName.equalsIgnoreCase("null")) {
                    return secondName;
                }
                return "";
            }


            /**
             * A missing or empty value defaults to "m" rather than "", so the result is never
             * empty. Any other text, including "null", passes through.
             */
            public final String getSex() {
                if (sex != null && !TextUtils.isEmpty(sex)) {
                    return sex;
                }
                return "m";
            }

            public final Long getMobile() {
                return mobile == null ? null : mobile;
            }

            public final String getTitle() {
                return title;
            }

            public final String getTitleAr() {
                return titleAr;
            }

            /**
             * Falls back to the raw firstName field, not to getFirstName. When both names are
             * absent it can therefore return null or the text "null": firstNameAr "null" with
             * firstName null gives null.
             */
            public final String getFirstNameAr() {
                if (firstNameAr != null &&

                        !TextUtils.isEmpty(firstNameAr) &&

                        !firstNameAr.equalsIgnoreCase("null")) {

                    return firstNameAr;
                }

                return firstName;
            }

            /**
             * Same fallback as getFirstNameAr, using the raw secondName field, so null or "null"
             * can come back.
             */
            public final String getSecondNameAr() {
                if (secondNameAr != null &&

                        !TextUtils.isEmpty(secondNameAr) &&

                        !secondNameAr.equalsIgnoreCase("null")) {

                    return secondNameAr;
                }

                return secondName;
            }

            /**
             * Falls back to the raw tribe field. A missing sixthNameAr with tribe "null" returns
             * "null", where getTribe would give "".
             */
            public final String getSixthNameAr() {
                if (sixthNameAr != null &&

                        !TextUtils.isEmpty(sixthNameAr) &&

                        !sixthNameAr.equalsIgnoreCase("null")) {

                    return sixthNameAr;
                }

                return tribe;
            }

            /**
             * Only null becomes "N"; an empty string comes back unchanged.
             */
            public final String getVerificationStatus() {
                String status = verificationStatus;
                if (status == null) {
                    status = "N";
                }
                return status;

            }

            /**
             * Null becomes "", so getSubTitle and getSubTitleNls below never return null.
             */
            public final String getSubTitle() {
                String value = subTitle;
                if (value == null) {
                    value = "";
                }
                return value;
            }

            public final String getSubTitleNls() {
                String value = subTitleNls;
                if (value == null) {
                    value = "";
                }
                return value;
            }

            // Falls back to black and stores the fallback before prefixing "#".
            public final String getVaccStatusColor() {
                String color = vaccStatusColor;
                if (color != null) {
                    if (color.isEmpty()) {
                        color = "000000";
                    }
                } else {
                    color = "000000";
                }
                // The fallback is written back to the field, so after the first call the field
                // holds "000000", and any later read of it, including Java serialization of this
                // record, sees the default.
                vaccStatusColor = color;
                // The char '#' joined to a String gives string concatenation. For example "FF0000"
                // gives "#FF0000", and null or "" gives "#000000".
                return '#' + vaccStatusColor;
            }

            /**
             * Null or "" become "". This differs from getVaccineStatusNls, which falls back to the
             * raw vaccineStatus.
             */
            public final String getVaccineStatus() {
                if (vaccineStatus != null &&
                        !TextUtils.isEmpty(vaccineStatus)) {
                    return vaccineStatus;
                }
                return "";
            }

            public final String getVaccineStatusNls() {
                if (vaccineStatusNls != null &&
                        !TextUtils.isEmpty(vaccineStatusNls)) {
                    return vaccineStatusNls;
                }

                // Falls back to the raw field, so when both statuses are missing this returns null
                // rather than "".
                return vaccineStatus;
            }

            public final String getStatusDesc() {
                // TextUtils.isEmpty is also true for null, so the condition holds only when
                // statusDesc is null. Null therefore becomes "", and an empty string comes back as
                // that same empty string; either way the result is never null.
                if (TextUtils.isEmpty(statusDesc) && statusDesc == null) {

                    return "";
                }
                return statusDesc;
            }

            public final String getStatusDescNls() {
                // Same test as getStatusDesc: only null is replaced, by "".
                if (TextUtils.isEmpty(statusDescNls) && statusDescNls == null) {

                    return "";
                }
                return statusDescNls;
            }

            public final Long getDateReleased() {
                return dateReleased;
            }

            /**
             * Returns the live list, or null when the vaccine key is absent; there is no empty
             * default.
             */
            public final ArrayList<VaccineRecord> getVaccine() {
                return vaccine;
            }

            /**
             * Null when the JSON has no labResults key, so callers must check before iterating.
             */
            public final ArrayList<LabResult> getLabResults() {
                return labResults;
            }

            public final Integer getDaysAfterVaccination() {
                return daysAfterVaccination;
            }

            public final Long getTravelId() {
                return travelId;
            }

            /**
             * Returned raw, so null when the server sends no payment URL.
             */
            public final String getPaymentUrl() {
                return paymentUrl;
            }


            /**
             * One test result within a case. testId and relasedDateEpoch are primitives and read 0
             * when absent, while caseId, the date text and the result strings read null.
             */
            public static final class LabResult implements Serializable {
                @SerializedName("caseId")
                private Long caseId;

                @SerializedName("testId")
                private long testId;

                @SerializedName("releasedDate")
                private String releasedDate;

                @SerializedName("relasedDateEpoch")
                private long relasedDateEpoch;

                @SerializedName("resultValue")
                private String resultValue;

                @SerializedName("result")
                private String result;

                @SerializedName("estName")
                private String estName;

                @SerializedName("estNameNls")
                private String estNameNls;

                /**
                 * Only null becomes ""; an empty name passes through.
                 */
                public final String getEstName() {
                    String name = this.estName;
                    if (name == null) {
                        name = "";
                    }

                    return name;
                }

                /**
                 * Unlike getEstName, this also treats "" as missing and falls back to the raw
                 * estName. With both names absent the result is null, not "".
                 */
                public final String getEstNameNls() {
                    String name = this.estNameNls;
                    if (name == null || name.isEmpty()) {
                        name = this.estName;
                    }

                    return name;
                }

                /**
                 * The SerializedName key must match the server's spelling exactly; if it differs,
                 * Gson leaves this field at 0.
                 */
                public final long getRelasedDateEpoch() {
                    return this.relasedDateEpoch;
                }

                /**
                 * Raw result text, null when the JSON has none.
                 */
                public final String getResult() {
                    return this.result;
                }

                public final long getTestId() {
                    return this.testId;
                }
            }


            /**
             * One dose in a case's vaccine list. doseId reads 0 when absent, while injectionDate
             * and dueDate are boxed Longs that read null, so they must be null-checked before
             * unboxing.
             */
            public static final class VaccineRecord implements Serializable {

                @SerializedName("doseId")
                private int doseId;

                @SerializedName("injectionDate")
                private Long injectionDate;

                @SerializedName("dueDate")
                private Long dueDate;

                @SerializedName("doseValue")
                private String doseValue;

                @SerializedName("doseValueAr")
                private String doseValueAr;

                @SerializedName("vaccineName")
                private String vaccineName;

                @SerializedName("mfrName")
                private String mfrName;

                @SerializedName("mfrNameAr")
                private String mfrNameAr;

                @SerializedName("estName")
                private String estName;

                @SerializedName("estNameAr")
                private String estNameAr;

                @SerializedName("runIdKey")
                private String runIdKey;


                public final int getDoseId() {
                    return this.doseId;
                }

                /**
                 * Null or "" become the placeholder "--", so the plain dose text is never empty.
                 */
                public final String getDoseValue() {
                    String value = this.doseValue;
                    if (value == null || TextUtils.isEmpty(value)) {
                        value = "--";
                    }

                    return value;
                }

                /**
                 * Falls back to the raw doseValue, not to getDoseValue, so when both are missing
                 * this returns null or "", never "--".
                 */
                public final String getDoseValueAr() {
                    if (this.doseValueAr != null && !TextUtils.isEmpty(this.doseValueAr)) {
                        return this.doseValueAr;
                    } else {
                        return this.doseValue;
                    }
                }

                public final Long getDueDate() {
                    return this.dueDate;
                }

                /**
                 * Same "--" placeholder as getDoseValue.
                 */
                public final String getEstName() {
                    String name = this.estName;
                    if (name == null || TextUtils.isEmpty(name)) {
                        name = "--";
                    }
                    return name;
                }

                /**
                 * Falls back to the raw estName, which can be null or "", so the Ar getter does
                 * not share the "--" placeholder.
                 */
                public final String getEstNameAr() {
                    if (this.estNameAr != null && !TextUtils.isEmpty(this.estNameAr)) {
                        return this.estNameAr;
                    }
                    return estName;
                }

                public final Long getInjectionDate() {
                    return this.injectionDate;
                }

                /**
                 * Null or "" become "--".
                 */
                public final String getMfrName() {
                    if (this.mfrName != null && !TextUtils.isEmpty(this.mfrName)) {
                        return this.mfrName;
                    }

                    return "--";
                }

                /**
                 * Falls back to the raw mfrName, so the result can be null where getMfrName would
                 * give "--".
                 */
                public final String getMfrNameAr() {
                    if (this.mfrNameAr != null && !TextUtils.isEmpty(this.mfrNameAr)) {
                        return this.mfrNameAr;
                    }

                    return mfrName;
                }

                /**
                 * Returned raw; null when the JSON has no runIdKey.
                 */
                public final String getRunIdKey() {

                    return runIdKey;
                }


            }
        }
    }
}
