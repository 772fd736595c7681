package com.taltator.flitrack.vts.network;

import com.google.gson.JsonObject;

import java.util.ArrayList;

/** The server's answer with its data as JSON objects. */
public class ApiResponse2 extends ApiResponse<ArrayList<JsonObject>> {
}
