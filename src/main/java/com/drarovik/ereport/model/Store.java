/*
 * Holds one store's details as plain strings, filled by Gson from the API server's JSON and passed
 * between screens as a Parcelable. Gson matches fields by JSON key. writeToParcel and the Parcel
 * constructor copy the fields in one fixed order, so a new field must be added to both, at the
 * same position.
 */
package com.drarovik.ereport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A store as the API server returns it, read by Gson. It travels between screens in intents under
 * "store". Outlet stores fill the outlet fields, pump stores (PP, IGL) the pump fields.
 */
public class Store implements Parcelable {

    private String id;
    @SerializedName("store_code")
    private String storeCode;
    @SerializedName("outlet_name")
    private String outletName;
    @SerializedName("contact_person")
    private String contactPerson;
    @SerializedName("contact_number")
    private String contactNumber;
    private String address;
    private String location;
    @SerializedName("store_category")
    private String storeCategory;
    private String city;
    private String creative;
    private String pump_name;
    private String region;
    private String state;
    private String omc_brand;
    private String pincode;
    private String type_standee;
    private String qty_deployed;

    /**
     * Reads the strings back in exactly the order writeToParcel writes them. A null that was
     * written comes back as null, so any getter may return null.
     */
    protected Store(Parcel in) {
        id = in.readString();
        storeCode = in.readString();
        outletName = in.readString();
        contactPerson = in.readString();
        contactNumber = in.readString();
        address = in.readString();
        location = in.readString();
        storeCategory = in.readString();
        city = in.readString();
        creative = in.readString();
        pump_name = in.readString();
        region = in.readString();
        state = in.readString();
        omc_brand = in.readString();
        pincode = in.readString();
        type_standee = in.readString();
        qty_deployed = in.readString();
    }

    /**
     * Android finds this static field by name when it rebuilds a Store from a parcel, for example
     * when a screen reads the "store" extra with getParcelableExtra.
     */
    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order of the Parcel constructor. Swapping two lines here
        // without swapping them there would move values between fields on the receiving screen,
        // with no error.
        dest.writeString(id);
        dest.writeString(storeCode);
        dest.writeString(outletName);
        dest.writeString(contactPerson);
        dest.writeString(contactNumber);
        dest.writeString(address);
        dest.writeString(location);
        dest.writeString(storeCategory);
        dest.writeString(city);
        dest.writeString(creative);
        dest.writeString(pump_name);
        dest.writeString(region);
        dest.writeString(state);
        dest.writeString(omc_brand);
        dest.writeString(pincode);
        dest.writeString(type_standee);
        dest.writeString(qty_deployed);
    }

    public String getId() {
        return id;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public String getStoreCategory() {
        return storeCategory;
    }

    public String getCity() {
        return city;
    }

    public String getCreative() {
        return creative;
    }

    public String getPump_name() {
        return pump_name;
    }

    public String getRegion() {
        return region;
    }

    public String getState() {
        return state;
    }

    public String getOmc_brand() {
        return omc_brand;
    }

    public String getPincode() {
        return pincode;
    }

    public String getType_standee() {
        return type_standee;
    }

    public String getQty_deployed() {
        return qty_deployed;
    }
}
