/*
 * Runs the Places autocomplete query for AutocompleteAdapter and pushes the answer back into it.
 * performFiltering reads the adapter's apiClient, bounds and filteringEnabled, blocks for the
 * reply, and copies the predictions into a plain list. publishResults stores that list in
 * adapter.predictions and notifies the list. convertResultToString supplies the text used for a
 * chosen prediction.
 */
package com.QuavoVio.HopIn.adapters;

import android.widget.Filter;
import android.widget.Toast;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

final class AutocompleteFilter extends Filter {

	private AutocompleteAdapter adapter;
	
	AutocompleteFilter(AutocompleteAdapter adapter_) {
		super();		
		this.adapter = adapter_;		
	}
	
    @Override
    protected final Filter.FilterResults performFiltering(CharSequence constraint) {
        FilterResults resultados = new FilterResults();
        ArrayList<AutocompletePrediction> filterData = new ArrayList<AutocompletePrediction>();
        // The flag is read once, so the reset at the end applies to the same run that skipped the
        // query.
        final boolean enabled = this.adapter.filteringEnabled;
         
        if(constraint != null && enabled) {
            
        	// When the client is not connected, no request is made and the result is null with
        	// count 0.
        	if (this.adapter.apiClient.isConnected()) {            
            	PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi.getAutocompletePredictions(this.adapter.apiClient, constraint.toString(), this.adapter.bounds, null);
            	// await blocks the filtering thread for up to 60 seconds waiting for the reply.
            	AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);
            	final Status status = autocompletePredictions.getStatus();

            	if (!status.isSuccess()) {
            		Toast.makeText(this.adapter.getContext(), "Error contacting API: " + status.toString(), Toast.LENGTH_SHORT).show();                  
                    // The buffer is released on failure because it is not copied.
                    autocompletePredictions.release();
                    filterData = null;
                } else {
                	// freezeAndClose copies each prediction into a frozen object and closes the
                	// buffer, so the list stays usable after the buffer is gone.
                	filterData = DataBufferUtils.freezeAndClose(autocompletePredictions);
                }
        	} else {
        		filterData = null;
        	}
        }
        
        resultados.values = filterData;
        
        if (filterData != null) {
            resultados.count = filterData.size();
        } else {
            resultados.count = 0;
        }
        
        if (!enabled) {
            this.adapter.filteringEnabled = true;
        }
        
        return resultados;
    }

    @Override
    protected final void publishResults(CharSequence contraint, final FilterResults results) {
        // On zero or null results, adapter.predictions keeps its previous list and only
        // notifyDataSetInvalidated is sent.
        if (results != null && results.count > 0) {
        	this.adapter.predictions = (ArrayList<AutocompletePrediction>) results.values;
        	this.adapter.notifyDataSetChanged();
        } else {
        	this.adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {    	
        if (resultValue instanceof AutocompletePrediction) {
            // A null span gives the prediction's full text without styling.
            return ((AutocompletePrediction)resultValue).getFullText(null);
        } else {
            return super.convertResultToString(resultValue);
        }
    }
	
}
