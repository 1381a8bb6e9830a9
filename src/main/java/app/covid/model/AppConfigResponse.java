package app.covid.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Unlike the list responses, result has no initializer, so getResult may return null.
 */
public final class AppConfigResponse {
    @c8.b_2("result")
    private AppConfig result;

    public final AppConfig getResult() {
        return result;
    }

    public final class AppConfig implements Serializable{
        @c8.b_2("showStatisticsYn")
        private String showStatisticsYn;

        @c8.b_2("travelEnabledYn")
        private String travelEnabledYn;

        @c8.b_2("publicEnabledYn")
        private String publicEnabledYn;

        @c8.b_2("driveEnabledYn")
        private String driveEnabledYn;

        @c8.b_2("certRootUrl")
        private String certRootUrl;

        @c8.b_2("cases")
        private ArrayList<CaseRecord> cases;

        /**
         * When the server omits the URL, the fixed fallback host is used. An empty string is not
         * replaced.
         */
        public final String getCertRootUrl() {
            return certRootUrl == null ? "cert-root.example" : certRootUrl;
        }

        /**
         * Returns the field itself, which may be null when no cases were sent.
         */
        public final ArrayList<CaseRecord> getCases() {
            return cases;
        }

        // Any non-empty value from the server turns statistics off.
        public final String getShowStatisticsFlag() {
            return showStatisticsYn != null && !TextUtils.isEmpty(showStatisticsYn) ? "n" : "y";
        }

        /**
         * Passes the server value through as-is when it is present. Null or empty becomes "n", so
         * travel defaults to off.
         */
        public final String getTravelEnabledFlag() {
            return travelEnabledYn != null && !TextUtils.isEmpty(travelEnabledYn) ? travelEnabledYn : "n";
        }


        /**
         * Fields holding identity data come from the server. Many getters replace a missing value
         * with "" or a fixed default so the UI never receives null. The getters listed below are
         * the exceptions.
         */
        public final class CaseRecord implements Serializable {
            @c8.b_2("caseId")
            private Long caseId;

            @c8.b_2("caseKey")
            private String caseKey;

            @c8.b_2("civilId")
            private Long civilId;

            @c8.b_2("mobile")
            private Long mobile;

            @c8.b_2("title")
            private String title;

            @c8.b_2("titleAr")
            private String titleAr;

            @c8.b_2("firstName")
            private String firstName;

            @c8.b_2("secondName")
            private String secondName;

            @c8.b_2("sex")
            private String sex;

            @c8.b_2("nationality")
            private Integer nationality;

            @c8.b_2("firstNameAr")
            private String firstNameAr;

            @c8.b_2("secondNameAr")
            private String secondNameAr;

            @c8.b_2("sixthNameAr")
            private String sixthNameAr;

            @c8.b_2("tribe")
            private String tribe;

            @c8.b_2("activeYn")
            private String activeYn;

            @c8.b_2("assessmentReqYn")
            private String assessmentReqYn;

            @c8.b_2("verificationStatus")
            private String verificationStatus;

            @c8.b_2("registrationType")
            private String registrationType;

            @c8.b_2("statusDesc")
            private String statusDesc;

            @c8.b_2("statusDescNls")
            private String statusDescNls;

            @c8.b_2("statusColor")
            private String statusColor;

            @c8.b_2("subTitle")
            private String subTitle;

            @c8.b_2("subTitleNls")
            private String subTitleNls;

            @c8.b_2("paymentUrl")
            private String paymentUrl;

            @c8.b_2("paymentDoneYn")
            private String paymentDoneYn;

            @c8.b_2("age")
            private Integer age;

            @c8.b_2("vaccine")
            private ArrayList<VaccineRecord> vaccine;

            @c8.b_2("vaccineStatus")
            private String vaccineStatus;

            @c8.b_2("vaccineStatusNls")
            private String vaccineStatusNls;

            @c8.b_2("vaccStatusColor")
            private String vaccStatusColor;

            @c8.b_2("region")
            private Integer region;

            @c8.b_2("wilayath")
            private Integer wilayath;

            @c8.b_2("nearestHc")
            private Integer nearestHc;

            @c8.b_2("passportNo")
            private String passportNo;

            @c8.b_2("chatbotUrl")
            private String chatbotUrl;

            @c8.b_2("labResults")
            private ArrayList<LabResult> labResults;

            @c8.b_2("dateReleased")
            private Long dateReleased;

            @c8.b_2("daysAfterVaccination")
            private Integer daysAfterVaccination;

            @c8.b_2("travelId")
            private Long travelId;


            public final Long getCaseId() {
                // Both branches return the same value, so this returns null when caseId is absent.
                return caseId == null ? null : caseId;
            }

            /**
             * A null key becomes "". An empty key is returned unchanged.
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

            public final String getTribe() {

                // The literal text "null", in any case, is treated as missing, like null or empty.
                if (tribe != null &&
                        !TextUtils.isEmpty(tribe) &&
                        !tribe.equalsIgnoreCase("null")) {
                    return tribe;
                }
                return "";
            }

            public final String getPassportNo() {

                // Unlike the name getters, the text "null" is not filtered here and would be
                // returned as-is.
                if (passportNo != null &&
                        !TextUtils.isEmpty(passportNo)) {
                    return passportNo;
                }
                return "";
            }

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


            public final String getSex() {
                // Defaults to "m" when the value is null or empty.
                if (sex != null && !TextUtils.isEmpty(sex)) {
                    return sex;
                }
                return "m";
            }

            public final Long getMobile() {
                return mobile == null ? null : mobile;
            }

            /**
             * Title getters return the raw value, which may be null.
             */
            public final String getTitle() {
                return title;
            }

            public final String getTitleAr() {
                return titleAr;
            }

            public final String getFirstNameAr() {
                // Falls back to the raw Latin firstName, not to getFirstName. The result can
                // therefore be null, empty or the text "null".
                if (firstNameAr != null &&

                        !TextUtils.isEmpty(firstNameAr) &&

                        !firstNameAr.equalsIgnoreCase("null")) {

                    return firstNameAr;
                }

                return firstName;
            }

            public final String getSecondNameAr() {
                // Falls back to the raw secondName without filtering, so the result may be null.
                if (secondNameAr != null &&

                        !TextUtils.isEmpty(secondNameAr) &&

                        !secondNameAr.equalsIgnoreCase("null")) {

                    return secondNameAr;
                }

                return secondName;
            }

            public final String getSixthNameAr() {
                // Falls back to the raw tribe field, not getTribe. A "null" string or null can
                // come through.
                if (sixthNameAr != null &&

                        !TextUtils.isEmpty(sixthNameAr) &&

                        !sixthNameAr.equalsIgnoreCase("null")) {

                    return sixthNameAr;
                }

                return tribe;
            }

            public final String getVerificationStatus() {
                // Only null becomes "N". An empty status is returned as "".
                String status = verificationStatus;
                if (status == null) {
                    status = "N";
                }
                return status;

            }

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
                // Null or empty becomes "000000". For example, null gives "#000000", and "FF0000"
                // gives "#FF0000".
                String color = vaccStatusColor;
                if (color != null) {
                    if (color.isEmpty()) {
                        color = "000000";
                    }
                } else {
                    color = "000000";
                }
                // Writing the value back means later reads of the field see the fallback rather
                // than null.
                vaccStatusColor = color;
                return '#' + vaccStatusColor;
            }

            /**
             * Null or empty becomes "".
             */
            public final String getVaccineStatus() {
                String status = vaccineStatus;

                if (status != null &&
                        !TextUtils.isEmpty(status)) {
                    return vaccineStatus;
                }
                return "";
            }

            /**
             * Falls back to the raw vaccineStatus, so the result may be null when both fields are
             * missing.
             */
            public final String getVaccineStatusNls() {
                String status = vaccineStatusNls;

                if (status != null &&
                        !TextUtils.isEmpty(status)) {
                    return vaccineStatusNls;
                }

                return vaccineStatus;
            }

            public final String getStatusDesc() {
                String description = statusDesc;
                if (TextUtils.isEmpty(description) && description == null) {

                    return "";
                }
                return statusDesc;
            }

            public final String getStatusDescNls() {
                String description = statusDescNls;
                if (TextUtils.isEmpty(description) && description == null) {

                    return "";
                }
                return statusDescNls;
            }

            /**
             * These getters return raw values, and any of them may be null.
             */
            public final Long getDateReleased() {
                return dateReleased;
            }

            public final ArrayList<VaccineRecord> getVaccine() {
                return vaccine;
            }

            public final ArrayList<LabResult> getLabResults() {
                return labResults;
            }

            public final Integer getDaysAfterVaccination() {
                return daysAfterVaccination;
            }


            /**
             * releasedDate, resultValue and caseId are stored but have no getters.
             */
            public final class LabResult implements Serializable {
                @c8.b_2("caseId")
                private Long caseId;

                @c8.b_2("testId")
                private long testId;

                @c8.b_2("releasedDate")
                private String releasedDate;

                @c8.b_2("relasedDateEpoch")
                private long relasedDateEpoch;

                @c8.b_2("resultValue")
                private String resultValue;

                @c8.b_2("result")
                private String result;

                @c8.b_2("estName")
                private String estName;

                @c8.b_2("estNameNls")
                private String estNameNls;

                /**
                 * Only null becomes "". An empty name is returned unchanged.
                 */
                public final String getEstName() {
                    String name = this.estName;
                    if (name == null) {
                        name = "";
                    }

                    return name;
                }

                /**
                 * Falls back to the raw estName when this name is null or empty, so the result may
                 * still be null.
                 */
                public final String getEstNameNls() {
                    String name = this.estNameNls;
                    if (name == null || name.isEmpty()) {
                        name = this.estName;
                    }

                    return name;
                }

                /**
                 * The accessor name keeps the server's spelling "relased".
                 */
                public final long getRelasedDateEpoch() {
                    return this.relasedDateEpoch;
                }

                public final String getResult() {
                    return this.result;
                }

                public final long getTestId() {
                    return this.testId;
                }
            }


            /**
             * Latin getters default to "--". Arabic getters fall back to the raw Latin field, not
             * to the "--" default, so they may return null.
             */
            public final class VaccineRecord implements Serializable {

                @c8.b_2("doseId")
                private int doseId;

                @c8.b_2("injectionDate")
                private Long injectionDate;

                @c8.b_2("dueDate")
                private Long dueDate;

                @c8.b_2("doseValue")
                private String doseValue;

                @c8.b_2("doseValueAr")
                private String doseValueAr;

                @c8.b_2("vaccineName")
                private String vaccineName;

                @c8.b_2("mfrName")
                private String mfrName;

                @c8.b_2("mfrNameAr")
                private String mfrNameAr;

                @c8.b_2("estName")
                private String estName;

                @c8.b_2("estNameAr")
                private String estNameAr;

                @c8.b_2("runIdKey")
                private String runIdKey;


                public final int getDoseId() {
                    return this.doseId;
                }

                /**
                 * Null or empty becomes "--".
                 */
                public final String getDoseValue() {
                    String value = this.doseValue;
                    if (value == null || TextUtils.isEmpty(value)) {
                        value = "--";
                    }

                    return value;
                }

                public final String getDoseValueAr() {
                    String value = this.doseValueAr;
                    if (value != null && !TextUtils.isEmpty(value)) {
                        return this.doseValueAr;
                    } else {
                        // Falls back to the raw doseValue, which may be null or empty, not to
                        // "--".
                        value = this.doseValue;

                        return value;
                    }
                }

                public final Long getDueDate() {
                    return this.dueDate;
                }

                public final String getEstName() {
                    String name = this.estName;
                    if (name == null || TextUtils.isEmpty(name)) {
                        name = "--";
                    }
                    return name;
                }

                public final String getEstNameAr() {
                    String name = this.estNameAr;
                    if (name != null && !TextUtils.isEmpty(name)) {
                        return this.estNameAr;
                    }
                    // Returns the raw estName, so the result may be null, never "--".
                    return estName;
                }

                public final Long getInjectionDate() {
                    return this.injectionDate;
                }

                public final String getMfrName() {
                    String name = this.mfrName;
                    if (name != null && !TextUtils.isEmpty(name)) {
                        return this.mfrName;
                    }

                    return "--";
                }

                public final String getMfrNameAr() {
                    String name = this.mfrNameAr;
                    if (name != null && !TextUtils.isEmpty(name)) {
                        return this.mfrNameAr;
                    }

                    // Raw fallback, so when both names are missing this returns null rather than
                    // "--".
                    return mfrName;
                }

                public final String getRunIdKey() {

                    return runIdKey;
                }


            }
        }
    }
}
