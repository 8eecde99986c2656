/*
 * Screen where the user types feedback and sends it. onCreate loads the layout through loadLayout,
 * and initViews looks up the input field. submitFeedback takes a View argument as a click handler
 * and starts a SubmitFeedbackTask only for non-empty text; that task closes the screen on success.
 * The clear menu action empties the EditTexts inside the feedback layout.
 */
package com.QuavoVio.HopIn;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;

public class SRFeedback extends UpBaseActivity {
    private EditText feedbackInput;

    @Override
    protected final void initListeners() { }

    @Override
    protected final void initViews() {
        this.feedbackInput = (EditText) this.findViewById(R.id.write_feedback);
    }

    @Override
    protected final void readIntentExtras() { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout(R.layout.activity_srsend_feedback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.srsend_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_action_clear:
                ViewGroup feedbackLayout = (ViewGroup) this.findViewById(R.id.feedback_layout);
                GlobalFunctions.clearEditTexts(feedbackLayout);
                break;
            default:
                break;
        }
        // Every item, including the handled clear action, is also passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty input starts no task and shows no message, so the screen stays as it is.
     */
    public void submitFeedback(View view) {
        String feedback = this.feedbackInput.getText().toString();

        if(GlobalFunctions.isNotEmptyString(feedback)) {
            new SubmitFeedbackTask(this, feedback).execute();
        }
    }
}
