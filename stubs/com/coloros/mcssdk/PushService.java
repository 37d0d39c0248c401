// Stand-in for the OPPO push SDK (com.coloros.mcssdk.PushService): turns the push service's intent into a message (extra "type" 4103 = data message with "content", else a command answer such as the registration id in "content"; ids in "messageID", "taskID"). Written from this project's callers.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.e.d;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.Message;

public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("type", 0) == 4103) {
            // com.coloros.mcssdk.e.d is the SDK's SptDataMessage, carried by the project; b(String) sets its content.
            d data = new d();
            data.b(intent.getStringExtra("content"));
            processMessage(this, withIds(data, intent));
        } else if (intent != null) {
            CommandMessage command = new CommandMessage();
            command.setContent(intent.getStringExtra("content"));
            processMessage(this, withIds(command, intent));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private <M extends Message> M withIds(M message, Intent intent) {
        message.setMessageID(intent.getStringExtra("messageID"));
        message.setTaskID(intent.getStringExtra("taskID"));
        message.setAppPackage(getPackageName());
        return message;
    }

    public void processMessage(Context context, CommandMessage message) {
    }

    public void processMessage(Context context, d message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
