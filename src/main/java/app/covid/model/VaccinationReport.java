/*
 * Holds vaccination figures parsed by Gson, where the "result" object maps to a single
 * VaccinationData of three integer figures read through getters.
 */
package app.covid.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * The result field is created by its initializer, so with the implicit no-arg constructor a
 * response missing "result" still gives a VaccinationData whose figures are all 0.
 */
public final class VaccinationReport {

    //================================================================================================================
    // Attribs
    //================================================================================================================

    @SerializedName("result") private final VaccinationData vaccination = new VaccinationData();

    //================================================================================================================
    //               GETTERS
    //================================================================================================================


    public final VaccinationData getVaccination() { return vaccination; }

    //================================================================================================================
    // Sub-classes
    //================================================================================================================

    public static final class VaccinationData implements Serializable {

        @SerializedName("administeredDoses") private int administeredDoses;

        @SerializedName("fullVaccination") private int fullVaccination;

        /**
         * Held as an int like the other figures, so getPercOfVaccination returns a whole number
         * and reads 0 when the key is absent.
         */
        @SerializedName("percOfVaccination") private int percOfVaccination;

        public final int getAdministeredDoses() { return administeredDoses; }

        public final int getFullVaccination() { return fullVaccination; }

        public final int getPercOfVaccination() { return percOfVaccination; }
    }
}
