/*
 * The Parcelable creator for FirebasePayloadData. It rebuilds one instance from a parcel through
 * the protected constructor and allocates typed arrays.
 */
package com.peltavex.megaplay.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class FirebasePayloadCreator implements Parcelable.Creator<FirebasePayloadData> {

    @Override
    public FirebasePayloadData createFromParcel(Parcel in) {
        return new FirebasePayloadData(in);
    }

    @Override
    public FirebasePayloadData[] newArray(int size) {
        return new FirebasePayloadData[size];
    }
}
