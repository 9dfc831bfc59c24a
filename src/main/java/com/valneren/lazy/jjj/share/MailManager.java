package com.valneren.lazy.jjj.share;

import android.app.Activity;
import android.content.Intent;

public class MailManager {

    /**
     * Lets the user pick a mail app for a message with this subject and text.
     */
    public static void openMailIntent(Activity activity, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, "Send mail"));
    }
}
