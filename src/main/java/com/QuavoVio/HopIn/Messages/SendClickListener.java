/*
 * Handles the send button: it disables the button and takes and clears the typed text. On empty
 * input it resets at once; otherwise it starts SendMessageTask, which re-enables the button when
 * it ends.
 */
package com.QuavoVio.HopIn.Messages;

import com.QuavoVio.HopIn.Globals.ThrottledClickListener;

final class SendClickListener extends ThrottledClickListener {

    private SRMessagesChat chat;

    SendClickListener(SRMessagesChat chat) {
        this.chat = chat;
    }

    @Override
    public final void onThrottledClick() {

        // Disable button regardless of successful send
        chat.sendButton.setEnabled(false);
        chat.sendButton.setClickable(false);

        String message = chat.inputField.getText().toString();
        chat.inputField.setText("");

        if (message.isEmpty())
            chat.resetSendState();
        else
            new SendMessageTask(chat, message).execute();
    }
}
