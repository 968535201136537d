/*
 * Boots one headless application per run and, on each start, a fresh game on stubbed Mockito
 * graphics and GL. It then drives that game as a player would: it sends touches to the menu, the
 * hud and the input multiplexer and steps render one frame at a time. Private fields are read by
 * reflection. startGame must come first, since the other helpers use the static game and screens
 * it sets up.
 */
package com.fenvevia.tank.mission;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.*;

/**
 * Runs the game as the desktop start does, on the headless backend with a mock GL20 and a
 * 480x800 portrait screen of density 1; preferences go to a new folder under the test home.
 */
class TankTestSupport {
    /**
     * The fixed delta the mocked graphics reports, so timing depends on frame counts, not wall
     * time; seconds(1) runs about 60 frames.
     */
    static final float FRAME = 1 / 60f;
    /**
     * Built on the first startGame only, so all games of one run share its preferences folder.
     */
    static HeadlessApplication app;
    static TankMission game;
    /**
     * Shared by every resolver and cleared at each startGame; it holds labels, or the address
     * itself for openUri.
     */
    static final List<String> calls = new ArrayList<String>();

    /** Records the platform calls the game makes. */
    static class RecordingResolver implements ActionResolverTank {
        public boolean getSignedInGPGS() { calls.add("signedIn"); return false; }
        public void loginGPGS() { calls.add("login"); }
        public void submitScoreGPGS(long score, String scoreid) { calls.add("score"); }
        public void unlockAchievementGPGS(String achievementId) { calls.add("achievement"); }
        public void getAchievementsGPGS() { calls.add("achievements"); }
        public void getAllLeaderboardGPGS() { calls.add("leaderboards"); }
        public void showOrLoadInterstital() { calls.add("interstitial"); }
        public void openUri(String uri) { calls.add(uri); }
        /**
         * The only method that records nothing in calls.
         */
        public boolean isNetworkConnected() { return false; }
        public void onStartGPGS() { calls.add("onStart"); }
        public void onStopGPGS() { calls.add("onStop"); }
    }

    /** Starts the game on the level menu, with empty preferences. */
    static TankMission startGame() {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // nanoTime makes a new folder name each run, so preferences from earlier runs are not
            // read.
            config.preferencesDirectory = "prefs-" + System.nanoTime();
            app = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
        }
        // Stub-only mocks keep no record of invocations, which matters over many rendered frames;
        // unstubbed calls return 0 or null.
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        // A handle of 0 is taken as failure, so each creation call returns 1.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        // Writes 1 only for the compile-status query, so shaders compile; every other query, such
        // as log length, reads 0.
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_COMPILE_STATUS) ? 1 : 0))
                .when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        // The same for programs: only the link-status query reports success.
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
                .when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Graphics graphics = mock(Graphics.class, withSettings().stubOnly());
        when(graphics.getWidth()).thenReturn(480);
        when(graphics.getHeight()).thenReturn(800);
        when(graphics.getBackBufferWidth()).thenReturn(480);
        when(graphics.getBackBufferHeight()).thenReturn(800);
        when(graphics.getDensity()).thenReturn(1f);
        when(graphics.getDeltaTime()).thenReturn(FRAME);
        when(graphics.getGL20()).thenReturn(gl);
        // Assigned after the app exists, replacing what it installed; redone each start so each
        // game gets new mocks.
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = graphics;
        calls.clear();
        // Static, so it is reset before construction rather than kept from the previous game.
        TankMission.carte = "1";
        game = new TankMission(new RecordingResolver());
        game.create();
        // Cleared only after create has run, then flushed so the empty set is also on disk.
        TankMission.prefs.clear();
        TankMission.prefs.flush();
        return game;
    }

    /** Touches a level on the menu, as a player would, and returns the game screen. */
    static MainGameScreenTank chooseLevel(int level) {
        // Levels count from 1 in rows of COLONNES; level COLONNES+1 gives column 0, row 1.
        int column = (level - 1) % InterfaceScreenTank.COLONNES, row = (level - 1) / InterfaceScreenTank.COLONNES;
        // Touches the centre of a 96x114 cell, y down from the top; level 1 is touched at (48,
        // 57).
        TankMission.interfaceScreenTank.touchDown(column * 96 + 48, row * 114 + 57, 0, 0);
        return TankMission.mainGameScreenTank;
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) game.render();
    }

    static void seconds(float seconds) {
        frames((int) Math.ceil(seconds / FRAME));
    }

    /** Presses one of the screen's buttons through the hud, where it stands. */
    static void press(String button) {
        MainGameScreenTank screen = TankMission.mainGameScreenTank;
        Actor actor = get(screen, button);
        // Actor centre to stage, then to screen coordinates, since the multiplexer takes screen
        // touches.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        screen.hud.stageToScreenCoordinates(centre);
        // Down then up at one point makes a full click; the frame after lets the game act on it.
        screen.multiplexer.touchDown((int) centre.x, (int) centre.y, 0, 0);
        screen.multiplexer.touchUp((int) centre.x, (int) centre.y, 0, 0);
        frames(1);
    }

    /** From the level intro, turns the help pages and starts playing. */
    static MainGameScreenTank play(int level) {
        MainGameScreenTank screen = chooseLevel(level);
        frames(2);
        // Presses once a second until etatjeu leaves 0.
        while (screen.etatjeu == 0) {
            press("checkActor");
            seconds(1);
        }
        seconds(1);
        press("startActor");
        return screen;
    }

    /** Screen coordinates of a point of the map, through the game camera. */
    static int[] screenOf(MainGameScreenTank screen, float x, float y) {
        Vector3 v = new Vector3(x, y, 0);
        ((OrthographicCamera) get(screen, "camera")).project(v);
        // project returns y from the bottom; 800 minus it gives touch coordinates, so 100 becomes
        // 700.
        return new int[]{(int) v.x, 800 - (int) v.y};
    }

    /** Touches next to the tank and drags to the cell, as a player moves the tank. */
    static void drive(MainGameScreenTank screen, int x, int y) {
        // Cell centres: xp 2 with tilex 32 gives x 80.
        int[] from = screenOf(screen, (screen.xp + 0.5f) * screen.tilex, (screen.yp + 0.5f) * screen.tiley),
                to = screenOf(screen, (x + 0.5f) * screen.tilex, (y + 0.5f) * screen.tiley);
        screen.multiplexer.touchDown(from[0], from[1], 0, 0);
        // Holds for half a second, drags, renders a frame, then releases.
        seconds(0.5f);
        screen.multiplexer.touchDragged(to[0], to[1], 0);
        frames(1);
        screen.multiplexer.touchUp(to[0], to[1], 0, 0);
    }

    static TiledMapTileLayer layer(MainGameScreenTank screen) {
        return get(screen, "layer");
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object object, String name) {
        try {
            // Looks only at the object's own class, not its superclasses; a missing field becomes
            // an AssertionError that fails the test.
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
