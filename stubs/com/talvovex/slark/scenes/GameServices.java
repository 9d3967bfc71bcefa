/*
 * Stand-in for the platform game services (sign-in, achievements, leaderboards). Helper is what
 * RunSpecific.getGameServicesHelper answers; this build has none (it answers null and game
 * services stay off), so no player is ever signed in.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.core.ExecutableTask;

public class GameServices {

    public interface Helper {
        boolean isConnected();

        /**
         * Queues onSuccess once signed in, onFail when the sign-in fails.
         */
        void signIn(ExecutableTask onSuccess, ExecutableTask onFail);

        void signOut();

        void showAchievements();

        void showLeaderBoard(String leaderBoardId);

        void unlockAchievement(String achievementId);

        String getPGSUserID();

        String getPGSUserDisplayName();
    }
}
