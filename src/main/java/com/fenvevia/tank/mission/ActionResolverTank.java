/*
 * Declares the callbacks the game core calls for sign-in, score submission, achievements,
 * leaderboards, interstitials, opening a URI and network checks. TankMission receives one through
 * its constructor.
 */
package com.fenvevia.tank.mission;

public interface ActionResolverTank {
    public boolean getSignedInGPGS();
    public void loginGPGS();
    public void submitScoreGPGS(long score, String scoreid);
    public void unlockAchievementGPGS(String achievementId);
    public void getAchievementsGPGS();
    public void getAllLeaderboardGPGS();
    void showOrLoadInterstital();
    public void openUri( String uri );
    public boolean isNetworkConnected();
    void onStartGPGS();
    void onStopGPGS();
}
