/* Stand-in for RefreshActionItem's ProgressIndicatorType (not served by any registry here): how progress is shown. */
package com.manuelpeinado.refreshactionitem;

/** Progress shown as a spinner without a known end. */
public enum ProgressIndicatorType {
    INDETERMINATE
}
