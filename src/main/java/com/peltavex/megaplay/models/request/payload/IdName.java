/*
 * Id and name pair sent in a request list; the numeric id is stored as text, so 42 is written as
 * "42".
 */
package com.peltavex.megaplay.models.request.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdName {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;

    public IdName(long id,String name){
      this.id = String.valueOf(id);
      this.name = name;
    }

}
