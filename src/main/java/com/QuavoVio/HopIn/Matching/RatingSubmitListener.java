/*
 * Submits the trimmed comment and the star rating from the completed-route screen through a
 * SubmitCommentTask, once a star is chosen.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.KeyboardHidingClickListener;

final class RatingSubmitListener extends KeyboardHidingClickListener {
  private SRMatchedRouteCompleted completed;

  RatingSubmitListener(SRMatchedRouteCompleted completed) {
    this.completed = completed;
  }

  @Override
  public final void onViewClick(View v) {
    // A rating of 0 means no star was tapped. A short toast asks for one, and nothing is sent.
    if (completed.userRatingBar.getRating() == 0) {
      Toast.makeText(completed, "Please tap on a star to rate", Toast.LENGTH_SHORT).show();
    } else {
      new SubmitCommentTask(completed, completed.commentInput.getText().toString().trim(),
          completed.userRatingBar.getRating()).execute((Void) null);
    }
  }
}
