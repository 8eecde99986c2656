/*
 * Text watcher that copies the display name field into the personal info page's data under
 * "display_name" and tells the page its data changed.
 */
package com.QuavoVio.HopIn.Login;

import android.text.Editable;
import android.text.TextWatcher;

final class DisplayNameWatcher implements TextWatcher
{
    private PersonalInfoFragment fragment;

    DisplayNameWatcher (PersonalInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged (CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged (CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged (Editable s)
    {
        // A null Editable stores null, so the page's isCompleted then treats the display name as
        // empty.
        this.fragment.page.getData().putString("display_name", s != null ? s.toString() : null);
        this.fragment.page.notifyDataChanged();
    }

}
