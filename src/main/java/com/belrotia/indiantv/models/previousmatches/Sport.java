/*
 * Gson model that holds one sport name, read from the JSON key sport_name__name, with a getter and
 * setter.
 */
package com.belrotia.indiantv.models.previousmatches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sport {

    @SerializedName("sport_name__name")
    @Expose
    private String sportNameName;

    public String getSportNameName() {
        return sportNameName;
    }

    public void setSportNameName(String sportNameName) {
        this.sportNameName = sportNameName;
    }

}
