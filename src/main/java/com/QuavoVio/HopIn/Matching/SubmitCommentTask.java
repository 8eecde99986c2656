/*
 * Posts a rating and comment for the matched user on a worker thread while the screen's session is
 * shown. onPreExecute stores this task in the static commentTask field and shows the session.
 * onPostExecute and onCancelled both clear that field and dismiss the session. Only onPostExecute
 * shows a result toast and calls onCommentSubmitted.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Comments.UserCommentDetails;
import com.QuavoVio.HopIn.R;

public final class SubmitCommentTask extends AsyncTask<Object, Object, Object> {
  private SRMatchedRouteCompleted completed;
  private String comment;
  private double rating;

  public SubmitCommentTask(SRMatchedRouteCompleted completed, String comment, double rating) {
    this.completed = completed;
    this.comment = comment;
    this.rating = rating;
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    SRMatchedRouteCompleted.commentTask = this;
    completed.session.show();
  }

  @Override
  protected final Boolean doInBackground(Object[] params) {
    UserCommentDetails commentDetails = new UserCommentDetails(completed.matchedUser.getUserId(),
            completed.matchedUser.getMatchId(), comment, rating);

    return completed.matchHelper.postComment(commentDetails);
  }

  @Override
  protected final void onPostExecute(Object commentSent) {
    Boolean commentSentSuccessfully = (Boolean) commentSent;
    completed.session.dismiss();

    if (commentSentSuccessfully) {
      Toast.makeText(completed, R.string.send_comment_success, Toast.LENGTH_LONG).show();
    } else {
      Toast.makeText(completed, R.string.send_comment_error, Toast.LENGTH_LONG).show();
    }

    // The static field is cleared before onCommentSubmitted runs, whether or not the post
    // succeeded.
    SRMatchedRouteCompleted.clearCommentTask();
    completed.onCommentSubmitted();
  }

  @Override
  protected final void onCancelled() {
    SRMatchedRouteCompleted.clearCommentTask();
    completed.session.dismiss();
  }
}
