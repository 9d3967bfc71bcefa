/*
 * Stand-in for the platform game services (sign-in, achievements, leaderboards). Helper is what
 * RunSpecific.getGameServicesHelper answers; NEVER_SIGNED_IN is a helper whose player is never
 * signed in: a sign-in always fails.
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

    public static final Helper NEVER_SIGNED_IN = new Helper() {
        public boolean isConnected() {
            return false;
        }

        public void signIn(ExecutableTask onSuccess, ExecutableTask onFail) {
            onFail.addToExecutor();
        }

        public void signOut() {
        }

        public void showAchievements() {
        }

        public void showLeaderBoard(String leaderBoardId) {
        }

        public void unlockAchievement(String achievementId) {
        }

        public String getPGSUserID() {
            return "";
        }

        public String getPGSUserDisplayName() {
            return "";
        }
    };
}
