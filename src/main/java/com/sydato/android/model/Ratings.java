/*
 * Holds a rating count and a rating sum, read from JSON either by Gson through the annotated names
 * or by fromJson using the same keys.
 */
package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Ratings {
    @SerializedName("num_ratings")
    public final int numRatings;

    @SerializedName("sum")
    public final int ratingsSum;

    public static Ratings fromJson(JSONObject json) throws JSONException {
        int numRatings = json.getInt("num_ratings");
        int ratingsSum = json.getInt("sum");

        return new Ratings(numRatings, ratingsSum);
    }

    public float getAverageRating() {
        // The average is sum over count, or 0 when there are no ratings; a sum of 14 over 4
        // ratings gives 3.5.
        return numRatings == 0 ? 0.0f : ((float) ratingsSum) / numRatings;
    }

    public Ratings(int numRatings, int ratingsSum) {
        this.numRatings = numRatings;
        this.ratingsSum = ratingsSum;
    }
}
