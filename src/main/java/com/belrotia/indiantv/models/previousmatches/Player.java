package com.belrotia.indiantv.models.previousmatches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model that carries only the player's name.
 */
public class Player {

    @SerializedName("player_name")
    @Expose
    private String playerName;

    public String getPlayerName() {
        return playerName;
    }

}
