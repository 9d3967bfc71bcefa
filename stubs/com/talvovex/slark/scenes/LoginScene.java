/*
 * Stand-in: the account login screen. Besides its name it shows a name field and a Login button;
 * the game-server stand-in gives each name its user id (HttpApi.login). On an answer the profile
 * and the preferences take the id and the name, the profile is saved, the screen closes and the
 * job meant to run after a login runs. No answer: the require-internet message. An empty name logs
 * nobody in. Back closes it only when it may go back.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.talvovex.jarvis.http.HttpHandler;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.http.HttpApi;
import com.talvovex.slark.uinew.UiFonts;
import com.talvovex.slark.utils.UiUtils;

public class LoginScene extends StandInScene {

    private final boolean canGoBack;
    private final Runnable afterLogin;
    private TextField nameField;
    private TextButton loginButton;

    public LoginScene(boolean canGoBack, Runnable afterLogin) {
        this.canGoBack = canGoBack;
        this.afterLogin = afterLogin;
    }

    @Override
    public void create() {
        super.create();
        TextureRegionDrawable white = new TextureRegionDrawable(AppContext.ui.getWhite());
        nameField = new TextField("", new TextField.TextFieldStyle(UiFonts.getNormal(), Color.WHITE, white, null,
                white.tint(new Color(0.15f, 0.15f, 0.2f, 1f))));
        nameField.setMessageText("Name");
        nameField.setBounds((stage.getWidth() - 400) / 2, stage.getHeight() / 2 - 90, 400, 50);
        stage.addActor(nameField);

        loginButton = AppContext.ui.createTextButton("Login");
        loginButton.setPosition((stage.getWidth() - loginButton.getWidth()) / 2, stage.getHeight() / 2 - 170);
        loginButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                login(nameField.getText().trim());
            }
        });
        stage.addActor(loginButton);
    }

    private void login(final String name) {
        if (name.isEmpty()) {
            return;
        }
        HttpApi.login(name, new HttpHandler(AppContext.codeExecutor) {
            @Override
            protected void run() {
                JsonValue answer = requestSuccess && responseCode == 200 ? new JsonReader().parse(response) : null;
                if (answer == null || answer.getInt(HttpApi.ERRORCODE, -1) != HttpApi.OK) {
                    UiUtils.showMessageDialog(AppContext.t.require_internet_on_startup_title,
                            AppContext.t.require_internet_on_startup_description);
                    return;
                }
                int userId = answer.getInt(HttpApi.USER_ID);
                AppContext.profile.setUserId(userId);
                AppContext.profile.setUserName(name);
                AppContext.runSpecific.setUserIdInPreferences(userId);
                AppContext.runSpecific.setUserNameInPreferences(name);
                AppContext.profileSaver.save();
                closeScene();
                if (afterLogin != null) {
                    afterLogin.run();
                }
            }
        });
    }

    @Override
    public boolean back() {
        return canGoBack ? super.back() : true;
    }
}
