/*
 * Gson model of one suspect record as it appears in JSON, mapping snake_case keys such as
 * suspect_eye_color onto camelCase fields. Every field carries @SerializedName and @Expose, so
 * each is read and written whether or not the Gson instance excludes unexposed fields. It also
 * implements Serializable, so a whole record can be stored or passed as a single object.
 */
package com.fentavex.model.tip_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Since no serialVersionUID is declared, the runtime derives one from the class shape, so adding
 * or removing a field makes earlier serialized copies unreadable.
 */
public class Suspect implements Serializable
{

    /**
     * Integer rather than int, so a missing or null id in the JSON stays null instead of becoming
     * 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Boxed for the same reason as id; the JSON key is tips_id.
     */
    @SerializedName("tips_id")
    @Expose
    private Integer tipsId;
    @SerializedName("suspect_name")
    @Expose
    private String suspectName;
    @SerializedName("suspect_phone")
    @Expose
    private String suspectPhone;
    @SerializedName("suspect_person_type")
    @Expose
    private String suspectPersonType;
    @SerializedName("suspect_sex")
    @Expose
    private String suspectSex;
    /**
     * Physical traits and age are kept as raw strings, so no unit or number parsing happens here.
     */
    @SerializedName("suspect_height")
    @Expose
    private String suspectHeight;
    @SerializedName("suspect_weight")
    @Expose
    private String suspectWeight;
    @SerializedName("suspect_race")
    @Expose
    private String suspectRace;
    @SerializedName("suspect_eye_color")
    @Expose
    private String suspectEyeColor;
    @SerializedName("suspect_hair_color")
    @Expose
    private String suspectHairColor;
    @SerializedName("suspect_age")
    @Expose
    private String suspectAge;
    @SerializedName("suspect_tattoos_marks")
    @Expose
    private String suspectTattoosMarks;
    @SerializedName("suspect_other_info")
    @Expose
    private String suspectOtherInfo;
    /**
     * Timestamps stay as the raw strings from the JSON; nothing here parses or checks their
     * format.
     */
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("updated_date")
    @Expose
    private String updatedDate;

    /**
     * The accessors below pass values straight through; a getter returns null for any key absent
     * from the parsed JSON.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTipsId() {
        return tipsId;
    }

    public void setTipsId(Integer tipsId) {
        this.tipsId = tipsId;
    }

    public String getSuspectName() {
        return suspectName;
    }

    public void setSuspectName(String suspectName) {
        this.suspectName = suspectName;
    }

    public String getSuspectPhone() {
        return suspectPhone;
    }

    public void setSuspectPhone(String suspectPhone) {
        this.suspectPhone = suspectPhone;
    }

    public String getSuspectPersonType() {
        return suspectPersonType;
    }

    public void setSuspectPersonType(String suspectPersonType) {
        this.suspectPersonType = suspectPersonType;
    }

    public String getSuspectSex() {
        return suspectSex;
    }

    public void setSuspectSex(String suspectSex) {
        this.suspectSex = suspectSex;
    }

    public String getSuspectHeight() {
        return suspectHeight;
    }

    public void setSuspectHeight(String suspectHeight) {
        this.suspectHeight = suspectHeight;
    }

    public String getSuspectWeight() {
        return suspectWeight;
    }

    public void setSuspectWeight(String suspectWeight) {
        this.suspectWeight = suspectWeight;
    }

    public String getSuspectRace() {
        return suspectRace;
    }

    public void setSuspectRace(String suspectRace) {
        this.suspectRace = suspectRace;
    }

    public String getSuspectEyeColor() {
        return suspectEyeColor;
    }

    public void setSuspectEyeColor(String suspectEyeColor) {
        this.suspectEyeColor = suspectEyeColor;
    }

    public String getSuspectHairColor() {
        return suspectHairColor;
    }

    public void setSuspectHairColor(String suspectHairColor) {
        this.suspectHairColor = suspectHairColor;
    }

    public String getSuspectAge() {
        return suspectAge;
    }

    public void setSuspectAge(String suspectAge) {
        this.suspectAge = suspectAge;
    }

    public String getSuspectTattoosMarks() {
        return suspectTattoosMarks;
    }

    public void setSuspectTattoosMarks(String suspectTattoosMarks) {
        this.suspectTattoosMarks = suspectTattoosMarks;
    }

    public String getSuspectOtherInfo() {
        return suspectOtherInfo;
    }

    public void setSuspectOtherInfo(String suspectOtherInfo) {
        this.suspectOtherInfo = suspectOtherInfo;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }



}
