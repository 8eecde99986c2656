/* Stand-in for Google Play services' AutocompletePredictionBuffer (not served by any registry here): the predictions of one query. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

/** Predictions of an autocomplete query with the status of the query. */
public final class AutocompletePredictionBuffer extends DataBuffer<AutocompletePrediction> {
    private final Status status;

    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        super(predictions);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
