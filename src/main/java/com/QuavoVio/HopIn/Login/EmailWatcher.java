/*
 * Text watcher for the login step that writes the email field's text into the page data under
 * "email" and notifies the page after every edit.
 */
package com.QuavoVio.HopIn.Login;

import android.text.Editable;
import android.text.TextWatcher;

final class EmailWatcher implements TextWatcher
{
    private LoginInfoFragment fragment;

    EmailWatcher (LoginInfoFragment fragment)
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
        // LoginInfoPage.isCompleted and its review item both read this "email" key.
        fragment.page.getData().putString("email", s != null ? s.toString() : null);
        fragment.page.notifyDataChanged();
    }

}
