/*
 * Holds five location strings and converts them to and from a JSON object whose keys match the
 * field names, except that latLong is stored under "latlong". The parsing constructor reads each
 * key in turn with getString, so a missing key stops parsing there and leaves that field and the
 * ones after it null. toJson returns null if building the object throws.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoLocation {
    public String ip;
    public String country;
    public String region;
    public String city;
    public String latLong;

    public GeoLocation() {
    }

    public GeoLocation(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            ip = obj.getString("ip");
            country = obj.getString("country");
            region = obj.getString("region");
            city = obj.getString("city");
            latLong = obj.getString("latlong");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("ip", ip);
            obj.put("country", country);
            obj.put("region", region);
            obj.put("city", city);
            obj.put("latlong", latLong);

            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
