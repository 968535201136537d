/*
 * Plays levels through the real game screen and checks gameplay by reading the screen's fields.
 * TankTestSupport advances frames, sends touches and presses buttons. Each test starts a fresh
 * game, and most then call play(n) to reach a running level. The helpers here turn map cells into
 * drives, taps and tile lookups. The tests read etatjeu as 0 for the title, 1 after it, 2 playing,
 * 3 paused, 4 lost and 6 won. Tile ids in the map layer show how cells changed.
 */
package com.fenvevia.tank.mission;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Locale;

import static com.fenvevia.tank.mission.TankTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

class GameplayTest {
    @BeforeEach
    void start() {
        startGame();
    }

    /** Global id of the tile in a cell; 1 is the plain road. */
    static int gid(MainGameScreenTank screen, int x, int y) {
        // Among the ids compared below, 1 is road, 33 appears after glass breaks and 36 on a
        // rescued civilian's cell.
        return layer(screen).getCell(x, y).getTile().getId();
    }

    static boolean visible(MainGameScreenTank screen, String actor) {
        return TankTestSupport.<Actor>get(screen, actor).isVisible();
    }

    /** Drives to the cell and waits until the tank stands on it or the time runs out. */
    static void driveTo(MainGameScreenTank screen, int x, int y) {
        drive(screen, x, y);
        // The wait ends when the tank stands on the cell with no action left, or when play leaves
        // state 2, as on a loss. The 600-frame cap keeps a blocked route from hanging the test,
        // and two more frames let the arrival be handled.
        for (int i = 0; i < 600 && screen.etatjeu == 2 && (screen.xp != x || screen.yp != y || screen.tankGroup.getActions().size > 0); i++)
            frames(1);
        frames(2);
    }

    /** A quick tap on the cell: the tank fires toward it. */
    static void fireAt(MainGameScreenTank screen, int x, int y) {
        // Aims at the cell's centre in map units; with 32-unit tiles, cell (4,9) is (144, 304).
        fireAtPoint(screen, (x + 0.5f) * screen.tilex, (y + 0.5f) * screen.tiley);
    }

    static void fireAtPoint(MainGameScreenTank screen, float x, float y) {
        // screenOf converts the map point into the touch coordinates the multiplexer expects.
        int[] at = screenOf(screen, x, y);
        // Down and up with no frame between them make a quick tap, which fires instead of starting
        // a drag.
        screen.multiplexer.touchDown(at[0], at[1], 0, 0);
        screen.multiplexer.touchUp(at[0], at[1], 0, 0);
    }

    static boolean passes(MainGameScreenTank screen, int x, int y) {
        // path holds x,y pairs, so the index steps by 2.
        for (int i = 0; i < screen.path.size; i += 2)
            if (screen.path.get(i) == x && screen.path.get(i + 1) == y) return true;
        return false;
    }

    @Test
    void levelIntroTurnsHelpPagesThenShowsTitleAndStarts() {
        MainGameScreenTank screen = chooseLevel(1);
        frames(2);
        // Level 1 opens on help page 3. Each check press turns back one page down to 0, and one
        // more press leaves the title.
        assertEquals(3, screen.afficheaide);
        for (int page = 2; page >= 0; page--) {
            press("checkActor");
            assertEquals(page, screen.afficheaide);
        }
        assertEquals(0, screen.etatjeu, "title with the record time");
        assertEquals("No record yet", screen.txtrecordtemps);
        press("checkActor");
        assertEquals(1, screen.etatjeu);
        seconds(1);
        Music music = mock(Music.class);
        // The mock is installed before the start press so the test can check that the press plays
        // the music.
        MainGameScreenTank.laMusique = music;
        press("startActor");
        assertEquals(2, screen.etatjeu);
        verify(music).play();
        assertEquals("Go!", screen.alerte);
    }

    @Test
    void dragFromTheTankDrivesTheRouteAndReroutes() {
        MainGameScreenTank screen = play(1);
        driveTo(screen, 4, 5);
        assertEquals(4, screen.xp);
        assertEquals(5, screen.yp);
        // The tank actor stands at the cell's pixel position minus the map offset: 4*32 - decalx.
        assertEquals(4 * 32 - screen.decalx, screen.tankGroup.getX(), 0.01f);

        screen = play(3);
        drive(screen, 2, 7);
        frames(3);
        assertFalse(passes(screen, 2, 6), "the glass row is crossed at its gap");
        // passes is checked with no frame in between, so exploseverre itself must replace the tile
        // and recompute the route through the new gap.
        screen.exploseverre(2, 6);
        assertEquals(33, gid(screen, 2, 6));
        assertTrue(passes(screen, 2, 6), "the broken glass opens a shorter route");
        driveTo(screen, 2, 7);
        assertEquals(7, screen.yp);

        screen = play(2);
        drive(screen, 4, 9);
        frames(3);
        assertTrue(passes(screen, 4, 6));
        MainGameScreenTank.TankGroup enemy = screen.enemyGroupTab[0];
        // Clearing its actions keeps the enemy on (4,6) while the route is recomputed around it.
        enemy.clearActions();
        enemy.x = 4;
        enemy.y = 6;
        screen.recalculroute(4, 6);
        assertFalse(passes(screen, 4, 6), "around the enemy that moved onto the route");
        assertTrue(passes(screen, 4, 9));
    }

    @Test
    void quickTapFiresOneShellOrThreeAfterTheTripleBonus() {
        MainGameScreenTank screen = play(7);
        fireAt(screen, 4, 9);
        // scoreobus counts shells fired; the first shell uses slot 1 of tirTankTab.
        assertEquals(1, screen.scoreobus);
        assertTrue(screen.tirTankTab[1].isVisible());
        driveTo(screen, 5, 3);
        // Cell (5,3) on level 7 holds the triple-shot bonus, so the next tap fires 3 shells and
        // the count goes from 1 to 4.
        assertTrue(screen.tirtriple);
        fireAt(screen, 5, 9);
        assertEquals(4, screen.scoreobus);
        assertTrue(screen.tirTankTab[4].isVisible());
    }

    @Test
    void enemiesSeeFireAndAreDestroyedByShells() {
        MainGameScreenTank screen = play(2);
        // lignetir is true along the open column and false when a wall lies between the two cells.
        assertTrue(screen.lignetir(4, 1, 4, 9), "open column");
        assertFalse(screen.lignetir(1, 4, 3, 4), "wall between");
        MainGameScreenTank.TankGroup enemy = screen.enemyGroupTab[0];
        // The large shield keeps the tank alive while the enemy shoots back.
        screen.tankGroup.bouclier = 100;
        // Up to 200 taps, 0.3 s apart so each shell has time to land; the loop stops once the
        // enemy is gone.
        for (int i = 0; i < 200 && enemy.isVisible(); i++) {
            fireAt(screen, enemy.x, enemy.y);
            seconds(0.3f);
        }
        assertFalse(enemy.isVisible());
        assertEquals(1, screen.scoretank);
        // The assertion only sets a floor of five shells, because some shells may miss.
        assertTrue(screen.scoreobus >= 5, "five shells for ten hit points");
    }

    @Test
    void shieldStopsEnemyFireUntilItRunsOut() {
        MainGameScreenTank screen = play(20);
        driveTo(screen, 4, 5);
        // Cell (4,5) on level 20 sets the shield to 10.
        assertEquals(10, screen.tankGroup.bouclier, 0.1f);
        // The test waits up to 1200 frames for the shield to run out. Life must still be full
        // while tirindexen shows that the enemy fired, so the shield took those hits.
        for (int i = 0; i < 1200 && screen.tankGroup.bouclier > 0; i++) frames(1);
        assertEquals(10, screen.tankGroup.vie, "shots fired: " + screen.tirindexen);
        assertTrue(screen.tirindexen > 0);
        // Once the shield is gone, the next hits lower the tank's life.
        for (int i = 0; i < 3000 && screen.tankGroup.vie == 10; i++) frames(1);
        assertTrue(screen.tankGroup.vie < 10);
    }

    @Test
    void tunnelsBringHiddenEnemiesBack() {
        MainGameScreenTank screen = play(5);
        MainGameScreenTank.TankGroup enemy = screen.enemyGroupTab[1];
        // The enemy is hidden by hand; the loop then waits up to 700 frames for the game to show
        // it again.
        enemy.setVisible(false);
        for (int i = 0; i < 700 && !enemy.isVisible(); i++) frames(1);
        assertTrue(enemy.isVisible());
        boolean atTunnel = false;
        for (MainGameScreenTank.Souterrain tunnel : screen.souterrainTab)
            atTunnel |= tunnel.x == enemy.x && tunnel.y == enemy.y && tunnel.timerouvre > 0;
        assertTrue(atTunnel);
    }

    @Test
    void enemiesMoveOnlyOntoFreeRoad() {
        MainGameScreenTank screen = play(29);
        MainGameScreenTank.TankGroup enemy = screen.enemyGroupTab[0];
        enemy.x = 2;
        enemy.y = 8;
        // tentedeplace measures moves from the enemy's own x and y, so each group of cases sets
        // them first.
        assertTrue(screen.tentedeplace(enemy, 3, 8));
        assertTrue(screen.tentedeplace(enemy, 3, 7));
        assertFalse(screen.tentedeplace(enemy, 1, 9), "generator wall");
        assertFalse(screen.tentedeplace(enemy, 2, 9), "energy");
        enemy.x = 5;
        enemy.y = 7;
        assertFalse(screen.tentedeplace(enemy, 6, 6), "teleporter");
        enemy.x = 4;
        enemy.y = 2;
        assertFalse(screen.tentedeplace(enemy, screen.xp, screen.yp), "the player's cell");
        // The same enemy stands on (4,2), so moving onto that cell counts as occupied.
        assertFalse(screen.tentedeplace(screen.enemyGroupTab[0], 4, 2), "occupied");
        enemy.x = 0;
        // With x at 0, the cell at -1 lies off the map's left edge.
        assertFalse(screen.tentedeplace(enemy, -1, 2), "outside the map");
    }

    @Test
    void tntChainsGlassBreaksAndStarsArePicked() {
        MainGameScreenTank screen = play(4);
        // The enemy is hidden so that it cannot shoot during the chain.
        screen.enemyGroupTab[0].setVisible(false);
        driveTo(screen, 3, 6);
        fireAt(screen, 3, 7);
        seconds(0.2f);
        // The assertion messages read TNT etat as 0 untouched, 1 fuse burning and 2 exploded.
        assertEquals(2, screen.tntTab[1].etat, "the shot TNT");
        assertEquals(1, screen.tntTab[0].etat, "its neighbour's fuse burns");
        seconds(1.5f);
        assertEquals(2, screen.tntTab[0].etat);
        assertEquals(0, screen.tntTab[2].etat, "TNT further away stays");
        assertEquals(1, gid(screen, 2, 7));
        // cartepath and cartepathtirs are indexed x*carteheight + y. After the blasts, (2,7) is
        // open for driving and (3,7) for shots.
        assertTrue(screen.cartepath[screen.carteheight * 2 + 7] && screen.cartepathtirs[screen.carteheight * 3 + 7]);
        // The two blasts next to the tank take 4 of its 10 life.
        assertEquals(6, screen.tankGroup.vie, "two blasts next to the tank");

        screen = play(3);
        driveTo(screen, 2, 4);
        fireAt(screen, 2, 6);
        seconds(0.5f);
        // The shot turns the glass cell into tile 33, marks the glass as broken and makes the cell
        // drivable.
        assertEquals(33, gid(screen, 2, 6));
        assertEquals(1, screen.verreTab[1].etat);
        assertTrue(screen.cartepath[screen.carteheight * 2 + 6]);
        driveTo(screen, 5, 4);
        driveTo(screen, 8, 4);
        assertEquals(3, screen.nombreetoiletank);
        // The star cell is set back to road tile 1, so driving over it again cannot count it
        // twice.
        assertEquals(1, gid(screen, 5, 4), "a star is picked once");
    }

    @Test
    void bonusesHealthEmpAndMud() {
        MainGameScreenTank screen = play(6);
        screen.tankGroup.vie = 4;
        driveTo(screen, 6, 3);
        // Cell (6,3) on level 6 brings life from 4 back to 10.
        assertEquals(10, screen.tankGroup.vie);

        screen = play(7);
        driveTo(screen, 4, 4);
        // Cell (4,4) on level 7 doubles the speed, and cell (4,3) puts it back to vitesseorigine.
        assertEquals(2 * screen.vitesseorigine, screen.vitesse, 0.001f);
        driveTo(screen, 4, 3);
        assertEquals(screen.vitesseorigine, screen.vitesse, 0.001f);

        screen = play(12);
        driveTo(screen, 5, 6);
        seconds(2);
        // Cell (5,6) on level 12 destroys all three enemies within 2 s.
        assertEquals(3, screen.scoretank);
        for (MainGameScreenTank.TankGroup enemy : screen.enemyGroupTab) assertFalse(enemy.isVisible());
    }

    @Test
    void crackGivesWayTheSecondTime() {
        MainGameScreenTank screen = play(9);
        driveTo(screen, 5, 5);
        // Driving to (5,5) on level 9 turns that cell into tile 5 and play goes on. Driving to
        // (2,5) afterwards ends the game, with that cell at tile 6.
        assertEquals(5, gid(screen, 5, 5));
        assertEquals(2, screen.etatjeu);
        driveTo(screen, 2, 5);
        assertEquals(4, screen.etatjeu);
        assertEquals(6, gid(screen, 2, 5));

        screen = play(9);
        driveTo(screen, 2, 3);
        MainGameScreenTank.TankGroup enemy = screen.enemyGroupTab[0];
        enemy.x = 2;
        enemy.y = 6;
        // Both the grid position and the actor position are set, so the enemy is drawn where the
        // game thinks it stands.
        enemy.setPosition(2 * 32 - screen.decalx, 6 * 32 - screen.decaly);
        // The test waits up to 900 frames for the enemy to walk onto the crack and be counted as
        // destroyed.
        for (int i = 0; i < 900 && screen.scoretank == 0; i++) frames(1);
        assertEquals(6, gid(screen, 2, 5), "the enemy went into the cracked cell");
        seconds(1.5f);
        assertFalse(enemy.isVisible(), "and fell");
        assertEquals(1, screen.scoretank);
    }

    @Test
    void teleporterSendsTheTankToItsPair() {
        MainGameScreenTank screen = play(10);
        driveTo(screen, 3, 6);
        // After 3 s on the teleporter at (3,6), the tank's grid cell and actor are both at the
        // paired cell (6,8).
        seconds(3);
        assertEquals(6, screen.xp);
        assertEquals(8, screen.yp);
        assertEquals(6 * 32 - screen.decalx, screen.tankGroup.getX(), 0.01f);
        driveTo(screen, 4, 19);
        seconds(1.5f);
        // Only the teleport reaches (4,19) beyond the wall, and winning there sets state 6.
        assertEquals(6, screen.etatjeu, "won beyond the wall");
    }

    @Test
    void buttonSwitchesEnergyOffWhichOtherwiseKills() {
        MainGameScreenTank screen = play(11);
        driveTo(screen, 4, 6);
        // After the button at (4,6), cells 2 to 7 of row 8 become road; cells 1 and 8 keep tile
        // 46.
        for (int x = 2; x < 8; x++) assertEquals(1, gid(screen, x, 8));
        assertEquals(46, gid(screen, 1, 8));
        assertEquals(46, gid(screen, 8, 8));
        driveTo(screen, 4, 19);
        seconds(1.5f);
        assertEquals(6, screen.etatjeu);

        screen = play(11);
        // Without the button, driving into the energy at (2,8) loses with life 0.
        driveTo(screen, 2, 5);
        driveTo(screen, 2, 8);
        assertEquals(4, screen.etatjeu);
        assertEquals(0, screen.tankGroup.vie);
    }

    @Test
    void exitWaitsForEveryCivilian() {
        MainGameScreenTank screen = play(8);
        driveTo(screen, 4, 17);
        assertEquals(2, screen.etatjeu);
        // The exit refuses the tank while civilians remain, shows this alert and keeps play going.
        assertEquals("Rescue all the civilians", screen.alerte);
        int[][] civilians = {{8, 9}, {1, 9}, {1, 4}, {8, 4}};
        for (int[] c : civilians) {
            driveTo(screen, c[0], c[1]);
            // Each rescued civilian's cell turns into tile 36, and totalinnocents counts down to
            // 0.
            assertEquals(36, gid(screen, c[0], c[1]));
        }
        assertEquals(0, screen.totalinnocents);
        driveTo(screen, 4, 17);
        seconds(1.5f);
        assertEquals(6, screen.etatjeu);
    }

    /** Centre of a boss turret on the map, as the hit test computes it. */
    static float[] turret(MainGameScreenTank screen, int i) {
        MainGameScreenTank.BossGroup boss = screen.bossGroup;
        MainGameScreenTank.BossTourelle t = screen.bossTourelleTab[i];
        // Scales the turret's local centre about the boss base's origin. The result is the group
        // position, plus origin*(1 - scale), plus the turret centre times scale. At scale 1 this
        // is the group position plus the turret centre. Both axes use getScaleX.
        return new float[]{boss.getX() + screen.bossBase.getOriginX() * (1 - boss.getScaleX()) + (t.getX() + t.getOriginX()) * boss.getScaleX(),
                boss.getY() + screen.bossBase.getOriginY() * (1 - boss.getScaleX()) + (t.getY() + t.getOriginY()) * boss.getScaleX()};
    }

    @Test
    void bossTurretsFireSmokeAndTheBossDiesPressingTheButton() {
        MainGameScreenTank screen = play(26);
        boolean shockwave = false;
        // Runs at most 1200 frames, until emp2 has been seen above 0 at least once and more than
        // one shell has been counted.
        for (int i = 0; i < 1200 && !(shockwave && screen.scoreobus > 1); i++) {
            frames(1);
            shockwave |= screen.emp2 > 0;
        }
        assertTrue(shockwave, "an energy ball from the type 2 turret bursts");
        assertTrue(screen.scoreobus > 1, "turrets fire");
        // Life and shield are refilled so the tank survives the attack on the turrets.
        screen.tankGroup.vie = 10;
        screen.tankGroup.bouclier = 60;
        for (int i = 0; i < 3; i++) {
            // Each turret is left with 2 life, and its centre is recomputed for every shot from
            // the boss's current position and scale.
            screen.bossTourelleTab[i].vie = 2;
            while (screen.bossTourelleTab[i].isVisible()) {
                float[] at = turret(screen, i);
                fireAtPoint(screen, at[0], at[1]);
                seconds(0.2f);
            }
            // The test expects the smoke actor at fumeeTab[i * 3] for turret i, and tourellereste
            // to drop by one per turret.
            assertTrue(screen.fumeeTab[i * 3].isVisible(), "a destroyed turret smokes");
            assertEquals(2 - i, screen.bossGroup.tourellereste);
        }
        // After the last turret, the boss's etat is 1; 6 s later it is 3 and the boss is hidden.
        assertEquals(1, screen.bossGroup.etat, "dying");
        seconds(6);
        assertEquals(3, screen.bossGroup.etat);
        assertFalse(screen.bossGroup.isVisible());
        assertEquals(1, gid(screen, 5, 29), "the boss's death switches the energy off");
        assertEquals(2, screen.etatjeu);
    }

    @Test
    void touchingTheBossLoses() {
        MainGameScreenTank screen = play(13);
        screen.tankGroup.bouclier = 60;
        driveTo(screen, 10, 14);
        assertEquals(4, screen.etatjeu);
        // The boss stops the tank before row 14, and touching it ends the game as lost.
        assertTrue(screen.yp < 14, "stopped by the boss");
    }

    @Test
    void winSavesBetterRecordsShowsStarsAndShares() {
        MainGameScreenTank screen = play(3);
        driveTo(screen, 2, 4);
        driveTo(screen, 5, 4);
        driveTo(screen, 8, 4);
        driveTo(screen, 4, 17);
        seconds(1.5f);
        assertEquals(6, screen.etatjeu);
        // Records are saved under the level number followed by "temps" and "etoiles".
        float time = TankMission.prefs.getFloat("3temps", 0);
        assertEquals(screen.timer, time, 0.001f);
        assertEquals(3, TankMission.prefs.getInteger("3etoiles", 0));
        assertTrue(visible(screen, "etoileGaucheActor") && visible(screen, "etoileMilieuActor") && visible(screen, "etoileDroiteActor"));
        seconds(2);
        press("twitterActor");
        String share = calls.get(calls.size() - 1);
        assertTrue(share.startsWith("http://twitter.com/home?status="), share);
        // The shared time is minutes:seconds:hundredths, so 75.25 s gives 01:15:25; the %3600
        // drops whole hours.
        String conver = String.format("%02d:%02d:%02d", (long) time % 3600 / 60, (long) time % 60, (long) (time * 100) % 100);
        assertTrue(share.contains("Level+3+Time:+" + conver + "+"), share);
        assertTrue(share.contains("+Tanks:0+Rockets:0+"), share);

        screen = play(3);
        // Waiting 6 s and skipping the stars makes a slower run with fewer stars, so neither
        // record may be overwritten.
        seconds(6);
        driveTo(screen, 4, 17);
        seconds(1.5f);
        assertEquals(6, screen.etatjeu);
        assertEquals(time, TankMission.prefs.getFloat("3temps", 0), "a slower time is not saved");
        assertEquals(3, TankMission.prefs.getInteger("3etoiles", 0), "fewer stars are not saved");
        assertFalse(visible(screen, "etoileMilieuActor"));
    }

    @Test
    void losingOffersRestartAndStop() {
        MainGameScreenTank screen = play(11);
        driveTo(screen, 2, 5);
        driveTo(screen, 2, 8);
        seconds(2);
        assertEquals(4, screen.etatjeu);
        // After a loss, restart and stop are shown and start is hidden; restart reloads level 11
        // with full life.
        assertTrue(visible(screen, "restartActor") && visible(screen, "stopActor"));
        assertFalse(visible(screen, "startActor"));
        press("restartActor");
        seconds(1);
        assertEquals(0, screen.etatjeu, "the level starts again");
        assertEquals("11", TankMission.carte);
        assertEquals(10, screen.tankGroup.vie);
    }

    @Test
    void pauseByButtonBackKeyOrAppSavesSoundAndMusic() {
        MainGameScreenTank screen = play(1);
        press("pauseActor");
        assertEquals(3, screen.etatjeu);
        seconds(1);
        press("soundActor");
        press("musiqueActor");
        assertFalse(TankMission.prefs.getBoolean("Sons", true));
        assertFalse(TankMission.prefs.getBoolean("Musique", true));
        press("startActor");
        assertEquals(2, screen.etatjeu);

        // 4 is libGDX's Keys.BACK, so the back key pauses the game like the button does.
        screen.keyDown(4);
        frames(1);
        assertEquals(3, screen.etatjeu);
        seconds(1);
        press("startActor");
        assertEquals(2, screen.etatjeu);

        // Pausing the app pauses the game. After resume it stays paused, and pressing sound again
        // turns it back on.
        game.pause();
        assertEquals(3, screen.etatjeu);
        game.resume();
        seconds(1);
        press("soundActor");
        assertTrue(TankMission.prefs.getBoolean("Sons", false));
    }

    @Test
    void nextLevelAfterAWinUpTo33AndStopBackToTheMenu() {
        MainGameScreenTank screen = play(1);
        driveTo(screen, 4, 19);
        seconds(2);
        int textures = Texture.getNumManagedTextures();
        press("startActor");
        seconds(1);
        assertEquals("2", TankMission.carte);
        // Going to level 2 frees level 1's three help page textures, which shows as a drop of 3 in
        // the managed texture count.
        assertEquals(textures - 3, Texture.getNumManagedTextures(), "the three help pages of level 1 are freed");
        assertEquals(0, screen.etatjeu);
        assertEquals(1, screen.totalenemy, "map 2 is loaded");

        screen = play(33);
        // Civilians are zeroed and enemies hidden, so only the route to the exit matters.
        screen.totalinnocents = 0;
        for (MainGameScreenTank.TankGroup enemy : screen.enemyGroupTab) enemy.setVisible(false);
        driveTo(screen, 3, 7);
        seconds(3);
        driveTo(screen, 4, 23);
        seconds(2);
        assertEquals(6, screen.etatjeu);
        // Level 33 has no next level, so start is not touchable and only stop leads back to the
        // menu.
        assertFalse(TankTestSupport.<Actor>get(screen, "startActor").isTouchable(), "no level after 33");
        press("stopActor");
        seconds(1);
        assertSame(TankMission.interfaceScreenTank, game.getScreen());
    }

    @Test
    void interstitialOnceItsCountdownHasRunOut() {
        MainGameScreenTank screen = play(1);
        press("pauseActor");
        press("restartActor");
        seconds(1);
        assertTrue(calls.contains("interstitial"));
        // The interstitial resets timerinterst to about 60, and a second restart before it runs
        // out shows none.
        assertEquals(60, screen.timerinterst, 1);
        calls.clear();
        play(1);
        press("pauseActor");
        press("restartActor");
        seconds(1);
        assertFalse(calls.contains("interstitial"), "not again within a minute");
    }

    @Test
    void cameraZoomsInPansAndFollowsTheTank() {
        MainGameScreenTank screen = chooseLevel(1);
        frames(2);
        for (int page = 0; page < 4; page++) press("checkActor");
        // zoommax is 0.8 times the resting zoom, so dividing by 0.8 gives the zoom the intro eases
        // to.
        float zoombase = screen.zoommax / 0.8f;
        assertTrue((Float) get(screen, "lezoom") < zoombase / 2, "starts zoomed in");
        seconds(2);
        assertEquals(zoombase, get(screen, "lezoom"), 0.01f);
        press("startActor");
        float cameray = get(screen, "cameray");
        screen.pan(240, 400, 0, 100);
        // A pan of 100 screen pixels moves the camera by 100 times the zoom.
        assertEquals(cameray + zoombase * 100, get(screen, "cameray"), 0.5f);
        screen.pan(240, 400, 0, -3000);
        screen.panStop(240, 400, 0, 0);
        seconds(3);
        // After a pan far below the map, the camera eases back to 800/4 * zoombase on the 800-high
        // screen.
        assertEquals(800 / 4 * zoombase, get(screen, "cameray"), 1, "eases back over the map");
        driveTo(screen, 4, 18);
        seconds(2);
        // Near the top of the map the camera follows the tank to the map height minus half a
        // screen of zoomed pixels, within 8 units.
        assertEquals(screen.carteheight * 32 - 800 / 2 * zoombase, get(screen, "cameray"), 8, "follows the tank up");
    }

    @Test
    void textsComeFromTheBundleOfTheLocale() {
        Locale locale = Locale.getDefault();
        try {
            // The default locale is changed before startGame so the bundle loads for France, and
            // finally restores it so later tests are unaffected.
            Locale.setDefault(Locale.FRANCE);
            startGame();
            assertEquals("Level 1", TankMission.myBundle.get("niveau") + TankMission.carte);
            assertEquals("Go!", TankMission.myBundle.get("depart"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
