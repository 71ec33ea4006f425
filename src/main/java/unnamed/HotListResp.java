/*
 * Generic Gson wrapper for hot-list replies; subclasses fix T so data deserialises into their item
 * type. Every field is an object type, so a missing key reads as null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A hot list as the app's server answers it: {code (0: done), msg, data: the list's items}. */
public class HotListResp<T> {
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<T> data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
