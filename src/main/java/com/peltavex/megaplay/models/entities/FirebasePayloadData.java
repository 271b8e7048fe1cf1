/*
 * Carries a message payload (id, title, message, type and url) and moves it across Android
 * parcels. writeToParcel and the protected Parcel constructor must keep the same field order: id
 * first, then four strings in the same sequence. CREATOR, a FirebasePayloadCreator, calls that
 * constructor.
 */
package com.peltavex.megaplay.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FirebasePayloadData implements Parcelable {

    public static final Parcelable.Creator<FirebasePayloadData> CREATOR = new FirebasePayloadCreator();

    private int id;
    /**
     * dataType is neither written to nor read from the parcel, so an instance rebuilt from a
     * parcel has dataType 0.
     */
    private int dataType = 0;
    private String title;
    private String message;
    private String type;
    private String url;

    public FirebasePayloadData() {
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * setAction stores its argument in url, the value that getUrl returns.
     */
    public void setAction(String url) {
        this.url = url;
    }

    public int getDataType() {
        return dataType;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "FirebasePayloadData{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(title);
        out.writeString(message);
        out.writeString(type);
        out.writeString(url);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    protected FirebasePayloadData(Parcel in) {
        id = in.readInt();
        title = in.readString();
        message = in.readString();
        type = in.readString();
        url = in.readString();
    }
}
