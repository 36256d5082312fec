/*
 * Serializes any object to a JSON string with LoganSquare and logs how long that took.
 */
package app.json;

import com.bluelinelabs.logansquare.LoganSquare;

import app.log.Logger;

import java.io.IOException;

public class JsonUtil {


    public static <E> String toJson(E object) {
        String jsonStr = null;
        // Returns null for a null object, and also after printing the stack trace of an
        // IOException or NullPointerException from serialization.
        if (object == null) return jsonStr;
        try {
            long timeBegin = System.currentTimeMillis();
            jsonStr = LoganSquare.serialize(object);
            Logger.info("JsonUtil", "serialize(E object), duration : ", System.currentTimeMillis() - timeBegin);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }
}
