/*
 * Turns a scanned contact card into an Android insert-contact screen. handle reads the parsed
 * card, copies its fields into the intent's Insert extras, and hands the intent to launchIntent,
 * which reports when no app can take it. putAll pairs each array from the card with a fixed list
 * of extra keys, so no more entries go in than there are keys.
 */
package com.sydato.android.controller.scanner.result;

import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents.Insert;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.sydato.android.controller.scanner.CaptureActivity;

/**
 * A contact card: opens a new contact filled in from it (up to three phone numbers and e-mail
 * addresses, the first name and address).
 */
final class AddressBookResultHandler extends ResultHandler {

    /**
     * There are only three keys, so a card with five numbers passes just its first three, in the
     * order the card gives them.
     */
    private static final String[] PHONE_KEYS = {Insert.PHONE, Insert.SECONDARY_PHONE, Insert.TERTIARY_PHONE};
    private static final String[] EMAIL_KEYS = {Insert.EMAIL, Insert.SECONDARY_EMAIL, Insert.TERTIARY_EMAIL};

    AddressBookResultHandler(CaptureActivity activity, ParsedResult result) {
        super(activity, result);
    }

    @Override
    public void handle() {
        AddressBookParsedResult card = (AddressBookParsedResult) result;
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // A one-key array means only the first name is kept; the postal address below is limited
        // the same way.
        putAll(intent, new String[] {Insert.NAME}, card.getNames());
        putAll(intent, PHONE_KEYS, card.getPhoneNumbers());
        putAll(intent, EMAIL_KEYS, card.getEmails());
        putAll(intent, new String[] {Insert.POSTAL}, card.getAddresses());
        intent.putExtra(Insert.COMPANY, card.getOrg());
        intent.putExtra(Insert.JOB_TITLE, card.getTitle());
        intent.putExtra(Insert.NOTES, card.getNote());
        launchIntent(intent);
    }

    private static void putAll(Intent intent, String[] keys, String[] values) {
        // Stops at the shorter of the two arrays. A null or empty value array adds nothing, and
        // two e-mails fill EMAIL and SECONDARY_EMAIL but leave TERTIARY_EMAIL unset.
        for (int i = 0; values != null && i < Math.min(keys.length, values.length); i++) {
            intent.putExtra(keys[i], values[i]);
        }
    }
}
