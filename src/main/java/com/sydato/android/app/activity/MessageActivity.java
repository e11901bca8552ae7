package com.sydato.android.app.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.DateUtil;

/**
 * One inbox message (the "id" or "m" extra), marked read once shown.
 */
public class MessageActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageDao dao = Persistence.APP_SESSION.get().getMessageDao();
        Message message = Message.fromBundle(getIntent().getExtras(), dao);
        // A pushed link can name a message whose inbox has not been fetched yet.
        if (message == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_message);
        setTitle(message.getTitle());
        ((TextView) findViewById(R.id.title)).setText(message.getTitle());
        ((TextView) findViewById(R.id.author)).setText(message.getAuthor());
        ((TextView) findViewById(R.id.timestamp)).setText(DateUtil.formatDateTime(this, message.getPostDate(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE));
        ((TextView) findViewById(R.id.text)).setText(message.getText());

        if (!message.getHasRead()) {
            message.setHasRead(true);
            dao.update(message);
            new MessagesUpdated().post();
        }
    }
}
