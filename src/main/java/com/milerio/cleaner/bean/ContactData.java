/*
 * Carries a contact between screens as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. Changing one without the other scrambles every
 * field after the change.
 */
package com.milerio.cleaner.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A contact of the phone: its id, name and numbers, and whether it is checked for deletion.
 */
public class ContactData implements Parcelable {
    /**
     * Kept as text; the management screen parses it as a long to build the contact's URI, so it
     * must be numeric.
     */
    private String id;
    private String name;
    private List<String> phoneNumbers;
    private boolean selected;

    public ContactData(String id, String name, List<String> phoneNumbers, boolean selected) {
        this.id = id;
        this.name = name;
        this.phoneNumbers = phoneNumbers;
        this.selected = selected;
    }

    protected ContactData(Parcel in) {
        id = in.readString();
        name = in.readString();
        phoneNumbers = in.createStringArrayList();
        // The flag travels as a single byte: 1 for true, 0 for false.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeStringList(phoneNumbers);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel and the intent's list extras use this to rebuild single objects and arrays.
     */
    public static final Creator<ContactData> CREATOR = new Creator<ContactData>() {
        @Override
        public ContactData createFromParcel(Parcel in) {
            return new ContactData(in);
        }

        @Override
        public ContactData[] newArray(int size) {
            return new ContactData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
