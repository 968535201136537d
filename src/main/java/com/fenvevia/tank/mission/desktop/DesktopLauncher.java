/*
 * Starts the game on the desktop in a 480 by 800 window titled Tank Mission. TankMission is given
 * a DesktopActionResolver.
 */
package com.fenvevia.tank.mission.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fenvevia.tank.mission.TankMission;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Tank Mission");
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new TankMission(new DesktopActionResolver()), config);
    }
}
