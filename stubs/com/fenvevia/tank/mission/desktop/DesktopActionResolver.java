package com.fenvevia.tank.mission.desktop;

import com.badlogic.gdx.Gdx;
import com.fenvevia.tank.mission.ActionResolverTank;

/**
 * Stand-in for the platform services, which are not rebuilt on the desktop: Play Games (sign-in,
 * scores, achievements, leaderboards) signs nobody in and does nothing, no interstitial ad is
 * shown, and openUri hands the address to the desktop's browser.
 */
public class DesktopActionResolver implements ActionResolverTank {
    public boolean getSignedInGPGS() {
        return false;
    }

    public void loginGPGS() {
    }

    public void submitScoreGPGS(long score, String scoreid) {
    }

    public void unlockAchievementGPGS(String achievementId) {
    }

    public void getAchievementsGPGS() {
    }

    public void getAllLeaderboardGPGS() {
    }

    public void showOrLoadInterstital() {
    }

    public void openUri(String uri) {
        Gdx.net.openURI(uri);
    }

    public boolean isNetworkConnected() {
        return false;
    }

    public void onStartGPGS() {
    }

    public void onStopGPGS() {
    }
}
