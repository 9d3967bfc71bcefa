package com.talvovex.slark.android;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.talvovex.warcry.WarCryGame;

/**
 * The game's Android start: runs WarCryGame with the Android RunSpecific, and hands the "payload"
 * extra of the intent that opened it (a tapped local notification) to the game.
 */
public class AndroidLauncher extends AndroidApplication {

    private WarCryGame game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        game = new WarCryGame(new AndroidRunSpecific(this));
        initialize(game, new AndroidApplicationConfiguration());
        processPayload(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processPayload(intent);
    }

    private void processPayload(Intent intent) {
        String payload = intent.getStringExtra("payload");
        if (payload != null) {
            game.processPayload(payload);
        }
    }

}
