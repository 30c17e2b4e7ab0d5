package com.belrotia.indiantv.models.previousmatches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the match list, with the sports it covers.
 */
public class PreviousMatchesResModel {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;
    @SerializedName("sports")
    @Expose
    private List<Sport> sports = null;

    public List<Datum> getData() {
        return data;
    }

    public List<Sport> getSports() {
        return sports;
    }

}
