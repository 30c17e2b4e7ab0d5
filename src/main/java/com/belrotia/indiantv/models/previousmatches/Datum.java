/*
 * Gson model for one previous-match entry. Each field is filled from the JSON key named in its
 * SerializedName annotation, and the getters and setters only read and replace those fields.
 * Numeric fields are boxed Integers, so a key missing from the JSON leaves them null rather than
 * zero. Expose only matters when the Gson instance is built to exclude fields that lack it.
 */
package com.belrotia.indiantv.models.previousmatches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("match_stat_id")
    @Expose
    private Integer matchStatId;
    /**
     * The date stays the raw JSON string; nothing here parses it or checks its format.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("city_id")
    @Expose
    private Integer cityId;
    @SerializedName("venue")
    @Expose
    private String venue;
    @SerializedName("venue_img")
    @Expose
    private String venueImg;
    @SerializedName("winner_team")
    @Expose
    private String winnerTeam;
    @SerializedName("venue_address")
    @Expose
    private String venueAddress;
    @SerializedName("winner_team_id")
    @Expose
    private Integer winnerTeamId;
    @SerializedName("won_by")
    @Expose
    private String wonBy;
    @SerializedName("vs_team")
    @Expose
    private String vsTeam;
    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives: a string becomes a String, a
     * nested object becomes a map, and JSON null leaves it null, so callers must check the type
     * before use.
     */
    @SerializedName("vs_team_logo")
    @Expose
    private Object vsTeamLogo;
    @SerializedName("vs_team_id")
    @Expose
    private Integer vsTeamId;
    /**
     * Starts as null, not as an empty list, so a response without a players key leaves getPlayers
     * returning null.
     */
    @SerializedName("players")
    @Expose
    private List<Player> players = null;
    @SerializedName("player_team")
    @Expose
    private String playerTeam;

    /**
     * Typed String, unlike vsTeamLogo, so a JSON object or array under this key makes Gson fail to
     * parse the entry.
     */
    @SerializedName("player_team_logo")
    @Expose
    private String playerTeamLogo;

    @SerializedName("player_team_id")
    @Expose
    private Integer playerTeamId;
    /**
     * Two separate ids are read, one from match_stat_team_id2 and one from match_stat_team_id, and
     * each has its own getter and setter.
     */
    @SerializedName("match_stat_team_id2")
    @Expose
    private Integer matchStatTeamId2;
    @SerializedName("match_stat_team_id")
    @Expose
    private Integer matchStatTeamId;

    public String getVsTeam() {
        return vsTeam;
    }

    public void setVsTeam(String vsTeam) {
        this.vsTeam = vsTeam;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this object.
     */
    public List<Player> getPlayers() {
        return players;
    }

    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getWinnerTeamId() {
        return winnerTeamId;
    }

    public void setWinnerTeamId(Integer winnerTeamId) {
        this.winnerTeamId = winnerTeamId;
    }

    public String getVenueAddress() {
        return venueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public String getPlayerTeam() {
        return playerTeam;
    }

    public void setPlayerTeam(String playerTeam) {
        this.playerTeam = playerTeam;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getVenueImg() {
        return venueImg;
    }

    public void setVenueImg(String venueImg) {
        this.venueImg = venueImg;
    }

    public Integer getMatchStatId() {
        return matchStatId;
    }

    public void setMatchStatId(Integer matchStatId) {
        this.matchStatId = matchStatId;
    }

    public Integer getMatchStatTeamId2() {
        return matchStatTeamId2;
    }

    public void setMatchStatTeamId2(Integer matchStatTeamId2) {
        this.matchStatTeamId2 = matchStatTeamId2;
    }

    /**
     * Returns the value exactly as Gson built it, with no conversion to a string.
     */
    public Object getVsTeamLogo() {
        return vsTeamLogo;
    }

    public void setVsTeamLogo(Object vsTeamLogo) {
        this.vsTeamLogo = vsTeamLogo;
    }

    public Integer getMatchStatTeamId() {
        return matchStatTeamId;
    }

    public void setMatchStatTeamId(Integer matchStatTeamId) {
        this.matchStatTeamId = matchStatTeamId;
    }

    public String getWinnerTeam() {
        return winnerTeam;
    }

    public void setWinnerTeam(String winnerTeam) {
        this.winnerTeam = winnerTeam;
    }

    public String getPlayerTeamLogo() {
        return playerTeamLogo;
    }

    public void setPlayerTeamLogo(String playerTeamLogo) {
        this.playerTeamLogo = playerTeamLogo;
    }

    public String getWonBy() {
        return wonBy;
    }

    public void setWonBy(String wonBy) {
        this.wonBy = wonBy;
    }

    public Integer getVsTeamId() {
        return vsTeamId;
    }

    public void setVsTeamId(Integer vsTeamId) {
        this.vsTeamId = vsTeamId;
    }

    public Integer getPlayerTeamId() {
        return playerTeamId;
    }

    public void setPlayerTeamId(Integer playerTeamId) {
        this.playerTeamId = playerTeamId;
    }
}
