/*
 * Gson fills the account fields from the user_details object of a login reply. There are no
 * setters, so the values change only when a new reply is parsed, and any key the JSON lacks leaves
 * its field null.
 */
package com.fentavex.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The account as the server keeps it; stored in the session at sign-in.
 */
public class UserDetails {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Coordinates and zip code arrive as strings, not numbers, so convert them before doing any
     * arithmetic.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("zip_code")
    @Expose
    private String zipCode;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getZipCode() {
        return zipCode;
    }
}
