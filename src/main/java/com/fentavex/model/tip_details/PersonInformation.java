/*
 * Carries twelve free-text descriptive fields for one person and lets Android pass them between
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order; the two sequences must
 * stay aligned or values land in the wrong fields. All values are strings, including height,
 * weight and age, and any of them may be null.
 */
package com.fentavex.model.tip_details;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonInformation implements Parcelable
{

    /**
     * The declaration order here does not matter for parceling; only the sequence in the Parcel
     * constructor and writeToParcel does.
     */
    private String suspect_name;
    private String suspect_phone;
    private String suspect_height;
    private String suspect_weight;
    private String suspect_race;
    private String suspectEyeColor;
    private String suspect_hair_color;
    private String suspect_age;
    private String suspect_tattoos_marks;
    private String suspect_other_info;
    private String suspect_person_type;
    private String suspect_sex;

    /**
     * Leaves every field null; callers fill it through the setters before parceling.
     */
    public PersonInformation(){

    }

    /**
     * Reads the twelve strings in the exact order writeToParcel wrote them; for example, the fifth
     * read is race because race is the fifth write. Adding a field means inserting it at the same
     * position in both methods.
     */
    protected PersonInformation(Parcel in) {
        suspect_name = in.readString();
        suspect_phone = in.readString();
        suspect_height = in.readString();
        suspect_weight = in.readString();
        suspect_race = in.readString();
        suspectEyeColor = in.readString();
        suspect_hair_color = in.readString();
        suspect_age = in.readString();
        suspect_tattoos_marks = in.readString();
        suspect_other_info = in.readString();
        suspect_person_type = in.readString();
        suspect_sex = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<PersonInformation> CREATOR = new Creator<PersonInformation>() {
        @Override
        public PersonInformation createFromParcel(Parcel in) {
            return new PersonInformation(in);
        }

        @Override
        public PersonInformation[] newArray(int size) {
            return new PersonInformation[size];
        }
    };

    /**
     * The getters and setters below only read and write the fields, with no checks or trimming.
     */
    public String getSuspectName() {
        return suspect_name;
    }

    public void setSuspectName(String suspect_name) {
        this.suspect_name = suspect_name;
    }


    public String getSuspectPhone() {
        return suspect_phone;
    }

    public void setSuspectPhone(String suspect_phone) {
        this.suspect_phone = suspect_phone;
    }


    public String getSuspectHeight() {
        return suspect_height;
    }

    public void setSuspectHeight(String suspect_height) {
        this.suspect_height = suspect_height;
    }


    public String getSuspectWeight() {
        return suspect_weight;
    }

    public void setSuspectWeight(String suspect_weight) {
        this.suspect_weight = suspect_weight;
    }


    public String getSuspectRace() {
        return suspect_race;
    }

    public void setSuspectRace(String suspect_race) {
        this.suspect_race = suspect_race;
    }

    public String getSuspectEyeColor() {
        return suspectEyeColor;
    }

    public void setSuspectEyeColor(String suspectEyeColor) {
        this.suspectEyeColor = suspectEyeColor;
    }


    public String getSuspectHairColor() {
        return suspect_hair_color;
    }

    public void setSuspectHairColor(String suspect_hair_color) {
        this.suspect_hair_color = suspect_hair_color;
    }


    public String getSuspectAge() {
        return suspect_age;
    }

    public void setSuspectAge(String suspect_age) {
        this.suspect_age = suspect_age;
    }


    public String getSuspectTattoosMarks() {
        return suspect_tattoos_marks;
    }

    public void setSuspectTattoosMarks(String suspect_tattoos_marks) {
        this.suspect_tattoos_marks = suspect_tattoos_marks;
    }

    public String getSuspectOtherInfo() {
        return suspect_other_info;
    }

    public void setSuspectOtherInfo(String suspect_other_info) {
        this.suspect_other_info = suspect_other_info;
    }

    public String getSuspectPersonType() {
        return suspect_person_type;
    }

    public void setSuspectPersonType(String suspect_person_type) {
        this.suspect_person_type = suspect_person_type;
    }


    public String getSuspectSex() {
        return suspect_sex;
    }

    public void setSuspectSex(String suspect_sex) {
        this.suspect_sex = suspect_sex;
    }

    /**
     * Zero says the parcel holds no file descriptors, which holds because every field is a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields as nullable strings in the order the Parcel constructor reads them; flags
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(suspect_name);
        dest.writeString(suspect_phone);
        dest.writeString(suspect_height);
        dest.writeString(suspect_weight);
        dest.writeString(suspect_race);
        dest.writeString(suspectEyeColor);
        dest.writeString(suspect_hair_color);
        dest.writeString(suspect_age);
        dest.writeString(suspect_tattoos_marks);
        dest.writeString(suspect_other_info);
        dest.writeString(suspect_person_type);
        dest.writeString(suspect_sex);
    }
}
