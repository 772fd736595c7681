package com.google.b;

import com.google.gson.JsonElement;

/** Stand-in for Gson's JsonElement under its shrunk name; hands on to com.google.gson. */
public class l {
    final JsonElement element;

    l(JsonElement element) {
        this.element = element;
    }

    /** getAsString. */
    public String c() {
        return element.getAsString();
    }

    /** getAsDouble. */
    public double d() {
        return element.getAsDouble();
    }

    /** getAsFloat. */
    public float e() {
        return element.getAsFloat();
    }

    /** getAsJsonObject. */
    public o m() {
        return new o(element.getAsJsonObject());
    }

    /** The element as JSON text. */
    @Override
    public String toString() {
        return element.toString();
    }
}
