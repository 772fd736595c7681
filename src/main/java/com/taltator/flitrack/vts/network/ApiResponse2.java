package com.taltator.flitrack.vts.network;

import com.google.b.o;

import java.util.ArrayList;

/** The server's answer with its data as JSON objects. */
public class ApiResponse2 extends ApiResponse<ArrayList<o>> {
}
