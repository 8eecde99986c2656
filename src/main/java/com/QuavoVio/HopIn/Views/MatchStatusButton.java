/*
 * Shows the label for a match state and hands back the matching MatchAction from
 * MatchViewDefaults. Static converters translate between MatchStatus and its string form.
 * setStatus sets the label and stores the state, and getActionCode reads that stored state, which
 * starts as Idle. Null and unknown strings are logged and reported through GlobalFunctions instead
 * of thrown.
 */
package com.QuavoVio.HopIn.Views;

import android.content.Context;
import android.util.AttributeSet;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

public class MatchStatusButton extends ProgressButton {
  private static final String tagSR = "SR MatchStatusButton";

  private MatchStatus status = MatchStatus.Idle;

  public MatchStatusButton(Context context) {
    super(context);
  }

  public MatchStatusButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MatchStatusButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * The string names differ from the enum names: Matched is "accepted", RequestSent is
   * "request_from_me" and RequestReceived is "request_to_me". statusFromString reverses these.
   */
  public static String statusToString(MatchStatus matchStatus) {
    String statusString = "idle";
    switch(matchStatus) {
    case Matched:
      statusString = "accepted";
      break;
    case RequestSent:
      statusString = "request_from_me";
      break;
    case RequestReceived:
      statusString = "request_to_me";
      break;
    case Idle:
      statusString = "idle";
      break;
    case Finished:
      statusString = "finished";
      break;
    case Canceled:
      statusString = "canceled";
      break;
    default:
      GlobalFunctions.logAndReport(tagSR, "GetMatchStatusString error. Status: " + matchStatus.toString() + " does not exist");
    }

    return statusString;
  }

  /**
   * Null and unrecognized strings are logged and fall back to Idle, the same result as "idle".
   */
  public static MatchStatus statusFromString(String matchStatus) {
    MatchStatus status = MatchStatus.Idle;
    if (matchStatus == null) {
      GlobalFunctions.logAndReport(tagSR, "GetMatchStatus error: matchStatus is null");
    } else if (matchStatus.equals("accepted")) {
      status = MatchStatus.Matched;
    } else if (matchStatus.equals("request_from_me")) {
      status = MatchStatus.RequestSent;
    } else if (matchStatus.equals("request_to_me")) {
      status = MatchStatus.RequestReceived;
    } else if (matchStatus.equals("idle")) {
      status = MatchStatus.Idle;
    } else if (matchStatus.equals("finished")) {
      status = MatchStatus.Finished;
    } else if (matchStatus.equals("canceled")) {
      status = MatchStatus.Canceled;
    } else {
      GlobalFunctions.logAndReport(tagSR, "GetMatchStatus error. Status: " + matchStatus + " does not exist");
    }

    return status;
  }

  /**
   * Only four states have labels. Finished and Canceled are logged and leave the current text
   * unchanged, yet they are still stored and returned, so getActionCode then yields null.
   */
  public final MatchStatus setStatus(MatchStatus matchStatus) {
    switch(matchStatus) {
    case Matched:
      this.setText(R.string.match_established_cancel_btn_label);
      break;
    case RequestSent:
      this.setText(R.string.match_req_cancel_btn_label);
      break;
    case RequestReceived:
      this.setText(R.string.match_respond_btn_label);
      break;
    case Idle:
      this.setText(R.string.match_req_btn_label);
      break;
    default:
      GlobalFunctions.logAndReport(tagSR, "matchStatus " + matchStatus + " does not exist");
    }

    status = matchStatus;
    
    return status;
  }

  /**
   * Finished and Canceled log and return null.
   */
  public final MatchAction getActionCode() {
    MatchAction actionCode = null;

    switch(status) {
    case Matched:
      actionCode = MatchViewDefaults.MATCHED;
      break;
    case RequestSent:
      actionCode = MatchViewDefaults.REQUEST_SENT;
      break;
    case RequestReceived:
      actionCode = MatchViewDefaults.REQUEST_RECEIVED;
      break;
    case Idle:
      actionCode = MatchViewDefaults.IDLE;
      break;
    default:
      GlobalFunctions.logAndReport(tagSR, "matchStatus " + status + " does not exist");
    }

    return actionCode;
  }

}
