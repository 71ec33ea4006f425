/*
 * Turns an HTTP body into a QueryCityResp with Gson, as an RxJava mapping step shared through one
 * instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.jalnezo.comm.widget.global.app.bean.QueryCityResp;

import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

/** Reads the app's server's city search answer as a QueryCityResp. */
public final class ResultMapper implements Function<ResponseBody, Object> {
    public static final ResultMapper MAPPER = new ResultMapper();

    private ResultMapper() {
    }

    @Override
    public Object apply(ResponseBody body) {
        // try-with-resources closes the body after parsing, even when Gson throws.
        try (ResponseBody answer = body) {
            return new Gson().fromJson(answer.charStream(), QueryCityResp.class);
        }
    }
}
