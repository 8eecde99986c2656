/*
 * Sends the feedback text to the server in the background and reports the outcome with a short
 * toast. On success it finishes the SRFeedback activity. On failure the screen stays open with the
 * text still in the field, so the user can retry. Cancellation does nothing.
 */
package com.QuavoVio.HopIn;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.net.ServerApi;

public final class SubmitFeedbackTask extends AsyncTask<Void, Void, Boolean> {
    private String feedbackText;
    private SRFeedback feedbackActivity;

    public SubmitFeedbackTask(SRFeedback activity, String feedback) {
        this.feedbackActivity = activity;
        this.feedbackText = feedback;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        ServerApi api = new ServerApi(this.feedbackActivity);
        return api.sendFeedback(this.feedbackText);
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        if (success) {
            Toast.makeText(this.feedbackActivity, R.string.feedback_sent_success,
                    Toast.LENGTH_SHORT).show();
            this.feedbackActivity.finish();
        } else {
            Toast.makeText(this.feedbackActivity, R.string.feedback_sent_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onCancelled() { }
}
